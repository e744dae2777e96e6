/*
 * Plays the twelfth gameplay video with the sound track of the selected audio language and no
 * subtitles. It then stores progress 15 and opens the thirteenth video screen.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;

import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

/**
 * Twelfth video with no subtitles. It stores progress 15 and opens ThirteenthVideoActivity.
 */
public class TwelfthVideoActivity extends SimpleVideoActivityBase {

	@Override
	protected int[] getSubtitleArrayStart() {
		return new int[0];
	}

	@Override
	protected int[] getSubtitleArrayEnd() {
		return new int[0];
	}

	@Override
	protected int[] getSubtitleStringsIds() {
		return new int[0];
	}

	@Override
	protected int getAudioID() {
		// Index 0 picks the Turkish track and 1 the English one, as Utils.selectLanguageArray sets
		// it.
		return Constant.GAME_PLAY_SOUND_12[Utils.SELECTED_AUDIO_LANGUAGE];
	}

	@Override
	protected String getVideoPath() {
		return "android.resource://com.solvevia.secretagent2/2131099656";
	}

	@Override
	protected void showNextGamePlay() {
		// commit writes at once, so progress 15 is saved before the next screen starts.
		mSharedPref.edit()
				.putInt("key_game_progress_to_video", 15)
				.commit();
		startActivity(new Intent(this, ThirteenthVideoActivity.class));
	}

}
