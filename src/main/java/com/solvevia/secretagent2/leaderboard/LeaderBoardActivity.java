/*
 * Shows a Google Play Games leaderboard once the player is signed in. The screen itself is an
 * empty full-size layout, and the overridden sign-in callbacks decide what happens: success opens
 * the leaderboard intent, and failure shows a toast.
 */
package com.solvevia.secretagent2.leaderboard;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.solvevia.secretagent2.R;

public class LeaderBoardActivity extends BaseGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has no children, so the activity shows a blank screen behind the leaderboard
        // UI that opens after sign-in.
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        setContentView(layout);

    }

    private void showLeaderBoard() {
        // getApiClient() is passed to build the intent, which is why this is called only from
        // onSignInSucceeded. The request code 2 is what onActivityResult receives when the
        // leaderboard screen closes.
        startActivityForResult(Games.Leaderboards.
                        getLeaderboardIntent(getApiClient(),
                                getString(R.string.leaderboard_secret_agent__hostage)),
                2);
    }

    @Override
    public void onSignInFailed() {
        Toast.makeText(LeaderBoardActivity.this, "Sign in failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSignInSucceeded() {
        showLeaderBoard();
    }

}
