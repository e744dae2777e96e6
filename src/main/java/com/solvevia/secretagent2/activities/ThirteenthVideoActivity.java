/*
 * Configures the thirteenth video scene for SimpleVideoActivityBase with empty subtitle arrays,
 * the audio track for the selected language and a fixed video URI. showNextGamePlay saves progress
 * value 16 and opens GameEndSceneActivity.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;

import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class ThirteenthVideoActivity extends SimpleVideoActivityBase {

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
		return Constant.GAME_PLAY_SOUND_13[Utils.SELECTED_AUDIO_LANGUAGE];
	}

	@Override
	protected String getVideoPath() {
		return "android.resource://com.solvevia.secretagent2/2131099657";
	}

	@Override
	protected void showNextGamePlay() {
		// commit writes synchronously, so the final progress value is saved before the end scene
		// starts.
		mSharedPref.edit()
				.putInt("key_game_progress_to_video", 16)
				.commit();
		this.startActivity(new Intent(this, GameEndSceneActivity.class));

	}

}
