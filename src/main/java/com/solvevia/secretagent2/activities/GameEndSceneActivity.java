/*
 * End-of-game screen that shows the total play time as hh:mm:ss with localized labels and a button
 * that opens the store listing. After a successful sign-in the same total is submitted to a
 * leaderboard. A negative Utils.TOTAL_PLAY_TIME is treated as not loaded, and both readers then
 * fall back to the stored key_total_play_time, which defaults to 0.
 */
package com.solvevia.secretagent2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.leaderboard.BaseGameActivity;
import com.solvevia.secretagent2.utilities.Utils;
import com.sloop.utils.fonts.FontsManager;

public class GameEndSceneActivity extends BaseGameActivity {

    private Button mBtnRateUs;
    private TextView mTvTime, mTvHostageRescued, mTvMissionCompleted,mTvTotalPlayTime;
    private ImageView mIvShutDown;
    private SharedPreferences mSharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_end_scene);
        initView();
        initListeners();
        mSharedPref = getSharedPreferences("com.solvevia.secretagent2", Context.MODE_PRIVATE);
}

    /**
     * Assigns mSharedPref before calculateTotalPlayTime runs, because that method reads it.
     */
    private void initView() {
        FontsManager.initFormAssets(this, "fonts/OpenSans-Regular.ttf");
        FontsManager.changeFonts(this);
        mSharedPref = getSharedPreferences("com.solvevia.secretagent2", Context.MODE_PRIVATE);
        mIvShutDown = (ImageView) findViewById(R.id.iv_shut_down);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTotalPlayTime = (TextView) findViewById(R.id.tv_play_time);
        mTvMissionCompleted = (TextView) findViewById(R.id.tv_mission_completed);
        mTvHostageRescued = (TextView) findViewById(R.id.tv_hostage_rescued);
        mBtnRateUs = (Button) findViewById(R.id.btn_rate_us);
        initText();
        calculateTotalPlayTime();
    }

    private void initText(){
        mTvMissionCompleted.setText(Utils.getString(55));
        mTvHostageRescued.setText(Utils.getString(54));
        mTvTotalPlayTime.setText(Utils.getString(4));
        mBtnRateUs.setText(Utils.getString(53));
    }

    private void initListeners() {
        mIvShutDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solvevia.secretagent2")));
            }
        });
    }

    /**
     * Called from onSignInSucceeded. The score is sent only when the API client reports it is
     * connected.
     */
    private void submitScore() {
        if (Utils.TOTAL_PLAY_TIME < 0) {
            Utils.TOTAL_PLAY_TIME =
                    (mSharedPref.getLong("key_total_play_time", 0));
        }
        if (getApiClient().isConnected()) {
            Games.Leaderboards.submitScore(getApiClient(),
                    getString(R.string.leaderboard_secret_agent__hostage), Utils.TOTAL_PLAY_TIME);
        }
    }

    /**
     * Example: 3725000 gives 3725 seconds, then hour 1 with 125 left, min 2 and second 5, shown as
     * "01:02:05". Hours of 10 or more are printed without padding.
     */
    private void calculateTotalPlayTime(){
        if (Utils.TOTAL_PLAY_TIME < 0) {
            Utils.TOTAL_PLAY_TIME =
                    (mSharedPref.getLong("key_total_play_time", 0));
        }
        // Integer division drops the milliseconds.
        long second = Utils.TOTAL_PLAY_TIME / 1000;
        long hour = second / 3600;
        second = second % 3600;
        long min = second / 60;
        second = second % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (hour < 10) {
            stringBuilder.append('0').append(hour);
        } else {
            stringBuilder.append(hour);
        }
        stringBuilder.append(':');
        if (min < 10) {
            stringBuilder.append('0').append(min);
        } else {
            stringBuilder.append(min);
        }
        stringBuilder.append(':');
        if (second < 10) {
            stringBuilder.append('0').append(second);
        } else {
            stringBuilder.append(second);
        }
        mTvTime.setText(stringBuilder);
    }

    @Override
    public void onSignInFailed() {
        Log.e("TAG_LOG","Sign in failed");
    }

    @Override
    public void onSignInSucceeded() {
        submitScore();
    }
}
