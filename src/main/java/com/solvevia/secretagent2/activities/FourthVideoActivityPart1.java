/*
 * Configures the shared simple-video screen for the first part of the fourth video, with no
 * subtitles. On completion it saves progress 5 and opens the suitcase puzzle screen.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;

import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class FourthVideoActivityPart1 extends SimpleVideoActivityBase {

    @Override
    protected int getAudioID() {
        return Constant.GAME_PLAY_SOUND_4[Utils.SELECTED_AUDIO_LANGUAGE];
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent2/2131099661";
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video", 5).commit();
        Intent intent = new Intent();
        intent.setClass(this, FourthVideoSuitCasePuzzleActivity.class);
        startActivity(intent);
    }

    /**
     * The three empty arrays give the base class zero subtitle entries, so none are shown.
     */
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
}
