/*
 * Sets up one padlock puzzle stage on top of SuitCasePuzzleActivityBase by supplying its layout,
 * subtitle text, pause time, three-number lock combination, audio, video and next stage.
 * showDocumentPuzzle watches video playback, shows the subtitle once, then pauses video and audio
 * and reveals the puzzle panel. showNextGamePlay records progress and opens
 * TenthVideoActivityPadlock.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class NinthVideoActivityPadlock extends SuitCasePuzzleActivityBase
{

    private TextView mTvSubtitle ;

    @Override
    protected int getLayoutID() {

        return R.layout.activity_layout_padlock_base ;
    }

    @Override
    protected void initVariables()
    {
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle) ;
        mTvSubtitle.setText(Utils.getString(50)) ;
        // Video position in ms at which playback stops and the puzzle appears. The combination set
        // below is 3, 4, 2.
        PAUSE_VIDEO_TIME = 20500 ;
        LOCK_COMBINATION1 = 3 ;
        LOCK_COMBINATION2 = 4 ;
        LOCK_COMBINATION3 = 2 ;
    }



    @Override
    protected void showNextGamePlay() {
        // commit writes synchronously, so progress value 12 is stored before the next activity
        // starts.
        mSharedPref.edit().putInt("key_game_progress_to_video",12).commit() ;
        startActivity(new Intent(NinthVideoActivityPadlock.this, TenthVideoActivityPadlock.class));
    }

    @Override
    protected int getAudioID() {
        // The sound array is indexed by the selected audio language.
        return Constant.GAME_PLAY_SOUND_9[Utils.SELECTED_AUDIO_LANGUAGE];
    }

    @Override
    protected String getVideoPath() {
        // Builds an android.resource URI for the raw video in this package.
        return "android.resource://com.solvevia.secretagent2/"+ R.raw.zap_0_9_0_0 ;
    }

    /**
     * Polls the video position in a loop and sleeps, so it must run off the main thread; views are
     * changed through post. The loop ends once the pause time is passed, or when the screen pauses.
     */
    @Override
    protected void showDocumentPuzzle()
    {
        try
        {
            boolean isSubTitleShown = false ;
            int subtitleStartTime = 3000 ;
            int currentPos ;
            boolean isLoopEnd = false ;
            do
            {
                currentPos = mVideoView.getCurrentPosition() ;
                // Runs only once. After 3000 ms of playback the subtitle appears, this thread
                // sleeps 3 s and then hides it. No polling happens during that sleep.
                if (!isSubTitleShown && currentPos >= subtitleStartTime) {
                    isSubTitleShown = true ;
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.VISIBLE);
                        }
                    });
                    Thread.sleep(3000) ;
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.GONE);
                        }
                    });
                } else if (currentPos > PAUSE_VIDEO_TIME) {
                    // Because this is an else-if, the pause check first runs on the pass after the
                    // subtitle step. Apart from that sleep, the loop polls without pausing.
                    mVideoView.pause();
                    mAudioPlayer.stop() ;
                    mLayoutPuzzle.post(new Runnable() {
                        @Override
                        public void run() {
                            // If back was pressed before this runs, the puzzle stays hidden and
                            // isPuzzleVisible is not set.
                            if (!isBackPressed) {
                                isPuzzleVisible = true;
                                mLayoutPuzzle.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // Stops the loop after the first pause, so the puzzle is posted at most once
                    // per call.
                    isLoopEnd = true ;
                }
            } while (!isLoopEnd && !isEndBgThread) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
