/*
 * Padlock screen whose video plays until 21 s, when showDocumentPuzzle's polling thread pauses the
 * video, stops the audio and posts the lock layout to the UI thread unless back was pressed.
 * initVariables sets the pause time and the combination 2, 3, 1. showNextGamePlay saves progress
 * 14 and opens TwelfthVideoActivity.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.view.View;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class EleventhVideoActivityPadlock extends SuitCasePuzzleActivityBase
{

    @Override
    protected int getLayoutID() {
        return R.layout.activity_layout_padlock_base;
    }

    @Override
    protected void initVariables() {
        // time in milisec to show puzzle on screen
        PAUSE_VIDEO_TIME = 21000;
        // 2 3 1 this is correct combination solution.
        LOCK_COMBINATION1 = 2;
        LOCK_COMBINATION2 = 3;
        LOCK_COMBINATION3 = 1;
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit()
                .putInt( "key_game_progress_to_video", 14 ).commit();
        startActivity( new Intent( this, TwelfthVideoActivity.class ) );
    }

    @Override
    protected int getAudioID() {
        return Constant.GAME_PLAY_SOUND_11[Utils.SELECTED_AUDIO_LANGUAGE];
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent2/2131099655";
    }

    @Override
    protected void showDocumentPuzzle() {
        boolean isLoopEnd = false;
        // Polls with no sleep until the puzzle is posted once or onPause sets isEndBgThread.
        do {
            int currentPos = mVideoView.getCurrentPosition();
            // The first position past 21000 ms, e.g. 21040, triggers the puzzle.
            if ( currentPos > PAUSE_VIDEO_TIME ) {
                mVideoView.pause();
                mAudioPlayer.stop();
                mLayoutPuzzle.post( new Runnable()
                {
                    @Override
                    public void run() {
                        // A back press between the post and its run leaves the puzzle hidden and
                        // the flag unset.
                        if ( !isBackPressed ) {
                            SuitCasePuzzleActivityBase.isPuzzleVisible = true;
                            mLayoutPuzzle.setVisibility( View.VISIBLE );
                        }
                    }
                } );
                isLoopEnd = true;
            }
        } while ( !isLoopEnd && !isEndBgThread );
    }
}
