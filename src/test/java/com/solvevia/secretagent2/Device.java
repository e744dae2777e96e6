package com.solvevia.secretagent2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;

import com.solvevia.secretagent2.utilities.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's part in the tests: media that opens, the clock, the preferences file and the
 * screens that the app starts. It holds no part of the app.
 */
public final class Device {

    /**
     * Every MediaPlayer the app made in this test, in order.
     */
    public static final List<MediaPlayer> players = new ArrayList<>();

    private Device() {
    }

    /**
     * A fresh device for each test: media files of a minute each, the app's shared settings back
     * at their start values (the process would start anew).
     */
    public static void reset() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Utils.SELECTED_LANGUAGE_OPTION = 1;
        Utils.IS_MUSIC_ON = null;
        Utils.TOTAL_PLAY_TIME = -1;
        Utils.selectLanguageArray();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.solvevia.secretagent2", Context.MODE_PRIVATE);
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The screen that activity started last, or null.
     */
    public static Class<?> next(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main thread's tasks one by one until condition holds, giving the app's own threads
     * up to 5 s. One at a time, as some of those threads post without pause.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            for (int n = 0; n < 100 && !looper.isIdle() && !condition.getAsBoolean(); n++) {
                looper.runOneTask();
            }
            if (!condition.getAsBoolean()) {
                Thread.sleep(10);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The player behind a VideoView, as the device hands it to the view's listeners.
     */
    public static MediaPlayer videoPlayer() {
        return MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.video_1);
    }

    public static MediaPlayer player(int resId) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (DataSource.toDataSource("android.resource://com.solvevia.secretagent2/" + resId)
                    .equals(shadowOf(players.get(i)).getDataSource())) {
                return players.get(i);
            }
        }
        return null;
    }
}
