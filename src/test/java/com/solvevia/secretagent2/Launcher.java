/*
 * Simulates a cold start. It looks up the package's launcher activity, builds it, and keeps
 * building whatever screen the current one starts until no screen follows. It prints each screen's
 * name and then the visible texts of the last one.
 */
package com.solvevia.secretagent2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start command: opens the manifest's launcher activity as Android does and follows
 * the screens it starts, printing each one and the visible texts of the last.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The device's part: every media file opens.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The launcher is looked up through the package manager, so the first screen comes from
        // the manifest and not from a fixed class.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = null;
        while (intent != null) {
            System.out.println("screen: " + intent.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            // Cleared so that the wait below looks for a new start; if none comes, the outer loop
            // ends.
            intent = null;
            // The splash screen waits 3 s on its own thread before it moves on.
            for (int i = 0; i < 50 && intent == null; i++) {
                // Each pass runs the pending main-looper tasks and then checks for a started
                // screen; 50 passes with 100 ms sleeps allow about 5 s.
                shadowOf(activity.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                // A screen that finishes without starting another ends the wait at once.
                if (intent == null && activity.isFinishing()) {
                    break;
                }
                if (intent == null) {
                    Thread.sleep(100);
                }
            }
        }
        System.out.println("texts on " + activity.getClass().getSimpleName() + ":");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Views that are not VISIBLE are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is printed; an empty TextView is neither printed nor searched.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
