/*
 * Robolectric tests for the home screen and the screens it leads to. They cover the menu labels
 * and the total play-time clock, and background music that follows the activity lifecycle. They
 * also cover menu taps that swap the child fragment inside FragmentContainerMain, plus the
 * credits, share and leader-board entries and the forwarding of activity results. Each test starts
 * from Device.reset() in setUp, then writes any preference a screen reads at start before opening
 * that screen. The text and shownChild helpers read the live UI.
 */
package com.solvevia.secretagent2.activities;

import static com.solvevia.secretagent2.Device.next;
import static com.solvevia.secretagent2.Device.open;
import static com.solvevia.secretagent2.Device.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevia.secretagent2.Device;
import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.fragment.FragmentMission;
import com.solvevia.secretagent2.fragment.container.FragmentContainerMain;
import com.solvevia.secretagent2.fragment.gamesettings.FragmentGameSettings;
import com.solvevia.secretagent2.leaderboard.LeaderBoardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Clears shared test state first, so preferences, players and started activities from an
        // earlier test cannot change this test's results.
        Device.reset();
    }

    /**
     * Reads a TextView's current text as a plain String; the cast throws ClassCastException if the
     * id belongs to another kind of view.
     */
    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Takes the first fragment of the activity's support manager as the container and asks that
     * container's child manager which fragment fills frame_layout_container. It returns null if
     * the frame is still empty.
     */
    private static Fragment shownChild(MainActivity home) {
        FragmentContainerMain container = (FragmentContainerMain) home.getSupportFragmentManager().getFragments().get(0);
        return container.getChildFragmentManager().findFragmentById(R.id.frame_layout_container);
    }

    @Test
    public void homeShowsMenuPlayTimeAndPlaysMusic() {
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, which the clock must show as 01:02:05. The
        // value is committed before setup because the screen reads it when it starts.
        prefs().edit().putLong("key_total_play_time", 3725000).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals("Game Settings", text(home, R.id.tv_game_settings));
        assertEquals("Mission", text(home, R.id.tv_mission));
        assertEquals("Leader Board", text(home, R.id.tv_leader_board));
        assertEquals("Share", text(home, R.id.tv_share));
        assertEquals("Total Play Time", text(home, R.id.tv_total_play_time));
        assertEquals("Credits", text(home, R.id.tv_credits));
        assertEquals("01:02:05", text(home, R.id.tv_time));
        // The background music player is looked up by its raw resource id; it must already play
        // right after setup.
        MediaPlayer music = Device.player(R.raw.background_music);
        assertTrue(music.isPlaying());
        // Pause and resume must stop and restart the same player. Tearing the activity down fully
        // must then leave it in the END state, that is, released.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void musicSwitchedOffStaysSilent() {
        // With the music preference set to false, no player for the music resource may be created
        // at all, not just one left paused.
        prefs().edit().putBoolean("key_music_on_off", false).commit();
        open(MainActivity.class);
        assertNull(Device.player(R.raw.background_music));
    }

    @Test
    public void menuSwapsFragmentAndRestylesItems() {
        MainActivity home = open(MainActivity.class);
        // Mission is the child shown before any menu tap.
        assertTrue(shownChild(home) instanceof FragmentMission);
        home.findViewById(R.id.ll_game_settings).performClick();
        // One idled second lets the fragment transaction and the restyling run before the checks.
        Device.idle(1000);
        assertTrue(shownChild(home) instanceof FragmentGameSettings);
        // The expected colors come from resources, so the test still holds if the palette changes.
        // Only the tapped item gets the selected color and the selected icon.
        int selected = home.getColor(R.color.home_menu_text_color_selected);
        int unselected = home.getColor(R.color.home_menu_text_color_unselected);
        assertEquals(selected, ((TextView) home.findViewById(R.id.tv_game_settings)).getCurrentTextColor());
        assertEquals(unselected, ((TextView) home.findViewById(R.id.tv_mission)).getCurrentTextColor());
        assertEquals(R.drawable.ic_game_settings_selected, shadowOf(
                ((ImageView) home.findViewById(R.id.iv_game_settings)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_mission_unselected, shadowOf(
                ((ImageView) home.findViewById(R.id.iv_mission)).getDrawable()).getCreatedFromResId());
        // Tapping Mission again must move the selected style back, which shows the restyling
        // resets every item and not just the tapped one.
        home.findViewById(R.id.ll_mission).performClick();
        Device.idle(1000);
        assertTrue(shownChild(home) instanceof FragmentMission);
        assertEquals(selected, ((TextView) home.findViewById(R.id.tv_mission)).getCurrentTextColor());
        assertEquals(R.drawable.ic_game_settings_unselected, shadowOf(
                ((ImageView) home.findViewById(R.id.iv_game_settings)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void creditsOpenAndClose() throws Exception {
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_credits).performClick();
        // The click itself must start ShowCreditsActivity. The credits screen is then opened on
        // its own, because the started intent is only recorded and not launched.
        assertSame(ShowCreditsActivity.class, next(home));
        ShowCreditsActivity credits = open(ShowCreditsActivity.class);
        assertEquals("Credits", ((TextView) credits.findViewById(R.id.tv_credits_title)).getText().toString());
        credits.findViewById(R.id.iv_back).performClick();
        assertTrue(credits.isFinishing());
    }

    @Test
    public void shareOffersStoreLink() {
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_share).performClick();
        // Share wraps an ACTION_SEND intent in a chooser. The inner intent's text must end with
        // the app's store path.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.solvevia.secretagent2"));
    }

    @Test
    public void leaderBoardOpensAfterSignIn() throws Exception {
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_leader_board).performClick();
        assertSame(LeaderBoardActivity.class, next(home));
        // An account is registered before the leader board opens, so its sign-in can succeed.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("agent@example.com", "com.google"));
        LeaderBoardActivity board = open(LeaderBoardActivity.class);
        // Idling lets the sign-in result arrive; the board then asks to show the leaderboard with
        // request code 2 and the id from the app's strings.
        Device.idle(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult shown =
                shadowOf(board).getNextStartedActivityForResult();
        assertEquals(2, shown.requestCode);
        assertEquals(board.getString(R.string.leaderboard_secret_agent__hostage),
                shown.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void leaderBoardWithoutAccountSaysSignInFailed() {
        // No account was added, so sign-in fails. A toast reports it, and nothing is started for a
        // result.
        LeaderBoardActivity board = open(LeaderBoardActivity.class);
        Device.idle(0);
        assertEquals("Sign in failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(board).getNextStartedActivityForResult());
    }

    @Test
    public void gameScreenTimeAddsToTotal() throws Exception {
        // Starts from 60000 ms (one minute) of stored play time.
        prefs().edit().putLong("key_total_play_time", 60000).commit();
        ActivityController<FirstVideoActivity> scene = Robolectric.buildActivity(FirstVideoActivity.class).setup();
        // About 1.1 s on the scene, added to the stored time on pause, gives at least 61100 ms.
        // The upper bound of 62000 leaves room for scheduling delay. The clock truncates to whole
        // seconds, so it shows 00:01:01.
        Thread.sleep(1100);
        scene.pause();
        long total = prefs().getLong("key_total_play_time", 0);
        assertTrue(total >= 61100 && total < 62000);
        assertEquals("00:01:01", text(open(MainActivity.class), R.id.tv_time));
    }

    /**
     * A bare fragment that only records the request code it receives. It is public and static with
     * an implicit no-argument constructor, as the framework needs in order to recreate a fragment.
     */
    public static class ResultRecorder extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void containerHandsResultToTopChild() {
        MainActivity home = open(MainActivity.class);
        FragmentContainerMain container = (FragmentContainerMain) home.getSupportFragmentManager().getFragments().get(0);
        ResultRecorder recorder = new ResultRecorder();
        // The recorder is put on top of the container's children; idling runs the pending
        // transaction before the result is delivered.
        container.replaceFragment(recorder, true);
        Device.idle(0);
        // The result goes to the container, not the recorder, and must reach the top child
        // unchanged, here with request code 7.
        container.onActivityResult(7, 0, null);
        assertEquals(7, recorder.requestCode);
    }
}
