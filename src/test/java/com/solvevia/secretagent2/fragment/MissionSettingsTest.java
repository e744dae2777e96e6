/*
 * Drives the home screen of the game through Robolectric: the mission card pager, what each
 * mission's play button starts, and the settings pager for music, help and language. Each test
 * opens MainActivity afresh with a seeded total play time. The private helpers find the screen
 * shown inside the container fragment, the page views by position and the pager, and fake finger
 * gestures on them. Gestures end with Device.idle calls before anything is read from the pager or
 * the wheel.
 */
package com.solvevia.secretagent2.fragment;

import static com.solvevia.secretagent2.Device.next;
import static com.solvevia.secretagent2.Device.open;
import static com.solvevia.secretagent2.Device.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevia.secretagent2.Device;
import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.activities.FirstVideoActivity;
import com.solvevia.secretagent2.activities.GameOverActivity;
import com.solvevia.secretagent2.activities.HelpActivityBase;
import com.solvevia.secretagent2.activities.MainActivity;
import com.solvevia.secretagent2.activities.ThirteenthVideoActivity;
import com.solvevia.secretagent2.activities.TwelfthVideoActivity;
import com.solvevia.secretagent2.fragment.container.FragmentContainerMain;
import com.solvevia.secretagent2.fragment.gamesettings.FragmentGameSettings;
import com.solvevia.secretagent2.utilities.Utils;
import com.solvevia.secretagent2.widget.PagerContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MissionSettingsTest {

    private MainActivity home;

    @Before
    public void setUp() {
        Device.reset();
        // 7384000 ms is 7384 s, that is 2 h (7200 s) plus 184 s, or 3 min 4 s, which the language
        // test later reads back as "02:03:04". It is written before the activity opens, so it is
        // in place on the first load.
        prefs().edit().putLong("key_total_play_time", 7384000).commit();
        home = open(MainActivity.class);
    }

    private Fragment shown() {
        // The first fragment of the activity is the container; the screen in view is whichever
        // child sits in its frame_layout_container.
        FragmentContainerMain container = (FragmentContainerMain) home.getSupportFragmentManager().getFragments().get(0);
        return container.getChildFragmentManager().findFragmentById(R.id.frame_layout_container);
    }

    /** The page views of the shown pager, by position. */
    private View page(int position) {
        for (Fragment child : shown().getChildFragmentManager().getFragments()) {
            // Mission cards carry "mission_no" and settings pages carry "game_settings_menu". The
            // -1 default never equals a position, so a fragment with neither key is skipped.
            int number = child.getArguments().getInt("mission_no", child.getArguments().getInt("game_settings_menu", -1));
            if (number == position) {
                return child.getView();
            }
        }
        // Reached when no page fragment holds that position, for example when the pager has not
        // built it.
        throw new AssertionError("no page " + position);
    }

    private ViewPager pager() {
        return ((PagerContainer) shown().getView().findViewById(R.id.pager_container)).getViewPager();
    }

    /** A player's quick swipe to the left across the pager. */
    private void swipeLeft() {
        View container = shown().getView();
        // A quick fling: the finger starts at 80% of the width and moves 40 px every 10 ms for
        // five steps, then lifts at x - 200 after 60 ms. The pager advances one page and is then
        // given 1000 ms to settle.
        long t = SystemClock.uptimeMillis();
        float y = container.getHeight() / 2f;
        float x = container.getWidth() * 0.8f;
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        Device.idle(1000);
    }

    private static TextView text(View page, int id) {
        return (TextView) page.findViewById(id);
    }

    private int padLockWidth() {
        // The dimension is truncated to int, as in the width checks below; for example, a focused
        // width of 200 px gives (int) (200 * 0.7f) = 140 for an unfocused card.
        return (int) home.getResources().getDimension(R.dimen.pad_lock_width);
    }

    @Test
    public void missionCardsFocusTheSelectedOne() {
        // Three missions; the pager opens on the middle one, mission 2.
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Play mission 2", text(page(1), R.id.tv_play_option).getText().toString());
        assertEquals(View.VISIBLE, text(page(1), R.id.tv_play_option).getVisibility());
        // The focused card stretches its image to MATCH_PARENT and shows its play label; the
        // others hide the label and shrink to 0.7 of pad_lock_width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page(1).findViewById(R.id.iv_mission_item).getLayoutParams().width);
        assertEquals(View.GONE, text(page(0), R.id.tv_play_option).getVisibility());
        assertEquals((int) (padLockWidth() * 0.7f), page(0).findViewById(R.id.iv_mission_item).getLayoutParams().width);
        swipeLeft();
        assertEquals(2, pager().getCurrentItem());
        // Mission 3's label reads "Mission 3" rather than "Play mission 3".
        assertEquals("Mission 3", text(page(2), R.id.tv_play_option).getText().toString());
        assertEquals(View.VISIBLE, text(page(2), R.id.tv_play_option).getVisibility());
        assertEquals(View.GONE, text(page(1), R.id.tv_play_option).getVisibility());

        // Back to the cards from a screen put over them, the pages still follow the selection.
        FragmentContainerMain container = (FragmentContainerMain) home.getSupportFragmentManager().getFragments().get(0);
        // Puts a blank fragment over the cards and pops it again, so the check below covers pages
        // that come back from the back stack.
        container.replaceFragment(new Fragment(), true);
        container.getChildFragmentManager().executePendingTransactions();
        container.getChildFragmentManager().popBackStackImmediate();
        pager().setCurrentItem(0);
        Device.idle(1000);
        assertEquals(View.VISIBLE, text(page(0), R.id.tv_play_option).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page(0).findViewById(R.id.iv_mission_item).getLayoutParams().width);
        assertEquals(View.GONE, text(page(1), R.id.tv_play_option).getVisibility());
    }

    @Test
    public void firstMissionOpensEarlierGameOrItsStorePage() {
        pager().setCurrentItem(0);
        Device.idle(0);
        assertEquals("Play mission 1", text(page(0), R.id.tv_play_option).getText().toString());
        // With no earlier game installed, the first tap opens its store page; the package id is
        // read from the intent's "id" query parameter.
        page(0).findViewById(R.id.tv_play_option).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        String earlierGame = store.getData().getQueryParameter("id");
        assertEquals("market://details?id=" + earlierGame, store.getDataString());

        ComponentName start = new ComponentName(earlierGame, earlierGame + ".Start");
        // Registers a launcher activity named package + ".Start" under that package, so the second
        // tap starts it in place of the store.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(start);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(start, launcher);
        page(0).findViewById(R.id.tv_play_option).performClick();
        assertEquals(start, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void firstMissionWithoutStoreShowsToast() {
        // With activity checks on, Robolectric throws for an intent nothing resolves. The store
        // intent then fails and the toast is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pager().setCurrentItem(0);
        Device.idle(0);
        page(0).findViewById(R.id.tv_play_option).performClick();
        assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondMissionResumesAfterSavedProgress() throws Exception {
        View play = page(1).findViewById(R.id.tv_play_option);
        // Saved progress picks the video: none starts the first video, 14 the twelfth and 15 the
        // thirteenth.
        play.performClick();
        assertSame(FirstVideoActivity.class, next(home));
        prefs().edit().putInt("key_game_progress_to_video", 14).commit();
        play.performClick();
        assertSame(TwelfthVideoActivity.class, next(home));
        prefs().edit().putInt("key_game_progress_to_video", 15).commit();
        play.performClick();
        assertSame(ThirteenthVideoActivity.class, next(home));
        // A stamp 4 s old means the wait is still running, so GameOverActivity comes up; at 20 s
        // it has run out. The wait therefore lies between those two ages.
        prefs().edit().putLong("key_previous_time", Utils.getCurrentTimeInMilliSecond() - 4000).commit();
        play.performClick();
        assertSame(GameOverActivity.class, next(home));
        // Once the wait has run out the stamp is cleared and the game goes on.
        prefs().edit().putLong("key_previous_time", Utils.getCurrentTimeInMilliSecond() - 20000).commit();
        play.performClick();
        assertSame(ThirteenthVideoActivity.class, next(home));
        assertEquals(-1, prefs().getLong("key_previous_time", 0));
    }

    @Test
    public void thirdMissionIsComingSoon() {
        pager().setCurrentItem(2);
        Device.idle(0);
        // The third mission has no game behind it yet and only answers with a toast.
        page(2).findViewById(R.id.tv_play_option).performClick();
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
    }

    private void openSettings() {
        home.findViewById(R.id.ll_game_settings).performClick();
        Device.idle(1000);
        // Tapping ll_game_settings swaps the shown screen for FragmentGameSettings after the 1000
        // ms idle.
        assertTrue(shown() instanceof FragmentGameSettings);
    }

    private void assertPageSize(int position, boolean focused) {
        View main = page(position).findViewById(R.id.ll_settings_main);
        TextView title = text(page(position), R.id.tv_setting_main_menu_text);
        // A focused page keeps the full pad_lock_width and the selected text colour; the others
        // get 0.7 of it and the unselected colour.
        float scale = focused ? 1f : 0.7f;
        assertEquals((int) (padLockWidth() * scale), main.getLayoutParams().width);
        assertEquals(home.getColor(focused ? R.color.home_menu_text_color_selected
                : R.color.home_menu_text_color_unselected), title.getCurrentTextColor());
    }

    @Test
    public void settingsPagerFocusesOnePage() {
        openSettings();
        assertEquals("Music", text(page(0), R.id.tv_setting_main_menu_text).getText().toString());
        assertEquals("Help", text(page(1), R.id.tv_setting_main_menu_text).getText().toString());
        assertEquals("Language", text(page(2), R.id.tv_setting_main_menu_text).getText().toString());
        assertPageSize(0, false);
        // The settings pager also opens on its middle page, Help, and one swipe moves the focus to
        // Language.
        assertPageSize(1, true);
        assertPageSize(2, false);
        swipeLeft();
        assertPageSize(1, false);
        assertPageSize(2, true);
    }

    @Test
    public void musicSettingIsSavedAppliedAndSnapshot() {
        openSettings();
        File snapshot = new File(Environment.getExternalStorageDirectory(), "secret2/Music.png");
        page(0).findViewById(R.id.rb_off).performClick();
        assertFalse(prefs().getBoolean("key_music_on_off", true));
        assertFalse(Device.player(R.raw.background_music).isPlaying());
        assertTrue(snapshot.length() > 0);
        // The file is deleted before music is turned back on, so the length check below proves a
        // fresh snapshot was written.
        snapshot.delete();
        page(0).findViewById(R.id.rb_on).performClick();
        assertTrue(prefs().getBoolean("key_music_on_off", false));
        assertTrue(Device.player(R.raw.background_music).isPlaying());
        assertTrue(snapshot.length() > 0);
    }

    @Test
    public void helpButtonsOpenTheirPages() {
        openSettings();
        // Button i sends help type i + 1 and is expected to show text number 35 + i, so the three
        // pages use texts 35, 36 and 37.
        int[] buttons = {R.id.btn_how_to_play, R.id.btn_multiple_devices, R.id.btn_game_center};
        String[] titles = {"How to play", "Multiple devices", "Game center"};
        for (int i = 0; i < 3; i++) {
            page(1).findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(i + 1, intent.getIntExtra("key_help_menu_type", 0));
            HelpActivityBase help = open(HelpActivityBase.class, intent);
            assertEquals(titles[i], ((TextView) help.findViewById(R.id.tv_title_how_to_play)).getText().toString());
            assertEquals(titles[i], ((TextView) help.findViewById(R.id.tv_how_play_title_1)).getText().toString());
            assertEquals(Utils.getString(35 + i), ((TextView) help.findViewById(R.id.tv_how_play_text_1)).getText().toString());
            // The back arrow must finish the help activity so each loop pass starts again from the
            // settings screen.
            help.findViewById(R.id.iv_back).performClick();
            assertTrue(help.isFinishing());
        }
    }

    /** Drags the language wheel by rows (up shows later languages) and lets it settle. */
    private void turnWheel(int rows) {
        View wheel = page(2).findViewById(R.id.wv_select_language);
        // Each row is a third of the wheel's height. The touch begins at the edge the wheel is
        // pushed away from, so the whole drag stays inside it.
        int rowHeight = wheel.getHeight() / 3;
        float slop = 20;
        long t = SystemClock.uptimeMillis();
        float y = rows > 0 ? wheel.getHeight() - 1 : 1;
        // The extra 20 px slop covers the first short move. This move gets the drag going, and the
        // later distance still comes to whole rows; for example, 2 rows of 100 px give 220 px.
        float distance = rows * rowHeight + Math.signum(rows) * slop;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y - Math.signum(rows) * slop, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y - distance, 0));
        // The finger rests 2 s before it lifts, so the release carries almost no speed and the
        // wheel stops on the dragged row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, y - distance, 0));
        Device.idle(500);
    }

    @Test
    public void languageWheelChangesEveryText() {
        openSettings();
        ViewGroup rows = (ViewGroup) ((ViewGroup) page(2).findViewById(R.id.wv_select_language)).getChildAt(0);
        // Ten rows hold the eight languages, and the first language sits in child 1. The initial
        // scroll of exactly one row height puts that row at the top.
        assertEquals(10, rows.getChildCount());
        assertEquals("Türkçe", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("বাংলা", ((TextView) rows.getChildAt(8)).getText().toString());
        assertEquals(rows.getChildAt(1).getHeight(), page(2).findViewById(R.id.wv_select_language).getScrollY());

        turnWheel(2);
        // Two rows up reach option 3 and three rows back reach option 0 (3 - 3), so the wheel
        // started on option 1. Option 3 switches every label, the settings pages and the play time
        // to its language and sets audio language 1.
        assertEquals(3, prefs().getInt("key_selected_language_option", -1));
        assertEquals("游戏设置", ((TextView) home.findViewById(R.id.tv_game_settings)).getText().toString());
        assertEquals("02:03:04", ((TextView) home.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("语言", text(page(2), R.id.tv_setting_main_menu_text).getText().toString());
        assertEquals("音乐", text(page(0), R.id.tv_setting_main_menu_text).getText().toString());
        assertEquals(1, Utils.SELECTED_AUDIO_LANGUAGE);

        turnWheel(-3);
        assertEquals(0, prefs().getInt("key_selected_language_option", -1));
        assertEquals("Oyun Ayarları", ((TextView) home.findViewById(R.id.tv_game_settings)).getText().toString());
        assertEquals(0, Utils.SELECTED_AUDIO_LANGUAGE);
    }

    @Test
    public void everyServedTextExistsInEveryLanguage() {
        for (int language = 0; language < 8; language++) {
            Utils.SELECTED_LANGUAGE_OPTION = language;
            Utils.selectLanguageArray();
            for (int i = 0; i <= 55; i++) {
                // These six indices must stay empty in every language; any other text from 0 to 55
                // must be non-empty. assertNotEquals fails when either rule breaks.
                boolean unused = i == 9 || i == 10 || i == 15 || i == 25 || i == 26 || i == 52;
                assertNotEquals("text " + i + " of language " + language, unused, Utils.getString(i).length() > 0);
            }
        }
    }
}
