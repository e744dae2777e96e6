/*
 * Runs the home menu. onCreate sets up a full-screen layout, finds the menu views, sizes the
 * mission icon, places a container fragment in the main frame and loads the music and language
 * settings from shared preferences. Mission and game-settings taps swap the container's inner
 * fragment and move the selection highlight, while credits, leaderboard and share open other
 * screens or share the app. mSelectedOption is the state these taps share, and the mission slide
 * animation runs on background threads that post padding changes to the main thread. Each resume
 * refreshes the labels and total play time and resumes music unless it is switched off; pause
 * pauses the music and destroy stops it.
 */
package com.solvevia.secretagent2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevia.secretagent2.AppController;
import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.fragment.FragmentMission;
import com.solvevia.secretagent2.fragment.container.FragmentContainerBase;
import com.solvevia.secretagent2.fragment.container.FragmentContainerMain;
import com.solvevia.secretagent2.fragment.gamesettings.FragmentGameSettings;
import com.solvevia.secretagent2.leaderboard.LeaderBoardActivity;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;
import com.sloop.utils.fonts.FontsManager;

public class MainActivity extends FragmentActivity
{

    private LinearLayout mLayoutMission ;
    private LinearLayout mLayoutSettings ;
    private LinearLayout mLayoutLeaderBoard ;
    private LinearLayout mLayoutCredit ;
    private LinearLayout mLayoutShare ;

    private TextView mTvMission ;
    private TextView mTvGameSettings ;
    private TextView mTvTotalPlayTime ;
    private TextView mTvTime ;
    private TextView mTvLeaderBoard ;
    private TextView mTvCredits ;
    private TextView mTvShare ;

    private ImageView mIvGameSettings ;
    private ImageView mIvMission ;
    private ImageView mIvLeaderBoard ;
    private ImageView mIvShare ;
    private ImageView mIvPlayTime ;
    private ImageView mIvCredits ;
    /**
     * Mission icon size after the dimension resources are enlarged by ZOOM_FACTOR. Set in
     * initDimen.
     */
    private int originalMissionImageHeight ;
    private int originalMissionImageWidth ;

    /**
     * Number of pixels the mission layout slides, and the delay in ms for each one-pixel step.
     * initDimen derives both so that one slide lasts about ANIMATION_DURATION_MILI_SECOND.
     */
    private int maxPadding;
    private long waitDuration;

    private SharedPreferences mSharedPref ;

    private static final float ZOOM_FACTOR = .40f;

    /**
     * Declared as a double so that initDimen divides in floating point before rounding up.
     */
    private static final double ANIMATION_DURATION_MILI_SECOND = 500 ;

    private enum SelectedMenu
    {
        MENU_MISSION,
        MENU_GAME_SETTINGS,
        MENU_LEADER_BOARD,
        MENU_SHARE,
        MENU_PLAY_TIME,
        MENU_CREDITS;
    }

