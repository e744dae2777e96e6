/*
 * Pages the settings ViewPager through the given fragment list, one page per element in list
 * order.
 */
package com.solvevia.secretagent2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvevia.secretagent2.fragment.gamesettings.FragmentSettingsBase;

import java.util.List;

/**
 * One page per settings menu.
 */
public class AdapterPagerSettings extends FragmentPagerAdapter {

    private List<FragmentSettingsBase> mFragmentList;

    public AdapterPagerSettings(FragmentManager fm, List<FragmentSettingsBase> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount(), so get stays within the list.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
