/*
 * Plays the first part of the sixth video with the audio track chosen by
 * Utils.SELECTED_AUDIO_LANGUAGE and no subtitles. When the video ends, it commits a progress value
 * and opens DialerActivity.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.os.Bundle;

import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class SixthVideoPart1Activity extends SimpleVideoActivityBase {
	/* (non-Javadoc)
	 * @see com.solvevia.secretagent2.activities.SimpleVideoActivityBase#getAudioID()
	 */
	@Override
	protected int getAudioID() {
		return Constant.GAME_PLAY_SOUND_6[Utils.SELECTED_AUDIO_LANGUAGE];
	}
	
	
	@Override
	protected int[] getSubtitleArrayStart() {
		// Empty tables make runSubtitleThread skip the subtitle thread entirely, so no prepared
		// listener is registered.
		return new int[]{};
	}
	
	@Override
	protected int[] getSubtitleArrayEnd() {
		return new int[]{};
	}
	
	@Override
	protected int[] getSubtitleStringsIds() {
		return new int[]{};
	}
	/* (non-Javadoc)
	 * @see com.solvevia.secretagent2.activities.SimpleVideoActivityBase#getVideoPath()
	 */
	@Override
	protected String getVideoPath() {
		return "android.resource://com.solvevia.secretagent2/2131099664";
	}

	/* (non-Javadoc)
	 * @see com.solvevia.secretagent2.activities.SimpleVideoActivityBase#showNextGamePlay()
	 */
	@Override
	protected void showNextGamePlay() {
		// Progress 8 is committed before the next screen starts, and the dialer receives the
		// conversation audio for the selected language under key_dialer_audio_id.
		mSharedPref.edit().putInt("key_game_progress_to_video", 8).commit();
		Intent intent = new Intent();
		intent.setClass(this, DialerActivity.class);
		Bundle b = new Bundle();
		b.putInt("key_dialer_audio_id", Constant.RECEIVING_CONVERSATION[Utils.SELECTED_AUDIO_LANGUAGE]);
		intent.putExtras(b);
		startActivity(intent);
		
	}

}
