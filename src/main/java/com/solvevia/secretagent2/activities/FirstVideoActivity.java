/*
 * Configures the shared simple-video screen for the first mission video. It supplies audio for the
 * selected language, the bundled video and two subtitle windows. When the video completes, it
 * saves progress 1 and opens SecondVideoActivity.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;

import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class FirstVideoActivity extends SimpleVideoActivityBase {

    /**
     * These three arrays are read at the same index: the first subtitle pairs 11000 with 18000 and
     * string id 38, and the second pairs 36000 with 50000 and id 39.
     */
    private static final int[] subArrStart = new int[]{11000, 36000};
    private static final int[] subArrEnd = new int[]{18000, 50000};
    private static final int[] subStringArr = new int[]{38, 39};

    @Override
    protected int getAudioID() {
        return Constant.GAME_PLAY_SOUND_1[Utils.SELECTED_AUDIO_LANGUAGE];
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent2/2131099653";
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video",1).commit();
        Intent intent = new Intent();
        intent.setClass(this, SecondVideoActivity.class);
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
