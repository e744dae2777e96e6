/*
 * Shows the mission cards in a ViewPager held by a PagerContainer, with one FragmentMissionItem
 * for each entry of FragmentMissionItem.imageIds, each told its index through the mission_no
 * argument. initView builds the card list first and then wires the pager, which starts on
 * MISSION_2. On each page selection the chosen card is enlarged and its neighbours are shrunk. The
 * selected index is kept in curPageIndex, which each card reads in its onResume to size itself.
 * The host activity must be MainActivity.
 */
package com.solvevia.secretagent2.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.activities.MainActivity;
import com.solvevia.secretagent2.adapter.AdapterPagerMission;
import com.solvevia.secretagent2.widget.PagerContainer;

import java.util.ArrayList;
import java.util.List;

public class FragmentMission extends FragmentBase implements PagerContainer.OnPageSelectedListener {

	private PagerContainer mContainer;
	private List<FragmentMissionItem> fragmentList;
	private View myView;
	private AdapterPagerMission mAdapterPagerMission;
	private static int[] IMAGE_RESOURCE_ARRAY = {R.drawable.image_mission_1,
			R.drawable.image_mission_2, R.drawable.image_mission_3};
	private SharedPreferences mSharedPref;
	private int curPageIndex;

	@Nullable
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mission, container,false);
	}

	@Override
	protected void initView(View mRoot) {
		mSharedPref = ((MainActivity)getActivity()).getSharedPref();
		myView = mRoot;
		initFragments();
		initPager();
	}

	@Override
	protected void initListeners() {

	}

	private void initFragments() {
		// Must match setCurrentItem(MISSION_2) in initPager, so getCurPageIndex is right before
		// any selection callback fires.
		curPageIndex = FragmentMissionItem.MISSION_2;
		fragmentList = new ArrayList<FragmentMissionItem>();
		for(int i = 0; i < FragmentMissionItem.imageIds.length; i++){
			FragmentMissionItem fragment = new FragmentMissionItem();
			Bundle bundle = new Bundle();
			bundle.putInt("mission_no", i);
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}
		// When this view is made anew (back stack, re-creation), the pager shows the cards that the
		// child manager kept, so those take their places in the list.
		for (Fragment kept : getChildFragmentManager().getFragments()) {
			// The mission_no argument is the list index, so a kept card replaces the fresh one
			// made for the same position.
			fragmentList.set(kept.getArguments().getInt("mission_no"), (FragmentMissionItem) kept);
		}
	}

	private void initPager() {
		mContainer = (PagerContainer) myView.findViewById(R.id.pager_container);
		mContainer.setOnPageSelectedListener(this);
		ViewPager pager = mContainer.getViewPager();
		FragmentPagerAdapter adapter = new AdapterPagerMission(getChildFragmentManager(), fragmentList);
		pager.setAdapter(adapter);
		// A limit equal to the card count keeps every card alive, so resizing in onPageSelected
		// reaches neighbours that are off screen.
		pager.setOffscreenPageLimit(fragmentList.size());
		pager.setPageMargin(15);
		pager.setCurrentItem(FragmentMissionItem.MISSION_2);
		// Turning off clipping lets pages draw outside their own bounds, so the shrunk neighbours
		// can show beside the selected card.
		pager.setClipChildren(false);
	}

	@Override
	public void onPageSelected(int position) {
		curPageIndex = position;
		// Position 0 has no left neighbour and the last position has no right one; for position 1
		// of three, cards 0 and 2 are both shrunk.
		fragmentList.get(position).increaseImageSize();
		if(position > 0){
			fragmentList.get(position - 1).reduceImageSize();
		}
		if(position < fragmentList.size() - 1){
			fragmentList.get(position + 1).reduceImageSize();
		}
	}

	public int getCurPageIndex() {
		return curPageIndex;
	}

	public void setCurPageIndex(int curPageIndex) {
		this.curPageIndex = curPageIndex;
	}


}
