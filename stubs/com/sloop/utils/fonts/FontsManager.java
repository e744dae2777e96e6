/*
 * Stand-in for the FontsManager of the com.sloop.utils.fonts library, which no registry serves:
 * only the members this game calls. It loads a typeface from the app's assets and sets it on
 * every TextView (buttons included) under a view or an activity's content.
 */
package com.sloop.utils.fonts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontsManager {

    private static Typeface sTypeface;

    /**
     * Loads the typeface that the next changeFonts calls set, e.g. "fonts/OpenSans-Light.ttf".
     */
    public static void initFormAssets(Context context, String assetPath) {
        sTypeface = Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    public static void changeFonts(Activity activity) {
        changeFonts(activity.findViewById(android.R.id.content));
    }

    public static void changeFonts(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(sTypeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFonts(group.getChildAt(i));
            }
        }
    }
}
