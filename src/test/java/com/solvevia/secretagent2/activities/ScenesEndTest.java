/*
 * Robolectric tests for the later scenes of the game. These cover the touch-the-man grid scene and
 * the tilt scene driven by a gravity sensor, three padlock puzzles, the two closing clips, the end
 * screen with score submission, and the Game Over countdown. The video helpers and the checks on
 * progress, visibility and text come from ScenesTest, and Device opens screens and reports the
 * next started activity. Each scene is driven by seeking its VideoView to a position and then
 * delivering a touch, a sensor event or the clip's completion. Pass paths are checked through the
 * stored progress value and the next scene class, and fail paths through a single GameOverActivity
 * start.
 */
package com.solvevia.secretagent2.activities;

import static com.solvevia.secretagent2.Device.next;
import static com.solvevia.secretagent2.Device.open;
import static com.solvevia.secretagent2.Device.prefs;
import static com.solvevia.secretagent2.Device.waitFor;
import static com.solvevia.secretagent2.activities.ScenesTest.completed;
import static com.solvevia.secretagent2.activities.ScenesTest.prepared;
import static com.solvevia.secretagent2.activities.ScenesTest.progress;
import static com.solvevia.secretagent2.activities.ScenesTest.seek;
import static com.solvevia.secretagent2.activities.ScenesTest.shows;
import static com.solvevia.secretagent2.activities.ScenesTest.text;
import static com.solvevia.secretagent2.activities.ScenesTest.turn;
import static com.solvevia.secretagent2.activities.ScenesTest.unlock;
import static com.solvevia.secretagent2.activities.ScenesTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvevia.secretagent2.Device;
import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScenesEndTest {

    @Before
    public void setUp() {
        // SuitCasePuzzleActivityBase keeps puzzle state in static fields, which outlive a single
        // test. They are set back here together with Device.reset().
        Device.reset();
        SuitCasePuzzleActivityBase.isPuzzleVisible = false;
        SuitCasePuzzleActivityBase.triedCombination = 0;
    }

    /**
     * Sends only an ACTION_DOWN at (5, 5) inside the given cell's own view, bypassing any view
     * that may lie on top of it in the window.
     */
    private static void touch(Activity scene, int cell) {
        long t = SystemClock.uptimeMillis();
        scene.findViewById(cell).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** Play again closed GameOverActivity: the scene comes back to the front, and Go starts a new try. */
    private static void playAgain(Activity scene) {
        // Pausing and then resuming the same instance stands in for GameOverActivity closing on
        // Play again; afterwards Go must be visible again.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(scene);
        device.callActivityOnResume(scene);
        assertTrue(shows(scene, R.id.btn_go));
        scene.findViewById(R.id.btn_go).performClick();
    }

    /**
     * Opens the grid scene and checks its instruction texts, its layout and that it ignores
     * touches before Go. It returns the scene with the instructions hidden.
     */
    private static SeventhVideoActivity findTheMan() throws Exception {
        SeventhVideoActivity scene = open(SeventhVideoActivity.class);
        assertEquals("Your mission", text(scene, R.id.tv_mission_quest));
        assertEquals("Touch the man when he appears", text(scene, R.id.tv_find_instruction));
        assertEquals("Go", text(scene, R.id.btn_go));
        // The instructions cover the scene, their texts in the middle, and take a touch on the grid.
        View texts = (View) scene.findViewById(R.id.btn_go).getParent();
        View panel = (View) texts.getParent();
        View screen = (View) panel.getParent();
        // The panel is the grandparent of Go and must match the screen in both width and height.
        // The text block's centre must lie within 1 px of half the screen height.
        assertEquals(screen.getWidth(), panel.getWidth());
        assertEquals(screen.getHeight(), panel.getHeight());
        assertEquals(screen.getHeight() / 2f, texts.getTop() + texts.getHeight() / 2f, 1);
        int[] cell = new int[2];
        scene.findViewById(R.id.tv_grid_3_1).getLocationInWindow(cell);
        long t = SystemClock.uptimeMillis();
        // The touch goes through the decor view at the cell's window position plus 5 px. Whatever
        // view lies on top there receives it, so the covering panel must swallow it and no
        // activity may start.
        scene.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell[0] + 5, cell[1] + 5, 0));
        assertNull(next(scene));
        scene.findViewById(R.id.btn_go).performClick();
        // Go hides the whole instruction panel, found two levels above the quest text.
        assertEquals(View.GONE, ((View) scene.findViewById(R.id.tv_mission_quest).getParent().getParent()).getVisibility());
        return scene;
    }

    @Test
    public void seventhSceneRightCellInTimeWins() throws Exception {
        SeventhVideoActivity scene = findTheMan();
        // At 26 s into the clip, a touch on cell 2_4 counts as a hit.
        seek(scene, R.id.vv_first, 26000);
        touch(scene, R.id.tv_grid_2_4);
        ViewGroup parent = (ViewGroup) scene.findViewById(R.id.vv_first).getParent();
        // A hit shows the last child of the video's parent, drawn above the video.
        assertEquals(View.VISIBLE, parent.getChildAt(parent.getChildCount() - 1).getVisibility());
        completed(scene, R.id.vv_first);
        // The clip's end after a hit stores progress 10 and moves on to the tilt scene.
        assertEquals(10, progress());
        assertSame(EightVideoActivity.class, next(scene));
    }

    @Test
    public void seventhSceneEarlyOrWrongTouchLoses() throws Exception {
        SeventhVideoActivity scene = findTheMan();
        // At 20 s the right cell is touched too early, and a wrong cell follows. Together they
        // must start GameOverActivity exactly once, which the second next() returning null
        // confirms.
        seek(scene, R.id.vv_first, 20000);
        touch(scene, R.id.tv_grid_2_4);
        touch(scene, R.id.tv_grid_3_1);
        assertSame(GameOverActivity.class, next(scene));
        assertNull(next(scene));
        // A new try whose clip ends without a hit is lost too.
        playAgain(scene);
        completed(scene, R.id.vv_first);
        assertSame(GameOverActivity.class, next(scene));

        scene = findTheMan();
        seek(scene, R.id.vv_first, 26000);
        // Cell 5_1 at the right time is still a wrong cell.
        touch(scene, R.id.tv_grid_5_1);
        assertSame(GameOverActivity.class, next(scene));

        scene = findTheMan();
        seek(scene, R.id.vv_first, 26000);
        // The first child of the first grid row is clicked rather than touched; a click must also
        // count as a wrong choice.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) scene.findViewById(R.id.tv_grid_2_4).getParent().getParent()).getChildAt(0);
        firstRow.getChildAt(0).performClick();
        assertSame(GameOverActivity.class, next(scene));
    }

    /**
     * Sends one TYPE_GRAVITY event with the given x and y and a fixed z of 9.8 to every listener
     * registered with the shadow sensor manager.
     */
    private static void tilt(float x, float y) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor gravity = manager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gravity).setValues(new float[] {x, y, 9.8f}).build(), gravity);
    }

    private static EightVideoActivity tiltScene() throws Exception {
        // The sensors are added before the scene opens, so that getDefaultSensor finds them when
        // the scene registers its listener.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        EightVideoActivity scene = open(EightVideoActivity.class);
        assertEquals("Tilt the device to keep the man inside the frame", text(scene, R.id.tv_find_instruction));
        scene.findViewById(R.id.btn_go).performClick();
        View man = scene.findViewById(R.id.iv_gyroscope);
        // Right after Go the figure's container is still hidden; waitFor returns once a delayed
        // step shows it.
        assertEquals(View.GONE, ((View) man.getParent()).getVisibility());
        waitFor(() -> ((View) man.getParent()).getVisibility() == View.VISIBLE);
        return scene;
    }

    @Test
    public void tiltSceneFollowsSensorsAndEnds() throws Exception {
        EightVideoActivity scene = tiltScene();
        View man = scene.findViewById(R.id.iv_gyroscope);
        seek(scene, R.id.vv_first, 5000);
        // A zero tilt sets the reference position. A y value of 3 then moves the figure 30 px
        // along x, that is 10 px per unit.
        tilt(0, 0);
        float before = man.getX();
        tilt(0, 3);
        assertEquals(before + 30, man.getX(), 0.01);
        seek(scene, R.id.vv_first, 6000);
        tilt(0, -3);
        // Tilted down until the figure stops at its bound, it comes back up with the next tilt.
        for (int i = 0; i < 20; i++) {
            tilt(10, 0);
        }
        float low = man.getY();
        tilt(-10, 0);
        assertEquals(low - 100, man.getY(), 0.01);
        // Staying inside the targets starts nothing; the clip's end stores progress 11 and opens
        // the ninth scene's padlock.
        assertNull(next(scene));
        completed(scene, R.id.vv_first);
        assertEquals(11, progress());
        assertSame(NinthVideoActivityPadlock.class, next(scene));

        // Left within the delay after Go: the figure shows, but no sensor moves it.
        EightVideoActivity left = open(EightVideoActivity.class);
        left.findViewById(R.id.btn_go).performClick();
        // The scene is paused while the figure's delayed appearance is still pending. After it
        // appears, the scene must not hold a sensor listener.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(left);
        View figure = (View) left.findViewById(R.id.iv_gyroscope).getParent();
        waitFor(() -> figure.getVisibility() == View.VISIBLE);
        SensorManager manager = (SensorManager) left.getSystemService(android.content.Context.SENSOR_SERVICE);
        assertFalse(shadowOf(manager).hasListener(left));
    }

    @Test
    public void tiltSceneOutsideTargetsLoses() throws Exception {
        EightVideoActivity scene = tiltScene();
        seek(scene, R.id.vv_first, 5000);
        // The first move already leaves the targets; the 500 ms count from there.
        tilt(0, 10);
        // 400 ms after the move out at 5000 is still under the 500 ms limit, so no Game Over yet.
        seek(scene, R.id.vv_first, 5400);
        tilt(0, 0);
        assertNull(next(scene));
        // At 5600, 600 ms have passed, so the next sensor events end the try. The second event
        // must not start another GameOverActivity.
        seek(scene, R.id.vv_first, 5600);
        tilt(0, 0);
        tilt(0, 0);
        assertSame(GameOverActivity.class, next(scene));
        assertNull(next(scene));

        // A new try, its miss counted from its own start, ends the same way.
        playAgain(scene);
        SensorManager manager = (SensorManager) scene.getSystemService(android.content.Context.SENSOR_SERVICE);
        // The new try registers its listener again only after a delay, so the test waits for it
        // before sending events.
        waitFor(() -> shadowOf(manager).hasListener(scene));
        // Measured from the new try: the events at 2000 and 2600 are 600 ms apart, which is past
        // the limit, so this try is lost too.
        seek(scene, R.id.vv_first, 2000);
        tilt(0, 0);
        seek(scene, R.id.vv_first, 2600);
        tilt(0, 0);
        assertSame(GameOverActivity.class, next(scene));
    }

    /**
     * Opens a padlock scene, seeks its clip to the given position and delivers preparation with a
     * 60 s length. It checks the subtitle only when one is given, waits for the puzzle and idles
     * 100 ms so pending setup runs before the wheels are turned.
     */
    private static <T extends Activity> T toPadlock(Class<T> screen, int position, String subtitle) throws Exception {
        T scene = open(screen);
        seek(scene, R.id.vv_third, position);
        prepared(scene, R.id.vv_third, 60000);
        if (subtitle != null) {
            waitFor(() -> shows(scene, R.id.tv_subtitle));
            assertEquals(subtitle, text(scene, R.id.tv_subtitle));
        }
        waitFor(() -> shows(scene, R.id.rl_puzzle));
        Device.idle(100);
        return scene;
    }

    @Test
    public void ninthPadlockOpensAt342() throws Exception {
        NinthVideoActivityPadlock scene = toPadlock(NinthVideoActivityPadlock.class, 20600, "The code is hidden in the room.");
        // The ninth scene plays its own raw clip through an android.resource URI built from the
        // package name and resource id.
        assertEquals("android.resource://com.solvevia.secretagent2/" + R.raw.zap_0_9_0_0, video(scene, R.id.vv_third).getVideoURIString());
        // Negative rows drag each wheel down, so with turn's rule they show lower digits. Unlock
        // then checks the combination named in the test.
        turn(scene, R.id.passw_1, -4);
        turn(scene, R.id.passw_2, -3);
        turn(scene, R.id.passw_3, -5);
        unlock(scene);
        assertEquals(12, progress());
        assertSame(TenthVideoActivityPadlock.class, next(scene));
    }

    @Test
    public void tenthPadlockOpensAt404() throws Exception {
        TenthVideoActivityPadlock scene = toPadlock(TenthVideoActivityPadlock.class, 10600, "Another lock. Look closely.");
        turn(scene, R.id.passw_1, -3);
        turn(scene, R.id.passw_2, 3);
        turn(scene, R.id.passw_3, -3);
        unlock(scene);
        assertEquals(13, progress());
        assertSame(EleventhVideoActivityPadlock.class, next(scene));
    }

    @Test
    public void eleventhPadlockOpensAt231() throws Exception {
        EleventhVideoActivityPadlock scene = toPadlock(EleventhVideoActivityPadlock.class, 21100, null);
        turn(scene, R.id.passw_1, -5);
        turn(scene, R.id.passw_2, -4);
        turn(scene, R.id.passw_3, -6);
        unlock(scene);
        assertEquals(14, progress());
        assertSame(TwelfthVideoActivity.class, next(scene));
    }

    @Test
    public void twelfthScenePlaysItsClip() throws Exception {
        TwelfthVideoActivity scene = open(TwelfthVideoActivity.class);
        // The expected URI embeds the clip's resource id as a literal number, so this check
        // depends on the ids the resource build assigns.
        assertEquals("android.resource://com.solvevia.secretagent2/2131099656", video(scene, R.id.vv_first).getVideoURIString());
        // The scene's audio is the second entry of GAME_PLAY_SOUND_12.
        assertTrue(Device.player(Constant.GAME_PLAY_SOUND_12[1]).isPlaying());
        completed(scene, R.id.vv_first);
        assertEquals(15, progress());
        assertSame(ThirteenthVideoActivity.class, next(scene));
    }

    @Test
    public void thirteenthSceneLeadsToTheEnd() throws Exception {
        ThirteenthVideoActivity scene = open(ThirteenthVideoActivity.class);
        completed(scene, R.id.vv_first);
        assertEquals(16, progress());
        assertSame(GameEndSceneActivity.class, next(scene));
    }

    @Test
    public void endSceneShowsAndSubmitsPlayTime() throws Exception {
        // 3725000 ms shows as 01:02:05, and this same number must be submitted as the score.
        prefs().edit().putLong("key_total_play_time", 3725000).commit();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("agent@example.com", "com.google"));
        GameEndSceneActivity end = open(GameEndSceneActivity.class);
        assertEquals("Mission completed", text(end, R.id.tv_mission_completed));
        assertEquals("Hostage rescued", text(end, R.id.tv_hostage_rescued));
        assertEquals("Total Play Time", text(end, R.id.tv_play_time));
        assertEquals("Rate us", text(end, R.id.btn_rate_us));
        assertEquals("01:02:05", text(end, R.id.tv_time));
        // Idling lets sign-in and submission run. The submission shows up as the most recent log
        // entry under the tag Games.
        Device.idle(0);
        List<ShadowLog.LogItem> submitted = ShadowLog.getLogsForTag("Games");
        assertEquals("submitScore leaderboard_hostage 3725000", submitted.get(submitted.size() - 1).msg);
        end.findViewById(R.id.btn_rate_us).performClick();
        // Rate us opens the store page through a market URI, and the shut-down icon finishes the
        // screen.
        assertEquals("market://details?id=com.solvevia.secretagent2", shadowOf(end).getNextStartedActivity().getDataString());
        end.findViewById(R.id.iv_shut_down).performClick();
        assertTrue(end.isFinishing());
    }

    @Test
    public void gameOverCountsDownThenOffersPlayAgain() {
        // The Game Over wait counts from key_previous_time. With 4 s already gone, the clock shows
        // 00:11, and one idled second makes it 00:10.
        prefs().edit().putLong("key_previous_time", System.currentTimeMillis() - 4000).commit();
        GameOverActivity over = open(GameOverActivity.class);
        assertEquals("Game Over", text(over, R.id.tv_game_over));
        assertEquals("00:11", text(over, R.id.tv_time));
        Device.idle(1000);
        assertEquals("00:10", text(over, R.id.tv_time));
        // During the wait Rate us is offered. After another 11 s Play again shows, Rate us is
        // hidden and the stored time is reset to -1.
        assertTrue(shows(over, R.id.btn_rate_us));
        Device.idle(11000);
        assertTrue(shows(over, R.id.btn_play_again));
        assertEquals(View.GONE, over.findViewById(R.id.btn_rate_us).getVisibility());
        assertEquals(-1, prefs().getLong("key_previous_time", 0));
    }

    @Test
    public void gameOverWaitEndsOnReturnFromStoreOrExits() {
        prefs().edit().putLong("key_previous_time", System.currentTimeMillis() - 4000).commit();
        GameOverActivity over = open(GameOverActivity.class);
        over.findViewById(R.id.btn_rate_us).performClick();
        Intent store = shadowOf(over).getNextStartedActivity();
        // Coming back from the store, even with a cancelled result, ends the wait at once: Play
        // again shows and the stored time becomes -1.
        shadowOf(over).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertTrue(shows(over, R.id.btn_play_again));
        assertEquals(-1, prefs().getLong("key_previous_time", 0));
        // The screen resumes after the store: the ended wait counts no more.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(over);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(over);
        Device.idle(3000);
        assertEquals("00:11", text(over, R.id.tv_time));

        // A new wait is stored, so that back and shut down are each checked on a screen that is
        // still counting.
        prefs().edit().putLong("key_previous_time", System.currentTimeMillis() - 4000).commit();
        over = open(GameOverActivity.class);
        over.onBackPressed();
        assertTrue(over.isFinishing());
        over = open(GameOverActivity.class);
        over.findViewById(R.id.iv_shut_down).performClick();
        assertTrue(over.isFinishing());
    }

    @Test
    public void gameOverWithoutWaitClosesOnPlayAgain() {
        // With no stored wait time, Play again is available at once and clicking it finishes the
        // screen.
        GameOverActivity over = open(GameOverActivity.class);
        assertTrue(shows(over, R.id.btn_play_again));
        over.findViewById(R.id.btn_play_again).performClick();
        assertTrue(over.isFinishing());
    }

    @Test
    public void wheelPassShowsItsLayout() {
        WheelPassActivity screen = open(WheelPassActivity.class);
        // The layout is checked only by the content frame holding exactly one child.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
