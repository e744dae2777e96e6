/*
 * Robolectric tests for the first half of the game's scenes, up to the second phone call and the
 * clip after it: video scenes with subtitles, tap scenes, the dial pad, the phone call screen, the
 * suitcase lock and the passcode pad. Its package-level static helpers (video, prepared, seek,
 * completed, shows, text, progress, turn and unlock) are also imported by ScenesEndTest. Each
 * scene is driven by seeking its VideoView, invoking its prepared or completion listener through
 * the shadow, and then touching or clicking its views. Results are read from the stored progress,
 * the next started activity and player states. Two lifecycle helpers watch the threads a scene
 * starts on preparation, so they can check that the threads end when the scene pauses.
 */
package com.solvevia.secretagent2.activities;

import static com.solvevia.secretagent2.Device.next;
import static com.solvevia.secretagent2.Device.open;
import static com.solvevia.secretagent2.Device.prefs;
import static com.solvevia.secretagent2.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvevia.secretagent2.Device;
import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

    @Before
    public void setUp() {
        // Both puzzle bases keep static state, which outlives a single test, so it is set back
        // before each test together with Device.reset().
        Device.reset();
        DocumentPuzzleActivityBase.isPuzzleVisible = false;
        SuitCasePuzzleActivityBase.isPuzzleVisible = false;
        SuitCasePuzzleActivityBase.triedCombination = 0;
    }

    static ShadowVideoView video(Activity scene, int id) {
        return shadowOf((VideoView) scene.findViewById(id));
    }

    /** The device has the clip ready: its listener runs with the given length. */
    static void prepared(Activity scene, int id, int duration) {
        // The length is set before the listener runs because the scene may read the duration
        // inside onPrepared. The player passed in comes from Device.videoPlayer().
        video(scene, id).setDuration(duration);
        video(scene, id).getOnPreparedListener().onPrepared(Device.videoPlayer());
    }

    static void seek(Activity scene, int id, int position) {
        ((VideoView) scene.findViewById(id)).seekTo(position);
    }

    static void completed(Activity scene, int id) {
        // Calls the clip's completion listener directly, as if playback had reached the end. The
        // seek position is left wherever the test put it.
        video(scene, id).getOnCompletionListener().onCompletion(Device.videoPlayer());
    }

    /** The app's own threads that start while the action runs. */
    private static Set<Thread> started(Runnable action) {
        // Takes a snapshot of all live threads, runs the action, then keeps only new threads whose
        // names start with Thread-. That prefix is the default name Java gives unnamed threads,
        // which filters out named framework and test-runner threads.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** The player leaves the scene (it pauses) and comes back; its threads end meanwhile. */
    private static void leaveAndReturn(Activity scene, Set<Thread> threads) throws Exception {
        // An empty set would let the wait below pass without checking anything, so at least one
        // thread must have started.
        assertFalse(threads.isEmpty());
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(scene);
        // Blocks until every captured thread has stopped, and only then resumes. The audio check
        // that follows therefore sees the state after a full stop and restart.
        waitFor(() -> threads.stream().noneMatch(Thread::isAlive));
        device.callActivityOnResume(scene);
    }

    /** A clip's poller ends when the player leaves, and its audio plays again on return. */
    private static void leaveMidClip(Class<? extends Activity> screen, int video, int audio) throws Exception {
        Activity scene = open(screen);
        // As on a device, a player in the wrong state for a call does not play.
        shadowOf(Device.player(audio)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Preparing the clip inside started() captures the threads the scene launches on
        // preparation.
        leaveAndReturn(scene, started(() -> prepared(scene, video, 60000)));
        assertTrue(Device.player(audio).isPlaying());
    }

    /** A puzzle scene left before its puzzle: the poller ends, the old audio player is released. */
    private static void leaveBeforePuzzle(Class<? extends Activity> screen, int audio) throws Exception {
        Activity scene = open(screen);
        MediaPlayer first = Device.player(audio);
        // The audio player taken before leaving must be released (END) by the time the scene has
        // paused and resumed.
        leaveAndReturn(scene, started(() -> prepared(scene, R.id.vv_third, 60000)));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    static boolean shows(Activity scene, int id) {
        return scene.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity scene, int id) {
        return ((TextView) scene.findViewById(id)).getText().toString();
    }

    static int progress() {
        // Returns -1 when no progress has been stored yet. Tests compare it with the scene's step
        // number, 1 for the first scene and so on.
        return prefs().getInt("key_game_progress_to_video", -1);
    }

    @Test
    public void firstSceneShowsSubtitleThenMovesOn() throws Exception {
        FirstVideoActivity scene = open(FirstVideoActivity.class);
        // The expected URI embeds the clip's resource id as a literal number, so it depends on the
        // ids the resource build assigns.
        assertEquals("android.resource://com.solvevia.secretagent2/2131099653", video(scene, R.id.vv_first).getVideoURIString());
        assertTrue(Device.player(Constant.GAME_PLAY_SOUND_1[1]).isPlaying());
        // At 12 s into a 60 s clip the first subtitle must appear, with the text asserted below.
        seek(scene, R.id.vv_first, 12000);
        prepared(scene, R.id.vv_first, 60000);
        waitFor(() -> shows(scene, R.id.tv_subtitle));
        assertEquals("Agent, a hostage has been taken.", text(scene, R.id.tv_subtitle));
        completed(scene, R.id.vv_first);
        assertEquals(1, progress());
        assertSame(SecondVideoActivity.class, next(scene));
        leaveMidClip(FirstVideoActivity.class, R.id.vv_first, Constant.GAME_PLAY_SOUND_1[1]);
    }

    /** Plays a tap scene to its end with the given number of taps on its button. */
    private static Activity playTapScene(Class<? extends Activity> screen, int video, int button, int taps) throws Exception {
        Activity scene = open(screen);
        // Seeking to 27460 ms of a 30000 ms clip leaves 2540 ms of play, the window in which the
        // tap layout shows. The layout on the right or left is chosen by which button is passed.
        seek(scene, video, 27460);
        prepared(scene, video, 30000);
        int tapLayout = button == R.id.btn_tap_right ? R.id.rl_right_tap : R.id.rl_left_tap;
        waitFor(() -> shows(scene, tapLayout));
        assertEquals("Tap fast!", text(scene, R.id.tv_tap_times));
        for (int i = 0; i < taps; i++) {
            scene.findViewById(button).performClick();
        }
        // Jumping to the clip's end before completion lets the scene judge the taps counted so
        // far.
        seek(scene, video, 30000);
        completed(scene, video);
        return scene;
    }

    @Test
    public void secondSceneNeedsFourTaps() throws Exception {
        // Four taps pass and store progress 2. Three taps start GameOverActivity, and progress
        // stays at 2.
        Activity scene = playTapScene(SecondVideoActivity.class, R.id.vv_second, R.id.btn_tap_right, 4);
        assertEquals(2, progress());
        assertSame(ThirdVideoActivityPart1.class, next(scene));
        scene = playTapScene(SecondVideoActivity.class, R.id.vv_second, R.id.btn_tap_right, 3);
        assertSame(GameOverActivity.class, next(scene));
        assertEquals(2, progress());
        leaveMidClip(SecondVideoActivity.class, R.id.vv_second, Constant.GAME_PLAY_SOUND_2[1]);
    }

    @Test
    public void thirdScenePartOneNeedsFourTaps() throws Exception {
        // This scene passes with five taps and fails with three.
        Activity scene = playTapScene(ThirdVideoActivityPart1.class, R.id.vv_third_part1, R.id.btn_tap_left, 5);
        assertEquals(3, progress());
        assertSame(ThirdVideoActivity.class, next(scene));
        scene = playTapScene(ThirdVideoActivityPart1.class, R.id.vv_third_part1, R.id.btn_tap_left, 3);
        assertSame(GameOverActivity.class, next(scene));
        leaveMidClip(ThirdVideoActivityPart1.class, R.id.vv_third_part1, Constant.GAME_PLAY_SOUND_3[1]);
    }

    private static void press(Activity scene, int... keys) {
        for (int key : keys) {
            scene.findViewById(key).performClick();
        }
    }

    /**
     * Maps each digit to its dial button, indexed by value. type() relies on this order, so '0'
     * must stay at index 0.
     */
    private static final int[] DIGITS = {R.id.image_button_dial_0, R.id.image_button_dial_1,
            R.id.image_button_dial_2, R.id.image_button_dial_3, R.id.image_button_dial_4,
            R.id.image_button_dial_5, R.id.image_button_dial_6, R.id.image_button_dial_7,
            R.id.image_button_dial_8, R.id.image_button_dial_9};

    private static void type(Activity scene, String number) {
        for (char c : number.toCharArray()) {
            // c - '0' turns a digit character into its index; any other character falls outside
            // 0..9 and throws ArrayIndexOutOfBoundsException.
            press(scene, DIGITS[c - '0']);
        }
    }

    /** Opens a puzzle scene and plays it up to its puzzle. */
    private static <T extends Activity> T toPuzzle(Class<T> screen, int position) throws Exception {
        T scene = open(screen);
        seek(scene, R.id.vv_third, position);
        prepared(scene, R.id.vv_third, 60000);
        waitFor(() -> shows(scene, R.id.rl_puzzle));
        // Idling 100 ms after the puzzle appears lets pending setup finish before the first key
        // press.
        Device.idle(100);
        return scene;
    }

    @Test
    public void dialPadCallsTheNumberOnTheDocument() throws Exception {
        ThirdVideoActivity scene = toPuzzle(ThirdVideoActivity.class, 16600);
        type(scene, "90850236174");
        // Eleven digits are shown in groups of 2, 3, 3 and 3. Delete removes only the last digit,
        // and a long press on delete clears the whole number.
        assertEquals("90 850 236 174", text(scene, R.id.tv_dial_number));
        press(scene, R.id.image_button_delete);
        assertEquals("90 850 236 17", text(scene, R.id.tv_dial_number));
        scene.findViewById(R.id.image_button_delete).performLongClick();
        assertEquals("", text(scene, R.id.tv_dial_number));
        type(scene, "90850236174");
        press(scene, R.id.image_button_dial_dial);
        Intent call = shadowOf(scene).getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), call.getComponent().getClassName());
        // The right number starts DialerActivity, passing the outgoing conversation's raw id as an
        // intent extra.
        assertEquals(R.raw.dialing_conversation_eng, call.getIntExtra("key_dialer_audio_id", 0));
    }

    @Test
    public void dialPadWrongNumberReloadAndShutDown() throws Exception {
        ThirdVideoActivity scene = toPuzzle(ThirdVideoActivity.class, 16600);
        press(scene, R.id.image_button_dial_star, R.id.image_button_dial_hash);
        // Star and hash are shown with a trailing space, and dialing them is a wrong number that
        // ends the game.
        assertEquals("*# ", text(scene, R.id.tv_dial_number));
        press(scene, R.id.image_button_dial_dial);
        assertSame(GameOverActivity.class, next(scene));
        // The count of players before reload is the index of the first player created by reload.
        // That player must play 500 ms after the puzzle is hidden.
        int players = Device.players.size();
        press(scene, R.id.ib_reload_btn);
        assertFalse(shows(scene, R.id.rl_puzzle));
        Device.idle(500);
        assertTrue(Device.players.get(players).isPlaying());
        press(scene, R.id.ib_shut_down_btn);
        assertTrue(scene.isFinishing());
        leaveBeforePuzzle(ThirdVideoActivity.class, Constant.GAME_PLAY_SOUND_3_1[1]);
    }

    private static DialerActivity call(int conversation) {
        // Opens the dialer with the conversation's raw id as the extra the scenes themselves pass.
        return open(DialerActivity.class, new Intent(RuntimeEnvironment.getApplication(), DialerActivity.class)
                .putExtra("key_dialer_audio_id", conversation));
    }

    @Test
    public void outgoingCallCountsAndMovesOn() throws Exception {
        DialerActivity dialer = call(R.raw.dialing_conversation_eng);
        // The outgoing call plays its conversation at once, with the dialing texts shown.
        assertEquals("Dialing...", text(dialer, R.id.tv_dialing));
        assertEquals("Calling the contact...", text(dialer, R.id.tv_subtitle));
        MediaPlayer conversation = Device.player(R.raw.dialing_conversation_eng);
        assertTrue(conversation.isPlaying());
        // Past the 11 s break point the clock shows the position once and stops. The playing
        // player counts on from its start, so the offset brings it to 12.4 s now.
        shadowOf(conversation).setCurrentPosition(12400 - conversation.getCurrentPosition());
        shadowOf(conversation).invokePreparedListener();
        // 12400 ms is shown in whole seconds as 0:12. Waiting for that text proves the clock
        // updated after the prepared callback.
        waitFor(() -> "0:12".equals(text(dialer, R.id.tv_time)));
        // The conversation's end stores progress 4 and starts the fourth scene.
        shadowOf(conversation).invokeCompletionListener();
        assertEquals(4, progress());
        assertSame(FourthVideoActivityPart1.class, next(dialer));
    }

    @Test
    public void incomingCallAnsweredPlaysConversation() throws Exception {
        DialerActivity dialer = call(R.raw.receiving_conversation_eng);
        assertTrue(Device.player(R.raw.dialer_phone_ring).isPlaying());
        dialer.findViewById(R.id.iv_dial).performClick();
        // Answering swaps the dial icon to the red call drawable and shows the answer subtitle. It
        // also starts the incoming conversation in place of the ring.
        assertEquals(R.drawable.call_red, shadowOf(((ImageView) dialer.findViewById(R.id.iv_dial)).getDrawable()).getCreatedFromResId());
        assertTrue(shows(dialer, R.id.tv_subtitle));
        assertEquals("Answer the call!", text(dialer, R.id.tv_subtitle));
        MediaPlayer conversation = Device.player(R.raw.receiving_conversation_eng);
        assertTrue(conversation.isPlaying());
        // The conversation's end stores progress 8, starts the second part of the sixth scene and
        // finishes the dialer.
        shadowOf(conversation).invokeCompletionListener();
        assertEquals(8, progress());
        assertSame(SixthVideoPart2Activity.class, next(dialer));
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void incomingCallUnansweredOrWithoutCallEnds() throws Exception {
        DialerActivity dialer = call(R.raw.receiving_conversation_eng);
        // A ring that ends unanswered stores progress 7 and starts GameOverActivity.
        shadowOf(Device.player(R.raw.dialer_phone_ring)).invokeCompletionListener();
        assertEquals(7, progress());
        assertSame(GameOverActivity.class, next(dialer));
        // A dialer created without the audio extra finishes during onCreate.
        DialerActivity empty = Robolectric.buildActivity(DialerActivity.class).create().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void fourthSceneLeadsToSuitcase() throws Exception {
        FourthVideoActivityPart1 scene = open(FourthVideoActivityPart1.class);
        completed(scene, R.id.vv_first);
        assertEquals(5, progress());
        assertSame(FourthVideoSuitCasePuzzleActivity.class, next(scene));
    }

    /** Drags a lock wheel as a player does; rows up shows higher digits. */
    static void turn(Activity scene, int wheel, int rows) {
        View view = scene.findViewById(wheel);
        // Touches the middle of the wheel and moves by rows times a third of its height, plus one
        // extra pixel in the drag direction so the distance is strictly more than the whole rows.
        // With a 300 px wheel, rows = -4 ends the drag at 150 + 400 + 1 = 551 px.
        float y = view.getHeight() / 2f;
        float row = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y - rows * row - Math.signum(rows), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y - rows * row - Math.signum(rows), 0));
    }

    static void unlock(Activity scene) {
        // Clicking the switch asks the scene to check the current wheel digits.
        scene.findViewById(R.id.switch_lock).performClick();
    }

    @Test
    public void suitcaseOpensAt684() throws Exception {
        // The suitcase puzzle shows at 5.6 s into its clip, and the listed turns set the wheels to
        // the code in the test's name.
        FourthVideoSuitCasePuzzleActivity scene = toPuzzle(FourthVideoSuitCasePuzzleActivity.class, 5600);
        turn(scene, R.id.passw_1, -1);
        turn(scene, R.id.passw_2, 1);
        turn(scene, R.id.passw_3, -3);
        unlock(scene);
        assertEquals(6, progress());
        assertSame(FifthVideoActivity.class, next(scene));
    }

    @Test
    public void suitcaseMissesCostLives() throws Exception {
        FourthVideoSuitCasePuzzleActivity scene = toPuzzle(FourthVideoSuitCasePuzzleActivity.class, 5600);
        // The first wrong unlock turns life 1 off, keeps life 2 on, vibrates the device and leaves
        // the switch checked.
        unlock(scene);
        assertEquals(R.drawable.ic_lifeinactive, shadowOf(((ImageView) scene.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_lifeactive, shadowOf(((ImageView) scene.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        assertTrue(((ShadowVibrator) shadowOf(scene.getSystemService(android.os.Vibrator.class))).isVibrating());
        assertTrue(((android.widget.Switch) scene.findViewById(R.id.switch_lock)).isChecked());
        // A second miss does not end the game. The third starts GameOverActivity and stores a
        // positive key_previous_time for the Game Over wait.
        unlock(scene);
        assertSame(null, next(scene));
        unlock(scene);
        assertSame(GameOverActivity.class, next(scene));
        assertTrue(prefs().getLong("key_previous_time", -1) > 0);
        leaveBeforePuzzle(FourthVideoSuitCasePuzzleActivity.class, Constant.GAME_PLAY_SOUND_4_1[1]);
    }

    @Test
    public void passcodeOpensAt7020() throws Exception {
        FifthVideoActivity scene = toPuzzle(FifthVideoActivity.class, 16100);
        assertEquals("Enter passcode", text(scene, R.id.tv_enter_passcode));
        // A wrong four-digit code costs life 1 and resets the entry indicators. Two digits of the
        // next code light the second indicator, and 7020 in full stores progress 7.
        type(scene, "1111");
        assertEquals(R.drawable.life_off, shadowOf(((ImageView) scene.findViewById(R.id.iv_life1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.life_on, shadowOf(((ImageView) scene.findViewById(R.id.iv_life2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pass_inactive, shadowOf(((ImageView) scene.findViewById(R.id.iv_pass1)).getDrawable()).getCreatedFromResId());
        type(scene, "70");
        assertEquals(R.drawable.pass_active, shadowOf(((ImageView) scene.findViewById(R.id.iv_pass2)).getDrawable()).getCreatedFromResId());
        type(scene, "20");
        assertEquals(7, progress());
        assertSame(SixthVideoPart1Activity.class, next(scene));
    }

    @Test
    public void passcodeThirdMissEndsGame() throws Exception {
        FifthVideoActivity scene = toPuzzle(FifthVideoActivity.class, 16100);
        // Two wrong codes leave the scene open, and the third ends it with Game Over and a stored
        // wait start.
        type(scene, "1111" + "2222");
        assertSame(null, next(scene));
        type(scene, "3333");
        assertSame(GameOverActivity.class, next(scene));
        assertTrue(prefs().getLong("key_previous_time", -1) > 0);
        leaveBeforePuzzle(FifthVideoActivity.class, Constant.GAME_PLAY_SOUND_5[1]);
    }

    @Test
    public void sixthScenePartOneRingsThePhone() throws Exception {
        SixthVideoPart1Activity scene = open(SixthVideoPart1Activity.class);
        // The sixth scene's first clip stores progress 8 and starts the dialer with the incoming
        // conversation.
        completed(scene, R.id.vv_first);
        assertEquals(8, progress());
        Intent call = shadowOf(scene).getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(R.raw.receiving_conversation_eng, call.getIntExtra("key_dialer_audio_id", 0));
    }

    @Test
    public void sixthScenePartTwoShowsSubtitle() throws Exception {
        SixthVideoPart2Activity scene = open(SixthVideoPart2Activity.class);
        // At 2 s into a 30 s clip the subtitle shows. The clip's end stores progress 9 and opens
        // the grid scene.
        seek(scene, R.id.vv_first, 2000);
        prepared(scene, R.id.vv_first, 30000);
        waitFor(() -> shows(scene, R.id.tv_subtitle));
        assertEquals("The hostage is held in the old warehouse.", text(scene, R.id.tv_subtitle));
        completed(scene, R.id.vv_first);
        assertEquals(9, progress());
        assertSame(SeventhVideoActivity.class, next(scene));
    }
}
