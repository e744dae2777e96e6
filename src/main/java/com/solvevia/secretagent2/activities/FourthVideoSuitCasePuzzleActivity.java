/*
 * Configures the suitcase-puzzle screen for the fourth video. It sets a pause point of 5500 and
 * the lock combination 6, 8, 4, and on completion saves progress 6 and opens FifthVideoActivity.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.view.View;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class FourthVideoSuitCasePuzzleActivity extends SuitCasePuzzleActivityBase {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_suit_case_puzzle;
    }

    @Override
    protected void initVariables() {
        // These assign base-class fields that the puzzle logic reads, so they hold this video's
        // pause point and three-part lock combination.
        PAUSE_VIDEO_TIME = 5500;
        LOCK_COMBINATION1 = 6;
        LOCK_COMBINATION2 = 8;
        LOCK_COMBINATION3 = 4;
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video",6).commit();
        startActivity(new Intent(this, FifthVideoActivity.class));
    }

    @Override
    protected int getAudioID() {
        return Constant.GAME_PLAY_SOUND_4_1[Utils.SELECTED_AUDIO_LANGUAGE];
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent2/2131099662";
    }

    /**
     * Polls the video position until it passes PAUSE_VIDEO_TIME (here 5500). It then pauses the
     * video, stops the audio and posts the puzzle reveal to the UI thread unless back was pressed.
     * A set isEndBgThread ends the loop early.
     */
    @Override
    protected void showDocumentPuzzle() {
        boolean isLoopEnd = false;
        do {
            int currentPos = mVideoView.getCurrentPosition();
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
                isLoopEnd = true;
            }

        } while (!isLoopEnd && !isEndBgThread);

    }
}
