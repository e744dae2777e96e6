/*
 * Shows the three settings pages (sound, help, language) side by side in a PagerContainer,
 * enlarging the selected page and shrinking its neighbours. initView builds the pages and the
 * adapter. Page changes arrive through onPageSelected, which records curPageIndex and resizes
 * pages, and each page's onResume reads that index back to pick its own size. onLanguageChange
 * lets the language page refresh the text of all three pages after a switch.
 */
package com.solvevia.secretagent2.fragment.gamesettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.adapter.AdapterPagerSettings;
import com.solvevia.secretagent2.fragment.FragmentBase;
import com.solvevia.secretagent2.widget.PagerContainer;

import java.util.ArrayList;
import java.util.List;

public class FragmentGameSettings extends FragmentBase implements PagerContainer.OnPageSelectedListener {

    private View myView;
    private PagerContainer mContainer;
    private AdapterPagerSettings mAdapterPagerSettings;

    private FragmentSettingsBase mFragmentMusic;
    private FragmentSettingsBase mFragmentHelp;
    private FragmentSettingsBase mFragmentLanguage;

    private List<FragmentSettingsBase> fragmentList;

    private int curPageIndex;

    public FragmentGameSettings() {
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_settings, container, false);
    }

    @Override
    protected void initView(View view) {
        myView = view;
        initPager();
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Called by FragmentLanguage after the language changes. It uses the page fields directly, so
     * initPager must have run first.
     */
    public void onLanguageChange() {
        mFragmentMusic.initText();
        mFragmentHelp.initText();
        mFragmentLanguage.initText();
    }

    private void initPager() {
        mContainer = (PagerContainer) myView.findViewById(R.id.pager_container);
        mContainer.setOnPageSelectedListener(this);
        ViewPager pager = mContainer.getViewPager();
        fragmentList = new ArrayList<>();

        Bundle bundle = new Bundle();
        // Each page gets its MENU_* constant under game_settings_menu, and FragmentSettingsBase
        // compares that value with curPageIndex. So each constant must equal the page's position
        // in fragmentList: sound 0, help 1, language 2.
        bundle.putInt("game_settings_menu", FragmentSettingsBase.MENU_SOUND);
        mFragmentMusic = new FragmentMusic();
        mFragmentMusic.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("game_settings_menu", FragmentSettingsBase.MENU_HELP);
        mFragmentHelp = new FragmentHelp();
        mFragmentHelp.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("game_settings_menu", FragmentSettingsBase.MENU_LANGUAGE);
        mFragmentLanguage = new FragmentLanguage();
        mFragmentLanguage.setArguments(bundle2);

        fragmentList.add(mFragmentMusic);
        fragmentList.add(mFragmentHelp);
        fragmentList.add(mFragmentLanguage);

        mAdapterPagerSettings = new AdapterPagerSettings(getChildFragmentManager(), fragmentList);

        pager.setAdapter(mAdapterPagerSettings);
        // With a limit of 3, the pager keeps all three pages' views instead of destroying
        // off-screen ones, so resizing and text updates still reach them.
        pager.setOffscreenPageLimit(fragmentList.size());
        pager.setPageMargin(15);
        // Opens on the middle (help) page, since MENU_HELP is 1.
        pager.setCurrentItem(FragmentSettingsBase.MENU_HELP);

        pager.setClipChildren(false);
    }

    @Override
    public void onPageSelected(int position) {
        curPageIndex = position;
        // Example: selecting position 2 enlarges page 2 and shrinks page 1; there is no page 3, so
        // the second bounds check skips it.
        fragmentList.get(position).increaseMainViewSize();
        if (position > 0) {
            fragmentList.get(position - 1).reduceMainViewSize();
        }
        if (position < fragmentList.size() - 1) {
            fragmentList.get(position + 1).reduceMainViewSize();
        }
    }

    public int getCurPageIndex() {
        return curPageIndex;
    }

    public void setCurPageIndex(int curPageIndex) {
        this.curPageIndex = curPageIndex;
    }
}
