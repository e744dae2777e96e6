/*
 * Plays the second mission video full screen with a separately loaded audio track, and uses the
 * player's taps to decide whether the game goes on. Each time the video is prepared, a background
 * thread polls its position. It shows the first subtitle in its time window and reveals the tap
 * prompt with the second subtitle about 2.5 s before the end. It also fills the circular progress
 * bar over the last 2.5 s. Button clicks only raise a counter, and when the video completes the
 * counter picks the next screen. The completion listener and onPause set a shared volatile flag
 * that ends the polling loop.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class SecondVideoActivity extends SecretAgent2ActivityBase {

    private VideoView mVideoView;

    private LinearLayout mLayoutTap;

    private Button mBtnTapRight;

    private ProgressBar mProgress;

    /**
     * Count of button clicks, compared with 4 when the video completes; it is zeroed in initView
     * and only ever incremented after that.
     */
    private short mTapCount;

    /**
     * Set by the completion listener and by onPause so the polling thread's loop exits.
     */
    private volatile boolean isEndBgThread;

    /**
     * Length in ms of the closing phase: it is both the progress bar's maximum and the span before
     * the end in which the bar fills.
     */
    private static final int INDICATOR_DURATION = 2500;

    private MediaPlayer mAudioPlayer;

    private SharedPreferences mSharedPref;

    private TextView mTvTapTimes;

    private TextView mTvSubTitle;

    /**
     * Parallel arrays indexed alike: entry i is shown from subtitleArrayStart[i] to
     * subtitleArrayEnd[i] ms of video, with text from Utils.getString(subtitleStringsIds[i]).
     */
    private int[] subtitleArrayStart = {6000, 16000};

    private int[] subtitleArrayEnd = {7000, 18000};

    private int[] subtitleStringsIds = {40, 41};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The base class opens its own preferences here, which its onPause needs for the play-time
        // tally.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_video);
        initView();
        initListeners();
    }

    private void initView() {
        mSharedPref = getSharedPreferences("com.solvevia.secretagent2", MODE_PRIVATE);
        mLayoutTap = (LinearLayout)findViewById(R.id.rl_right_tap);
        // The tap prompt stays hidden until the polling thread reveals it near the end of the
        // video.
        mLayoutTap.setVisibility(View.GONE);
        mProgress = (ProgressBar)findViewById(R.id.circle_progress_bar);
        mProgress.setProgress(0);
        // Progress counts milliseconds of the final 2500 ms window, so 0 means empty and 2500
        // means full.
        mProgress.setMax(INDICATOR_DURATION);
        mBtnTapRight = (Button)findViewById(R.id.btn_tap_right);
        mTapCount = 0;
        isEndBgThread = false;
        mTvTapTimes = (TextView)findViewById(R.id.tv_tap_times);
        mTvSubTitle = (TextView)findViewById(R.id.tv_subtitle);
        // This comes last because it registers the prepared listener, whose thread uses the
        // subtitle, progress and tap views found above.
        initVideoView();
    }

    private void initText() {
        mTvTapTimes.setText(Utils.getString(22));
    }


    private void initListeners() {
        mBtnTapRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts every click with no time check; the total is judged only at completion.
                mTapCount++;
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the polling thread before the outcome screen opens; the loop may already
                // have ended itself at the last position.
                isEndBgThread = true;
                mp.stop();
                mAudioPlayer.stop();
                runAfterVideoComplete();
            }
        });
    }

    private void runAfterVideoComplete() {
        mLayoutTap.setVisibility(View.GONE);
        // Fewer than 4 clicks loses. For example, 3 clicks opens GameOverActivity, while 4 saves
        // progress value 2 under key_game_progress_to_video and moves on.
        if (mTapCount < 4) {
            Intent intent = new Intent();
            intent.setClass(this, GameOverActivity.class);
            startActivity(intent);
        } else {
            // commit writes synchronously, so the saved progress is stored before the next
            // activity starts.
            mSharedPref.edit().putInt("key_game_progress_to_video", 2).commit();
            Intent intent = new Intent();
            intent.setClass(this, ThirdVideoActivityPart1.class);
            startActivity(intent);
        }
    }

    private void initVideoView() {
        mVideoView = (VideoView) findViewById(R.id.vv_second);
        DisplayMetrics dm = new DisplayMetrics();
        // The display size in pixels is used to stretch the VideoView over the whole screen,
        // whatever the video's aspect ratio.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        rl.width = dm.widthPixels; // the VideoView's width
        rl.height = dm.heightPixels; // the VideoView's height
        rl.leftMargin = 0; // the VideoView's left margin
        mVideoView.setLayoutParams(rl);
        // The audio track is chosen by the selected language index; MediaPlayer.create returns a
        // player that is already prepared, so onResume can start it directly.
        mAudioPlayer = MediaPlayer.create(this, Constant.GAME_PLAY_SOUND_2[Utils.SELECTED_AUDIO_LANGUAGE]);
        mVideoView.setVideoURI(Uri.parse("android.resource://com.solvevia.secretagent2/2131099658"));
        videoProgress();
    }

    private void videoProgress() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each preparation starts a fresh thread with the flag cleared, so a stop set
                // earlier does not end the new loop.
                isEndBgThread = false;
                new Thread(new Runnable() {
                    private int currentPos;
                    private boolean isLoopEnd;
                    private int duration;
                    private int index;
                    @Override
                    public void run() {
                        try {
                            isLoopEnd = false;
                            // Duration is read once, and every polled position is compared against
                            // it.
                            duration = mVideoView.getDuration();
                            do {
                                currentPos = mVideoView.getCurrentPosition();
                                // Branch order matters: a subtitle window wins first, then the
                                // exact end, then the final 2500 ms, and only then the narrow 50
                                // ms band before that.
                                index = getSubtitleIndex(currentPos);
                                if (index >= 0) {
                                    mTvSubTitle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTvSubTitle.setText(Utils.getString(subtitleStringsIds[index]));
                                            mTvSubTitle.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    // Sleeps through the window plus 300 ms so the loop does not
                                    // enter it again; for index 0 that is 7000 - 6000 + 300 = 1300
                                    // ms, after which the subtitle is hidden.
                                    Thread.sleep(subtitleArrayEnd[index] - subtitleArrayStart[index] + 300);
                                    mTvSubTitle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTvSubTitle.setVisibility(View.GONE);
                                        }
                                    });
                                } else if (duration - currentPos < 1) {
                                    // Reached when the position is within 1 ms of the duration:
                                    // the bar is set to full, the subtitle is hidden and the loop
                                    // ends on its own.
                                    mProgress.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTvSubTitle.setVisibility(View.GONE);
                                            mProgress.setProgress(INDICATOR_DURATION);
                                        }
                                    });
                                    isLoopEnd = true;
                                } else if (duration - currentPos < INDICATOR_DURATION) {
                                    mProgress.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // For example, with duration 20000 and position 18500,
                                            // 1500 ms remain, so progress is 2500 - 1500 = 1000 of
                                            // 2500.
                                            mProgress.setProgress(INDICATOR_DURATION - (duration - currentPos));
                                        }
                                    });
                                } else if (duration - currentPos < INDICATOR_DURATION + 50) {
                                    // Runs only while 2500 to 2549 ms remain; with duration 20000
                                    // that means positions 17451 to 17500. The prompt then stays
                                    // visible until completion hides it.
                                    mLayoutTap.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLayoutTap.setVisibility(View.VISIBLE);
                                            mTvSubTitle.setText(Utils.getString(subtitleStringsIds[1]));
                                            mTvSubTitle.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            } while (!isLoopEnd && !isEndBgThread);
                        } catch (Exception e) {
                            // Any exception ends polling after the stack trace is printed;
                            // playback and the completion listener are not affected.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Bounds are inclusive at both ends. Returns -1 when the position is in no checked window. The
     * last entry is not searched; it is shown with the tap prompt instead.
     */
    private int getSubtitleIndex(int currentPos) {
        int index = -1;
        // With the current two entries only i = 0 is checked, so 6500 returns 0 and 16500 returns
        // -1.
        for (int i = 0; i < subtitleArrayStart.length - 1; ++i) {
            if (currentPos >= subtitleArrayStart[i] && currentPos <= subtitleArrayEnd[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume() is also called when the video still isn't playing, as after the stopPlayback in
        // onPause.
        mVideoView.start();
        initText();
        if (!mVideoView.isPlaying()) {
            mVideoView.resume();
        }
        // onPause leaves the player prepared again, so it starts from the beginning with the video.
        // MediaPlayer.create returns null on failure; the resulting exception is caught here.
        try {
            mAudioPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers MediaPlayer.create having returned null; stop comes before
        // release.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the polling loop; a new loop starts when the video is prepared again.
        isEndBgThread = true;
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            try {
                // After stop() the player must be prepared again before start() in onResume can
                // succeed.
                mAudioPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
}
