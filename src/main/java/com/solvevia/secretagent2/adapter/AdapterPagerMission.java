/*
 * Pages a mission ViewPager through the given fragment list: page n shows element n, and there are
 * as many pages as the list holds.
 */
package com.solvevia.secretagent2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvevia.secretagent2.fragment.FragmentMissionItem;

import java.util.List;

/**
 * One page per mission card.
 */
public class AdapterPagerMission extends FragmentPagerAdapter {

    private List<FragmentMissionItem> mFragmentList;

    public AdapterPagerMission(FragmentManager fm, List<FragmentMissionItem> fragmentList) {
        super(fm);
        // The list is kept as passed, so changes to it reach the pager once the adapter is
        // notified.
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
