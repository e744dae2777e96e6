/*
 * Game-over screen that makes the player wait about 15 seconds, counted from the key_previous_time
 * stamp written when the game was lost, with a live countdown. When the wait ends, or when no
 * stamp is stored, Play Again appears and simply finishes this screen. Returning from the store
 * through Rate Us (request 1222) ends the wait at once. While a countdown exists, back and
 * shut-down close the whole app instead of this screen.
 */
package com.solvevia.secretagent2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;
import com.sloop.utils.fonts.FontsManager;

public class GameOverActivity extends AppCompatActivity {
    private TextView mTvGameOver, mTvWaitFor, mTvTime;
    private Button mBtnRateUs, mBtnPlayAgain;
    private ImageView mIvShutDown;
    private SharedPreferences mSharedPref;
    /**
     * Non-null only when the last initTimer built a countdown. Its presence decides whether back
     * and shut-down exit the app.
     */
    private CountDownTimer mWaitTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);
        initView();
        initListeners();
    }

    private void initView() {
        FontsManager.initFormAssets(this, "fonts/OpenSans-Regular.ttf");
        FontsManager.changeFonts(this);
        mSharedPref = getSharedPreferences("com.solvevia.secretagent2", Context.MODE_PRIVATE);
        mIvShutDown = (ImageView) findViewById(R.id.iv_shut_down);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvWaitFor = (TextView) findViewById(R.id.tv_wait_for);
        mTvGameOver = (TextView) findViewById(R.id.tv_game_over);
        mBtnRateUs = (Button) findViewById(R.id.btn_rate_us);
        mBtnPlayAgain = (Button) findViewById(R.id.btn_play_again);
    }

    private void initText(){
        mTvGameOver.setText(Utils.getString(16));
        mTvWaitFor.setText(Utils.getString(17));
        mBtnRateUs.setText(Utils.getString(53));
        mBtnPlayAgain.setText(Utils.getString(27));
    }

    private void initListeners() {
        mIvShutDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWaitTimer != null){
                    exitApplication();
                }else{
                    finish();
                }

            }
        });

        mBtnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1222 lets onActivityResult recognise the return from the store.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solvevia.secretagent2")), 1222);
            }
        });

        mBtnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTimer() {
        // The timer of the last visit, running or cancelled, ends here; only a rebuilt one counts.
        if (mWaitTimer != null) {
            mWaitTimer.cancel();
            mWaitTimer = null;
        }
        // -1 means no pending wait; onFinish and onActivityResult write it back.
        long prevTime = mSharedPref.getLong("key_previous_time", -1);
        if (prevTime > 0) {
            long currentTime = Utils.getCurrentTimeInMilliSecond();
            // The added 999 keeps the first tick on the whole-second figure. Example: a stamp 6000
            // ms old leaves 9000 ms, which becomes 9999, and the first tick shows "00:09".
            long timerTime = 15000 - currentTime + prevTime + 999;
            // When 1000 ms or less remain, including a negative value once the wait has passed, no
            // timer is built and Play Again shows at once.
            if(timerTime > 1000){
                mWaitTimer = new CountDownTimer(timerTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The wait is under 16 s, so minute is 0 and the literal "0" pads it to
                        // two digits.
                        long minute = (millisUntilFinished / 1000) / 60;
                        long seconds = (millisUntilFinished / 1000) % 60;
                        if (seconds < 10) {
                            mTvTime.setText("0" + minute + ":0" + seconds);
                        } else
                            mTvTime.setText("0" + minute + ":" + seconds);
                    }

                    @Override
                    public void onFinish() {
                        mTvTime.setText("00:00");
                        // Clearing the stamp makes the next visit skip the wait.
                        mSharedPref.edit().putLong("key_previous_time", -1).commit();
                        mBtnPlayAgain.setVisibility(View.VISIBLE);
                        mBtnRateUs.setVisibility(View.GONE);
                    }

                };
            }else{
                mBtnPlayAgain.setVisibility(View.VISIBLE);
                mBtnRateUs.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                mTvWaitFor.setVisibility(View.GONE);
            }

        }else{
            mBtnPlayAgain.setVisibility(View.VISIBLE);
            mBtnRateUs.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
            mTvWaitFor.setVisibility(View.GONE);
        }
    }

    private void exitApplication() {
        // finishAffinity exists only from Jelly Bean onward, so older versions finish and end the
        // process instead.
        if (Constant.SDK_VERSION < Build.VERSION_CODES.JELLY_BEAN) {
            finish();
            System.exit(0);
        } else {
            finishAffinity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the store ends the wait whatever the result code, but the stamp is
        // cleared only if a countdown existed.
        if(requestCode == 1222){
            mBtnPlayAgain.setVisibility(View.VISIBLE);
            mBtnRateUs.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
            mTvWaitFor.setVisibility(View.GONE);
            if(mWaitTimer != null) {
                mWaitTimer.cancel();
                mSharedPref.edit().putLong("key_previous_time", -1).commit();
            }
        }
    }

    @Override
    protected void onResume() {
        // The timer is rebuilt from the stored stamp on each resume, so time spent away counts
        // toward the wait. The light-italic font is then applied to the two buttons over the
        // regular font set in initView.
        super.onResume();
        initText();
        initTimer();
        if(mWaitTimer != null)
            mWaitTimer.start();
        FontsManager.initFormAssets(this, "fonts/OpenSans-LightItalic.ttf");
        FontsManager.changeFonts(mBtnRateUs);
        FontsManager.changeFonts(mBtnPlayAgain);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views after the screen is gone.
        if(mWaitTimer != null)
            mWaitTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        if(mWaitTimer != null) {
            exitApplication();
        }else {
            super.onBackPressed();
        }
    }
}
