package com.solvevia.secretagent2.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.solvevia.secretagent2.AppController;
import com.solvevia.secretagent2.R;

/**
 * Settings shared by all screens, the texts of the selected language and small helpers.
 */
public class Utils {

    /**
     * Index into FragmentLanguage's list: 0 Turkish, 1 English, 2 Spanish, 3 Chinese, 4 Russian,
     * 5 Arabic, 6 Japanese, 7 Bengali.
     */
    public static int SELECTED_LANGUAGE_OPTION = 1;

    /**
     * Index into Constant's sound arrays: 0 Turkish, 1 English.
     */
    public static int SELECTED_AUDIO_LANGUAGE = 1;

    /**
     * Null until the setting is read; null counts as on.
     */
    public static Boolean IS_MUSIC_ON;

    /**
     * Milliseconds played in all; negative until it is loaded from the preferences.
     */
    public static long TOTAL_PLAY_TIME = -1;

    /**
     * The text lists in SELECTED_LANGUAGE_OPTION order.
     */
    private static final int[] LANGUAGE_ARRAYS = {R.array.language_texts_tr,
            R.array.language_texts_en, R.array.language_texts_es, R.array.language_texts_zh,
            R.array.language_texts_ru, R.array.language_texts_ar, R.array.language_texts_ja,
            R.array.language_texts_bn};

    /**
     * ISO 639-1 codes in SELECTED_LANGUAGE_OPTION order.
     */
    private static final String[] LANGUAGE_CODES = {"tr", "en", "es", "zh", "ru", "ar", "ja", "bn"};

    private static String[] sLanguageTexts;

    /**
     * Returns text number index in the selected language.
     */
    public static String getString(int index) {
        if (sLanguageTexts == null) {
            selectLanguageArray();
        }
        return sLanguageTexts[index];
    }

    /**
     * Loads the texts of SELECTED_LANGUAGE_OPTION; the audio is Turkish for Turkish and English
     * for every other language.
     */
    public static void selectLanguageArray() {
        sLanguageTexts = AppController.getInstance().getResources()
                .getStringArray(LANGUAGE_ARRAYS[SELECTED_LANGUAGE_OPTION]);
        SELECTED_AUDIO_LANGUAGE = SELECTED_LANGUAGE_OPTION == 0 ? 0 : 1;
    }

    /**
     * Maps a device language code to a language option, English when the game lacks it.
     */
    public static int getDefaultLanguageIndex(String isoLanguage) {
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (LANGUAGE_CODES[i].equals(isoLanguage)) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Offers the game's store link to any app that can send text.
     */
    public static void shareApplication(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, getString(3)));
    }

    public static long getCurrentTimeInMilliSecond() {
        return System.currentTimeMillis();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
