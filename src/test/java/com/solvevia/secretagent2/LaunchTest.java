/*
 * Checks the launch path under Robolectric. On first run the splash screen stores the device
 * language and leads through the loading screen to home, and on later runs a stored language wins
 * over the device one.
 */
package com.solvevia.secretagent2;

import static com.solvevia.secretagent2.Device.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvevia.secretagent2.activities.LoadingActivity;
import com.solvevia.secretagent2.activities.MainActivity;
import com.solvevia.secretagent2.activities.SplashActivity;
import com.solvevia.secretagent2.utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    /** Opens the splash screen and waits out its 3 s on the splash's own thread. */
    private static Class<?> splash() throws Exception {
        Activity splash = Device.open(SplashActivity.class);
        // The splash moves on from its own thread, so waitFor runs the main looper until a started
        // screen shows up.
        Device.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Class<?> next = Device.next(splash);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    @Config(qualifiers = "es")
    public void firstLaunchStoresLanguageAndReachesHome() throws Exception {
        assertSame(LoadingActivity.class, splash());
        // The es qualifier matches entry 2 of Utils' language codes, so the stored option is 2.
        assertEquals(2, prefs().getInt("key_selected_language_option", -1));
        assertTrue(prefs().getBoolean("key_is_parse_initialised", false));
        Activity loading = Device.open(LoadingActivity.class);
        assertSame(MainActivity.class, Device.next(loading));
        assertTrue(loading.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr")
    public void laterLaunchKeepsStoredLanguage() throws Exception {
        // Option 6 is stored while the device reports fr. This checks that the stored value beats
        // the device default, which would be 1 because fr is not in the list.
        prefs().edit().putInt("key_selected_language_option", 6).commit();
        splash();
        assertEquals(6, Utils.SELECTED_LANGUAGE_OPTION);
        assertEquals(1, Utils.getDefaultLanguageIndex("fr"));
    }
}
