/*
 * Plays a full-screen video with a separate audio track and, once playback passes 16 seconds,
 * stops both and shows a four-digit keypad puzzle. A poller thread is started from the video's
 * prepared callback and watches the position. It hands the puzzle reveal to the UI thread, and
 * onPause sets a volatile flag that stops it. Key presses collect digits, and the fourth digit
 * triggers a check against PASS_CODE: a match saves progress 7 and opens the next video, while
 * three misses open the game-over screen. The static fields triedCombination and isPuzzleVisible
 * outlive the instance, so a recreated screen keeps lost lives and goes straight to the puzzle
 * frame.
 */
package com.solvevia.secretagent2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class FifthVideoActivity extends SecretAgent2ActivityBase implements View.OnClickListener {

    private VideoView mVideoView;
    /**
     * Compared as a whole string with the four typed digits in dialFunction.
     */
    private static final String PASS_CODE = "7020";
    private MediaPlayer mAudioPlayer;
    /**
     * Static count of wrong entries that survives recreation of the activity. initImageView lights
     * only the life icons from this index onward.
     */
    private static int triedCombination = 0;
    /**
     * Playback position after which the poller pauses the video and shows the puzzle; it is also
     * the seek target when the screen resumes with the puzzle already up.
     */
    private static final int PAUSE_VIDEO_TIME = 16000;
    /**
     * Checked by the posted reveal runnable, so the puzzle is not shown while the screen is being
     * left with the back key.
     */
    private boolean isBackPressed;
    /**
     * Set by onPause so the polling thread's loop exits.
     */
    private volatile boolean isEndBgThread;
    /**
     * Static and true while the puzzle is showing. startVideoPlay reads it to choose between
     * replaying from the start and jumping to the puzzle frame, and every exit path clears it.
     */
    private static boolean isPuzzleVisible;
    private RelativeLayout mLayoutPuzzle;
    private TextView mTvPassCode;
    private List<ImageView> mLifeImages;
    private List<ImageView> mPassImages;
    private SharedPreferences mSharedPref;
    /**
     * Digits typed since the last reset. It is replaced with an empty builder after each wrong
     * attempt and on each startVideoPlay.
     */
    private StringBuilder mTypedNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fifth_video);

        initView();
        initListeners();
    }

    private void initView() {
        // Same preference file that receives the progress key in dialFunction and the timestamp in
        // startGameOverActivity.
        mSharedPref = getSharedPreferences("com.solvevia.secretagent2", Context.MODE_PRIVATE);
        mLayoutPuzzle = (RelativeLayout) findViewById(R.id.rl_puzzle);
        mTypedNumber = new StringBuilder();
        mTvPassCode = (TextView) findViewById(R.id.tv_enter_passcode);
        initImageView();
        initVideoView();
    }

    /**
     * Called from onResume, so the label is set again on every return to the screen.
     */
    private void initText(){
        mTvPassCode.setText(Utils.getString(28));
    }

    private void initListeners() {

    }

    /**
     * Sizes the video view to the display's full pixel width and height.
     */
    private void initVideoView() {
        mVideoView = (VideoView) findViewById(R.id.vv_third);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        layoutParams.leftMargin = 0;
        mVideoView.setLayoutParams(layoutParams);
    }

    private void initImageView(){
        mLifeImages = new ArrayList<>();
        mLifeImages.add((ImageView) findViewById(R.id.iv_life1));
        mLifeImages.add((ImageView) findViewById(R.id.iv_life2));
        mLifeImages.add((ImageView) findViewById(R.id.iv_life3));
        // Example: with triedCombination 1, icons at indices 1 and 2 get life_on and index 0 keeps
        // its layout image.
        for(int i = triedCombination; i < mLifeImages.size(); i++){
            mLifeImages.get(i).setImageResource(R.drawable.life_on);
        }
        mPassImages = new ArrayList<>();
        mPassImages.add((ImageView) findViewById(R.id.iv_pass1));
        mPassImages.add((ImageView) findViewById(R.id.iv_pass2));
        mPassImages.add((ImageView) findViewById(R.id.iv_pass3));
        mPassImages.add((ImageView) findViewById(R.id.iv_pass4));
        initPassCodeImages();
    }

    private void initPassCodeImages(){
        for(int i = 0; i < mPassImages.size(); i++){
            mPassImages.get(i).setImageResource(R.drawable.pass_inactive);
        }
    }

    /**
     * Only called when the puzzle is not visible, so no poller runs while resuming at the puzzle
     * frame. Each prepare starts a fresh poller, and the audio player is rebuilt for the selected
     * language.
     */
    private void videoProgress() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Clears the stop flag left by a previous onPause so the new poller keeps looping.
                isEndBgThread = false;
                new Thread(new VideoProgress()).start();
            }
        });
        // The player of the previous play is done with.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mAudioPlayer = MediaPlayer.create(this, Constant.GAME_PLAY_SOUND_5[Utils.SELECTED_AUDIO_LANGUAGE]);
    }

    /**
     * The stored time is what GameOverActivity counts its wait from.
     */
    private void startGameOverActivity() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        Intent intent = new Intent();
        mSharedPref.edit().putLong("key_previous_time", Utils.getCurrentTimeInMilliSecond()).commit();
        intent.setClass(FifthVideoActivity.this, GameOverActivity.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Each digit key appends one character, and shut-down and reload leave the digits
        // untouched. Example: the third digit lights mPassImages[2] and the fourth lights
        // mPassImages[3], then runs dialFunction. Lengths outside 1–4 light nothing.
        int id = v.getId();
        switch (id) {

            case R.id.image_button_dial_1:
                mTypedNumber.append('1');
                break;
            case R.id.image_button_dial_2:
                mTypedNumber.append('2');
                break;
            case R.id.image_button_dial_3:
                mTypedNumber.append('3');
                break;
            case R.id.image_button_dial_4:
                mTypedNumber.append('4');
                break;
            case R.id.image_button_dial_5:
                mTypedNumber.append('5');
                break;
            case R.id.image_button_dial_6:
                mTypedNumber.append('6');
                break;
            case R.id.image_button_dial_7:
                mTypedNumber.append('7');
                break;
            case R.id.image_button_dial_8:
                mTypedNumber.append('8');
                break;
            case R.id.image_button_dial_9:
                mTypedNumber.append('9');
                break;
            case R.id.image_button_dial_0:
                mTypedNumber.append('0');
                break;
            case R.id.ib_shut_down_btn:
                finish();
                isPuzzleVisible = false;
                break;
            case R.id.ib_reload_btn:
                // Clearing the flag first makes startVideoPlay replay from the beginning with
                // audio instead of reshowing the puzzle frame.
                isPuzzleVisible = false;
                startVideoPlay();
                break;
        }
        int length = mTypedNumber.length();
        if (length > 0 && length < 5) {
            mPassImages.get(length - 1).setImageResource(R.drawable.pass_active);
            if (length >= 4) {
                dialFunction();
            }
        }
    }

    private void dialFunction() {
        // On a match, the miss count is reset, playback stops, progress 7 is saved and the sixth
        // video opens. On a miss, a life icon is dimmed, the device vibrates for 100 ms and the
        // digits are cleared.
        if (PASS_CODE.equals(mTypedNumber.toString())) {
            triedCombination = 0;
            mVideoView.stopPlayback();
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }
            isPuzzleVisible = false;
            mSharedPref.edit().putInt("key_game_progress_to_video", 7).commit();
            startActivity(new Intent(this, SixthVideoPart1Activity.class));

        } else {
            triedCombination++;
            // Example: the first miss makes triedCombination 1 and dims mLifeImages[0]; the third
            // dims index 2.
            mLifeImages.get(triedCombination - 1).setImageResource(R.drawable.life_off);
            vibrate(100);
            mTypedNumber = new StringBuilder();
            if (triedCombination >= 3) {
                // Reset before leaving, so the next attempt at this screen starts with three
                // lives.
                triedCombination = 0;
                isPuzzleVisible = false;
                startGameOverActivity();
            }else {
                initPassCodeImages();
            }
        }
    }

    /**
     * Resets the digit state, then either shows the paused frame at PAUSE_VIDEO_TIME with the
     * puzzle over it, or hides the puzzle and plays from the start with audio following 500 ms
     * later.
     */
    private void startVideoPlay() {
        initPassCodeImages();
        mTypedNumber = new StringBuilder();
        mVideoView.setVideoURI(Uri.parse("android.resource://com.solvevia.secretagent2/2131099663"));
        //Audio Live Video Sync
        if (!isPuzzleVisible) {
            videoProgress();
        }
        mLayoutPuzzle.setVisibility(View.GONE);
        mVideoView.start();
        if (isPuzzleVisible) {
            // Start, then seek, then pause puts the frame at the puzzle point on screen behind the
            // puzzle.
            mVideoView.seekTo(PAUSE_VIDEO_TIME);
            mVideoView.pause();
            mLayoutPuzzle.setVisibility(View.VISIBLE);
        } else {
            mVideoView.resume();
            try {
                mLayoutPuzzle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAudioPlayer.start();
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // onPause stops both players, so each resume sets playback up again.
        super.onResume();
        initText();
        startVideoPlay();
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        isPuzzleVisible = false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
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
        // Ends the poller's loop even if the puzzle point was never reached.
        isEndBgThread = true;
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    private void vibrate(long milliSecond) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(milliSecond);
    }

    /**
     * Runs on its own thread. It pauses the video and stops the audio directly, but posts the
     * visibility change because views must be changed on the UI thread.
     */
    private class VideoProgress implements Runnable {
        private int currentPos;

        @Override
        public void run() {
            try {
                showDocumentPuzzle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void showDocumentPuzzle() {
            boolean isLoopEnd = false;
            // Poll the playback position until the puzzle point is passed or the screen pauses
            do {
                currentPos = mVideoView.getCurrentPosition();
                if (currentPos > PAUSE_VIDEO_TIME) {
                    mVideoView.pause();
                    mAudioPlayer.stop();
                    mLayoutPuzzle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isBackPressed) {
                                isPuzzleVisible = true;
                                mLayoutPuzzle.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // The loop ends here once the position has passed PAUSE_VIDEO_TIME.
                    isLoopEnd = true;
                }

            } while (!isLoopEnd && !isEndBgThread);

        }
    }

}
