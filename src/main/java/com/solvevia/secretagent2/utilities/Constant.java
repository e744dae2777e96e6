/*
 * Holds the device's SDK level and, for each gameplay sound and the two call conversations, a pair
 * of raw resource ids picked by audio language. A screen reads
 * ARRAY[Utils.SELECTED_AUDIO_LANGUAGE], so index 0 gives the Turkish track and 1 the English one.
 */
package com.solvevia.secretagent2.utilities;

import android.os.Build;

import com.solvevia.secretagent2.R;

/**
 * Values shared by the screens. Each sound array holds one track per audio language, indexed by
 * Utils.SELECTED_AUDIO_LANGUAGE: {Turkish, English}.
 */
public class Constant {

    /**
     * Read once when the class loads; it is the Android API level of the running device.
     */
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * Each array must keep two entries, Turkish then English, because SELECTED_AUDIO_LANGUAGE is
     * only ever 0 or 1. For example, with English selected a screen plays GAME_PLAY_SOUND_1[1].
     */
    public static final int[] GAME_PLAY_SOUND_1 = {R.raw.game_play_sound_1_tr, R.raw.game_play_sound_1_eng};
    public static final int[] GAME_PLAY_SOUND_2 = {R.raw.game_play_sound_2_tr, R.raw.game_play_sound_2_eng};
    public static final int[] GAME_PLAY_SOUND_3 = {R.raw.game_play_sound_3_tr, R.raw.game_play_sound_3_eng};
    public static final int[] GAME_PLAY_SOUND_3_1 = {R.raw.game_play_sound_3_1_tr, R.raw.game_play_sound_3_1_eng};
    public static final int[] GAME_PLAY_SOUND_4 = {R.raw.game_play_sound_4_tr, R.raw.game_play_sound_4_eng};
    public static final int[] GAME_PLAY_SOUND_4_1 = {R.raw.game_play_sound_4_1_tr, R.raw.game_play_sound_4_1_eng};
    public static final int[] GAME_PLAY_SOUND_5 = {R.raw.game_play_sound_5_tr, R.raw.game_play_sound_5_eng};
    public static final int[] GAME_PLAY_SOUND_6 = {R.raw.game_play_sound_6_tr, R.raw.game_play_sound_6_eng};
    public static final int[] GAME_PLAY_SOUND_6_1 = {R.raw.game_play_sound_6_1_tr, R.raw.game_play_sound_6_1_eng};
    public static final int[] GAME_PLAY_SOUND_7 = {R.raw.game_play_sound_7_tr, R.raw.game_play_sound_7_eng};
    public static final int[] GAME_PLAY_SOUND_8 = {R.raw.game_play_sound_8_tr, R.raw.game_play_sound_8_eng};
    public static final int[] GAME_PLAY_SOUND_9 = {R.raw.game_play_sound_9_tr, R.raw.game_play_sound_9_eng};
    public static final int[] GAME_PLAY_SOUND_10 = {R.raw.game_play_sound_10_tr, R.raw.game_play_sound_10_eng};
    public static final int[] GAME_PLAY_SOUND_11 = {R.raw.game_play_sound_11_tr, R.raw.game_play_sound_11_eng};
    public static final int[] GAME_PLAY_SOUND_12 = {R.raw.game_play_sound_12_tr, R.raw.game_play_sound_12_eng};
    public static final int[] GAME_PLAY_SOUND_13 = {R.raw.game_play_sound_13_tr, R.raw.game_play_sound_13_eng};

    /**
     * The conversation tracks keep the same two-entry order as the gameplay sounds.
     */
    public static final int[] DIALING_CONVERSATION = {R.raw.dialing_conversation_tr, R.raw.dialing_conversation_eng};
    public static final int[] RECEIVING_CONVERSATION = {R.raw.receiving_conversation_tr, R.raw.receiving_conversation_eng};
}