    /**
     * Menu whose highlight is currently shown. It starts as mission, which matches the selected
     * mission image set in initDimen.
     */
    private SelectedMenu mSelectedOption ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initListeners();
    }

    private void initView()
    {
        FontsManager.initFormAssets(this, "fonts/OpenSans-Light.ttf");
        FontsManager.changeFonts(this);
        mSharedPref = getSharedPreferences("com.solvevia.secretagent2", Context.MODE_PRIVATE);
        mLayoutSettings = (LinearLayout) findViewById(R.id.ll_game_settings) ;
        mLayoutLeaderBoard = (LinearLayout) findViewById(R.id.ll_leader_board) ;
        mLayoutShare = (LinearLayout) findViewById(R.id.ll_share) ;
        mLayoutCredit = (LinearLayout) findViewById(R.id.ll_credits) ;
        mLayoutMission = (LinearLayout) findViewById(R.id.ll_mission) ;
        mTvGameSettings = (TextView) findViewById(R.id.tv_game_settings) ;
        mTvMission = (TextView) findViewById(R.id.tv_mission) ;
        mTvLeaderBoard = (TextView) findViewById(R.id.tv_leader_board) ;
        mTvShare = (TextView) findViewById(R.id.tv_share) ;
        mTvTotalPlayTime = (TextView) findViewById(R.id.tv_total_play_time) ;
        mTvTime = (TextView) findViewById(R.id.tv_time) ;
        mTvCredits = (TextView) findViewById(R.id.tv_credits) ;
        mIvGameSettings = (ImageView) findViewById(R.id.iv_game_settings) ;
        mIvMission = (ImageView) findViewById(R.id.iv_mission) ;
        mIvLeaderBoard = (ImageView) findViewById(R.id.iv_leader_board) ;
        mIvShare = (ImageView) findViewById(R.id.iv_share) ;
        mIvPlayTime = (ImageView) findViewById(R.id.iv_play_time) ;
        mIvCredits = (ImageView) findViewById(R.id.iv_credits) ;
        mSelectedOption = SelectedMenu.MENU_MISSION ;
        // Order matters here: initDimen needs mIvMission and mLayoutMission found above, and
        // initSettings reads the mSharedPref opened at the top.
        initDimen();
        initFragment();
        initSettings();
    }

    /**
     * Runs on every resume, so the labels and play time are re-read from Utils each time the
     * screen comes back to the front.
     */
    public void initText()
    {
        mTvGameSettings.setText(Utils.getString(0)) ;
        mTvMission.setText(Utils.getString(1)) ;
        mTvLeaderBoard.setText(Utils.getString(2)) ;
        mTvShare.setText(Utils.getString(3)) ;
        mTvTotalPlayTime.setText(Utils.getString(4)) ;
        mTvTime.setText(Utils.getString(18)) ;
        mTvCredits.setText(Utils.getString(5)) ;
        calculateTotalPlayTime();
    }

    private void initListeners()
    {
        mLayoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Each tap creates a new fragment. loadFragment replaces the container's content
                // even when this menu is already selected.
                loadFragment(new FragmentGameSettings(),SelectedMenu.MENU_GAME_SETTINGS);
            }
        });

        mLayoutMission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                loadFragment(new FragmentMission(),SelectedMenu.MENU_MISSION);
            }
        });

        mLayoutCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(MainActivity.this,ShowCreditsActivity.class));
            }
        });

        mLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Utils.shareApplication(MainActivity.this);
            }
        });

        mLayoutLeaderBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(MainActivity.this,LeaderBoardActivity.class));
            }
        });
    }

    private void initFragment()
    {
        Fragment fragment = new FragmentContainerMain() ;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // loadFragment later expects this container to be the first fragment in the manager's
        // list.
        fragmentManager.beginTransaction().replace(R.id.frame_layout_main,fragment).commit();
    }

    /**
     * Moves the highlight from the old menu to selectedMenu, then swaps the container's content.
     * Only the mission and settings listeners call this method, so the second switch handles just
     * those two, while the first switch resets any menu.
     */
    private void loadFragment(Fragment fragment, SelectedMenu selectedMenu)
    {
        // Tapping the current menu skips the highlight change, so the mission slide is not run
        // again.
        if (!mSelectedOption.equals(selectedMenu))
        {
            switch (mSelectedOption)
            {
                case MENU_MISSION:
                    changeTextViewColor(mTvMission , R.color.home_menu_text_color_unselected);
                    missionUnSelectAnimation();
                    break;

                case MENU_GAME_SETTINGS:
                    mIvGameSettings.setImageResource(R.drawable.ic_game_settings_unselected);
                    changeTextViewColor(mTvGameSettings , R.color.home_menu_text_color_unselected);
                    break;

                case MENU_LEADER_BOARD:
                    mIvLeaderBoard.setImageResource(R.drawable.ic_leader_board_unselected);
                    break;

                case MENU_SHARE:
                    mIvShare.setImageResource(R.drawable.ic_share_unselected);
                    break;

                case MENU_PLAY_TIME:
                    mIvPlayTime.setImageResource(R.drawable.ic_total);
                    break;

                case MENU_CREDITS:
                    mIvCredits.setImageResource(R.drawable.ic_credits_unselected);
                    break;
            }

            switch (selectedMenu)
            {
                case MENU_MISSION:
                    changeTextViewColor(mTvMission , R.color.home_menu_text_color_selected);
                    missionSelectAnimation();
                    break;

                case MENU_GAME_SETTINGS:
                    mIvGameSettings.setImageResource(R.drawable.ic_game_settings_selected);
                    changeTextViewColor(mTvGameSettings , R.color.home_menu_text_color_selected);
                    break;
            }

            mSelectedOption = selectedMenu ;
        }

        if (fragment != null)
        {
            // Casting index 0 relies on initFragment having put a FragmentContainerBase there. Any
            // other first fragment would throw ClassCastException.
            FragmentContainerBase fragmentHolderBase = (FragmentContainerBase) getSupportFragmentManager().getFragments().get(0) ;
            fragmentHolderBase.replaceFragment(fragment, false);
        }
    }

    /**
     * Slides the mission layout back to rest. The top padding steps from -maxPadding up to 0, one
     * pixel every waitDuration ms. With maxPadding 56 and waitDuration 9 that is 57 steps, about
     * 513 ms.
     */
    private void missionSelectAnimation()
    {
        mIvMission.setImageResource(R.drawable.ic_mission_selected);
        // Sleeping happens on this worker thread. The padding changes are posted because views may
        // be changed only on the main thread.
        new Thread(new Runnable() {
            int finishedAmount ;
            @Override
            public void run()
            {
                for (int i = maxPadding; i >= 0; i--) {
                    try {
                        Thread.sleep(waitDuration);
                        finishedAmount = i ;
                        mLayoutMission.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                mLayoutMission.setPadding(0, finishedAmount * -1, 0, 0);
                                mLayoutMission.invalidate();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Reverses missionSelectAnimation: the top padding goes from -1 down to -maxPadding in
     * maxPadding steps, which raises the layout's content by maxPadding pixels.
     */
    private void missionUnSelectAnimation()
    {
        mIvMission.setImageResource(R.drawable.ic_mission_unselected);
        new Thread(new Runnable() {
            int finishedAmount ;
            @Override
            public void run()
            {
                for (int i = 1; i <= maxPadding; i++)
                {
                    try
                    {
                        Thread.sleep(waitDuration);
                        finishedAmount = i ;
                        mLayoutMission.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                mLayoutMission.setPadding(0, finishedAmount * -1, 0, 0);
                                mLayoutMission.invalidate();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Example: a 100 px icon height gives an enlarged height of 100 + 0.40*100 = 140 px.
     * maxPadding is then (int)(140*0.40) = 56, and waitDuration is ceil(500/56) = 9 ms.
     */
    private void initDimen()
    {
        float height = getResources().getDimension(R.dimen.main_menu_mission_icon_height) ;
        float width = getResources().getDimension(R.dimen.main_menu_mission_icon_width) ;

        originalMissionImageHeight = (int) (height + (ZOOM_FACTOR * height));
        originalMissionImageWidth = (int) (width + (ZOOM_FACTOR * width));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(originalMissionImageWidth,originalMissionImageHeight);
        params.gravity = Gravity.CENTER ;
        mIvMission.setLayoutParams(params);
        // Shows the selected mission image at start, because mSelectedOption begins as mission.
        mIvMission.setImageResource(R.drawable.ic_mission_selected);

        maxPadding = (int) (originalMissionImageHeight * ZOOM_FACTOR);
        waitDuration = (int) Math.ceil(ANIMATION_DURATION_MILI_SECOND / maxPadding);

        mLayoutMission.invalidate();
    }

    private void changeTextViewColor(TextView textView , int color)
    {
        // Context.getColor exists only from API level M, so older levels use the Resources method.
        if (Constant.SDK_VERSION >= Build.VERSION_CODES.M)
        {
            textView.setTextColor(getColor(color));
        }else
        {
            textView.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Returns the same preferences file that initView opens. If the field is still null, the file
     * is opened here.
     */
    public SharedPreferences getSharedPref()
    {
        if (mSharedPref == null)
        {
            mSharedPref = getSharedPreferences("com.solvevia.secretagent2", Context.MODE_PRIVATE);
        }
        return mSharedPref ;
    }

    private void initSettings()
    {
        /* Initializing the Selected music and language setting option. If No option is selected then it sets Default option */
        Utils.IS_MUSIC_ON = mSharedPref.getBoolean("key_music_on_off" , true) ;
        // The stored music flag defaults to on and the language option to 1. selectLanguageArray
        // runs only after both values are set in Utils.
        Utils.SELECTED_LANGUAGE_OPTION = mSharedPref.getInt("key_selected_language_option", 1) ;
        Utils.selectLanguageArray();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        initText();
        // A null music flag counts as on, the same as in onPause.
        if (Utils.IS_MUSIC_ON == null  || Utils.IS_MUSIC_ON) {
            AppController.getInstance().playMusic();
        }
    }

    private void calculateTotalPlayTime() {
        // A negative total means the value has not been loaded yet. Only then is it read from
        // preferences (default 0), so an in-memory total already set is not overwritten.
        if (Utils.TOTAL_PLAY_TIME < 0) {
            Utils.TOTAL_PLAY_TIME = mSharedPref.getLong("key_total_play_time", 0);
        }
        /** Returns second */
        long second = Utils.TOTAL_PLAY_TIME / 1000;
        /** Returns  Hours*/
        long hours = second / 3600 ;

        // Example: 3,725,000 ms gives 3725 s, which is 1 hour with 125 s left, then 2 minutes and
        // 5 seconds, shown as 01:02:05.
        second = second % 3600 ;
        /** Calculating minute */
        long minute = second / 60 ;

        /** Now second  is less than a minute*/
        second = second % 60 ;

        StringBuilder timeText = new StringBuilder() ;

        // Each part is padded to two digits. Hours of 100 or more print all their digits, for
        // example 123:04:05.
        if (hours < 10) {
            timeText.append('0').append(hours);
        } else {
            timeText.append(hours);
        }
        timeText.append(':');
        if (minute < 10) {
            timeText.append('0').append(minute);
        } else {
            timeText.append(minute);
        }
        timeText.append(':');
        if (second < 10) {
            timeText.append('0').append(second);
        } else {
            timeText.append(second);
        }
        mTvTime.setText(timeText);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (Utils.IS_MUSIC_ON == null || Utils.IS_MUSIC_ON) {
            AppController.getInstance().pauseMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the music whatever the music setting is, unlike onPause.
        AppController.getInstance().stopMusic();
    }
}
