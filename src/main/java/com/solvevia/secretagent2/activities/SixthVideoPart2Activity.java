/*
 * Plays the second part of the sixth video with one timed subtitle, then commits progress 9 and
 * starts SeventhVideoActivity.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;

import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class SixthVideoPart2Activity extends SimpleVideoActivityBase {
	
	/**
	 * One subtitle window from 1000 to 15000 ms showing string id 49 through Utils.getString; the
	 * three arrays must stay the same length, because the base class indexes them together.
	 */
	private static final int[] subArrStart = new int[] { 1 * 1000 };
	private static final int[] subArrEnd = new int[] { 15 * 1000 };
	private static final int[] subStringArr = new int[] {
		49
	};

	
	@Override
	protected int getAudioID() {
		return Constant.GAME_PLAY_SOUND_6_1[Utils.SELECTED_AUDIO_LANGUAGE];
	}

	
	@Override
	protected String getVideoPath() {
		return "android.resource://com.solvevia.secretagent2/2131099665";
	}

	
	@Override
	protected void showNextGamePlay() {
		mSharedPref.edit().putInt("key_game_progress_to_video", 9).commit();
		Intent intent = new Intent();
		intent.setClass(this, SeventhVideoActivity.class);
		startActivity(intent);
		
	}
	
	@Override
	protected int[] getSubtitleArrayStart() {
		return subArrStart;
	}
	
	@Override
	protected int[] getSubtitleArrayEnd() {
		return subArrEnd;
	}
	
	@Override
	protected int[] getSubtitleStringsIds() {
		return subStringArr;
	}
}
