package com.solvevia.secretagent2.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs in to the games service when the screen starts and tells the subclass how it went.
 */
public abstract class BaseGameActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiClient = new GoogleApiClient.Builder(this, this, this).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Signed in once, the screen keeps the session when it comes back from another one.
        if (!mApiClient.isConnected()) {
            mApiClient.connect();
        }
    }

    @Override
    protected void onDestroy() {
        mApiClient.disconnect();
        super.onDestroy();
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed() {
        onSignInFailed();
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();
}
