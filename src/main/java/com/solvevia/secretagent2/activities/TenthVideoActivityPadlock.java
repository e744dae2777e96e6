/*
 * Padlock puzzle screen that gives the base class its layout, a 4-0-4 combination and a pause time
 * of 10500 ms. It also supplies the position-watching loop, which shows a subtitle once and then
 * stops the video to reveal the lock. A correct combination commits progress 13 and opens
 * EleventhVideoActivityPadlock.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

/**
 * This activity is used for Padlock type puzzle
 *
 */
public class TenthVideoActivityPadlock extends SuitCasePuzzleActivityBase {
	
	private TextView mTvSubtitle;

	
	@Override
	protected int getLayoutID() {
		return R.layout.activity_layout_padlock_base;
	}
	
	@Override
	protected void initVariables() {
		// Called from the base initView before the video view is set up; the subtitle text is set
		// once here, and the loop later changes only its visibility.
		mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		mTvSubtitle.setText(Utils.getString(51));
		PAUSE_VIDEO_TIME = 10500;
		LOCK_COMBINATION1 = 4;
		LOCK_COMBINATION2 = 0;
		LOCK_COMBINATION3 = 4;
	}

	@Override
	protected void showNextGamePlay() {
		mSharedPref.edit().putInt("key_game_progress_to_video", 13).commit();
		startActivity(new Intent(this, EleventhVideoActivityPadlock.class));
	}

	/* (non-Javadoc)
	 * @see com.solvevia.secretagent2.activities.SuitCasePuzzleActivityBase#getAudioID()
	 */
	@Override
	protected int getAudioID() {
		return Constant.GAME_PLAY_SOUND_10[Utils.SELECTED_AUDIO_LANGUAGE];
	}

	/* (non-Javadoc)
	 * @see com.solvevia.secretagent2.activities.SuitCasePuzzleActivityBase#getVideoPath()
	 */
	@Override
	protected String getVideoPath() {
		return "android.resource://com.solvevia.secretagent2/2131099654";
	}

	/* (non-Javadoc)
	 * @see com.solvevia.secretagent2.activities.SuitCasePuzzleActivityBase#showDocumentPuzzle()
	 */
	@Override
	protected void showDocumentPuzzle() {
		// Runs on the background thread started when the video is prepared, so every view change
		// goes through post.
		try {
			boolean isLoopEnd = false;
			int subtitleStartTime = 6000;
			boolean isSubTitleShown = false;
			do {
				int currentPos = mVideoView.getCurrentPosition();
				// At 6000 ms the subtitle shows once for 2000 ms; the sleep blocks polling, so the
				// pause check resumes near 8000 ms.
				if (!isSubTitleShown && currentPos >= subtitleStartTime) {
					isSubTitleShown = true;
					mTvSubtitle.post(new Runnable() {
						
						@Override
						public void run() {
							mTvSubtitle.setVisibility(View.VISIBLE);
						}
					});
					
					Thread.sleep(2000);
					
					mTvSubtitle.post(new Runnable() {
						
						@Override
						public void run() {
							mTvSubtitle.setVisibility(View.GONE);
						}
					});
				} else if (currentPos > PAUSE_VIDEO_TIME) {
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
					// Apart from an exception or a pause, this is the loop's only exit.
					isLoopEnd = true;
				}
			} while (!isLoopEnd && !isEndBgThread);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
