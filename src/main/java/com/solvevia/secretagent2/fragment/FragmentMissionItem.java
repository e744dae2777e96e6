/*
 * Renders one mission card: an image chosen by the mission_no argument and a play label. Clicking
 * the label opens another installed app by package name (or its store page), continues this game,
 * or shows a notice. Continuing reads saved progress from MainActivity's shared preferences and
 * opens the next video or puzzle screen, unless a recent stored time calls for the game-over
 * screen. The parent FragmentMission drives card size through increaseImageSize and
 * reduceImageSize, and each card sizes itself again in onResume from the parent's current page.
 */
package com.solvevia.secretagent2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.activities.EightVideoActivity;
import com.solvevia.secretagent2.activities.EleventhVideoActivityPadlock;
import com.solvevia.secretagent2.activities.FifthVideoActivity;
import com.solvevia.secretagent2.activities.FirstVideoActivity;
import com.solvevia.secretagent2.activities.FourthVideoActivityPart1;
import com.solvevia.secretagent2.activities.FourthVideoSuitCasePuzzleActivity;
import com.solvevia.secretagent2.activities.GameOverActivity;
import com.solvevia.secretagent2.activities.MainActivity;
import com.solvevia.secretagent2.activities.NinthVideoActivityPadlock;
import com.solvevia.secretagent2.activities.SecondVideoActivity;
import com.solvevia.secretagent2.activities.SeventhVideoActivity;
import com.solvevia.secretagent2.activities.SixthVideoPart1Activity;
import com.solvevia.secretagent2.activities.SixthVideoPart2Activity;
import com.solvevia.secretagent2.activities.TenthVideoActivityPadlock;
import com.solvevia.secretagent2.activities.ThirdVideoActivity;
import com.solvevia.secretagent2.activities.ThirdVideoActivityPart1;
import com.solvevia.secretagent2.activities.ThirteenthVideoActivity;
import com.solvevia.secretagent2.activities.TwelfthVideoActivity;
import com.solvevia.secretagent2.utilities.Utils;

public class FragmentMissionItem extends Fragment {

	/**
	 * These values are the card indices 0, 1 and 2, matching both the mission_no set by
	 * FragmentMission and the pager positions.
	 */
	public static final int MISSION_1 = 0x0;
	public static final int MISSION_2 = MISSION_1 + 1;
	public static final int MISSION_3 = MISSION_2 + 1;

	private ImageView mIvMission;
	private TextView mTvText;
	private View mView;
	private int dimen;
	private int missionNo;
	private SharedPreferences mSharedPref;
	public static final int[] imageIds = {R.drawable.image_mission_1,
			R.drawable.image_mission_2, R.drawable.image_mission_3};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.item_pager_adapter_mission, container, false);
		initView();
		return mView;
	}

	private void initView() {
		mSharedPref = ((MainActivity)getActivity()).getSharedPref();
		dimen =(int) getActivity().getResources().getDimension(R.dimen.pad_lock_width);
		// A card made without the argument gets -1, which sets no image and matches no click case.
		missionNo = this.getArguments().getInt("mission_no", -1);
		mIvMission = (ImageView) mView.findViewById(R.id.iv_mission_item);
		mTvText = (TextView) mView.findViewById(R.id.tv_play_option);

		if(missionNo >= 0){
    		mIvMission.setImageResource(imageIds[missionNo]);
		}

		mTvText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(missionNo){
					case MISSION_1:
						openSecretAgent1();
						break;
					case MISSION_2:
						playGame();
						break;
					case MISSION_3:
						Toast.makeText(getActivity(), "Coming soon...",Toast.LENGTH_LONG).show();
						break;
				}
			}
		});
	}

	private void playGame() {
		if(isShowGameOverScreen()){
			Intent intent = new Intent();
			intent.setClass(getActivity(), GameOverActivity.class);
			startActivity(intent);
		}else{
			// The stored value plus one selects the screen: a missing key gives 0, so index 1 and
			// FirstVideoActivity; a stored 5 gives 6 and FourthVideoSuitCasePuzzleActivity.
			int index = mSharedPref.getInt("key_game_progress_to_video", 0);
			index = index + 1;
			Intent intent = new Intent();
			switch (index){
				case 1:
					intent.setClass(getActivity(), FirstVideoActivity.class);
					break;
				case 2:
					intent.setClass(getActivity(), SecondVideoActivity.class);
					break;
				case 3:
					intent.setClass(getActivity(), ThirdVideoActivityPart1.class);
					break;
				case 4:
					intent.setClass(getActivity(), ThirdVideoActivity.class);
					break;
				case 5:
					intent.setClass(getActivity(), FourthVideoActivityPart1.class);
					break;
				case 6:
					intent.setClass(getActivity(), FourthVideoSuitCasePuzzleActivity.class);
					break;
				case 7:
					intent.setClass(getActivity(), FifthVideoActivity.class);
					break;
				case 8:
					intent.setClass(getActivity(), SixthVideoPart1Activity.class);
					break;
				case 9:
					intent.setClass(getActivity(), SixthVideoPart2Activity.class);
					break;
				case 10:
					intent.setClass(getActivity(), SeventhVideoActivity.class);
					break;
				case 11:
					intent.setClass(getActivity(), EightVideoActivity.class);
					break;
				case 12:
					intent.setClass(getActivity(), NinthVideoActivityPadlock.class);
					break;
				case 13:
					intent.setClass(getActivity(), TenthVideoActivityPadlock.class);
					break;
				case 14:
					intent.setClass(getActivity(), EleventhVideoActivityPadlock.class);
					break;
				case 15:
					intent.setClass(getActivity(), TwelfthVideoActivity.class);
					break;
				case 16:
					intent.setClass(getActivity(), ThirteenthVideoActivity.class);
					break;
				// Any index outside 1 to 16, as from a negative or larger stored value, starts
				// over at FirstVideoActivity.
				default:
					intent.setClass(getActivity(), FirstVideoActivity.class);
					break;
			}

			startActivity(intent);
		}
	}

	/**
	 * Hides the label and narrows the image to 70% of pad_lock_width, leaving its height as is;
	 * 200 px gives 140. It does nothing before this card's view has been created.
	 */
	public void reduceImageSize(){
		if(mView != null) {
			mTvText.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvMission.getLayoutParams();
			layoutParams.width = (int) (dimen * 0.7f);
			mIvMission.setLayoutParams(layoutParams);
			mIvMission.invalidate();
		}
	}

	public void increaseImageSize(){
		// The pager may select a card before onCreateView has set mView, so getView is tried.
		// mView must be set before initView, because initView looks up its children in it.
		if(mView == null){
			mView = getView();
			if(mView == null){
				return;
			}
			initView();
		}
		mTvText.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvMission.getLayoutParams();
		// Both dimensions go back to MATCH_PARENT, undoing the fixed width set by reduceImageSize.
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		mIvMission.setLayoutParams(layoutParams);
		mIvMission.invalidate();
	}

	private void openSecretAgent1() {
		// Falls back to the store page only when the app could not be launched. If opening that
		// page throws, for example because no activity handles the URI, a toast is shown instead.
		if(!openApp(getActivity(), "com.siliconorchard.secretagent")){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.siliconorchard.secretagent"));
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Unable to Connect Try Again...",Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the package has a launch intent and starting it throws nothing; any
	 * exception is caught and reported as false.
	 */
	public static boolean openApp(Context context, String packageName) {
		boolean isSuccess = false;
		PackageManager manager = context.getPackageManager();
		try {
			Intent i = manager.getLaunchIntentForPackage(packageName);
			if (i == null) {
				isSuccess = false;
			}else{
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				context.startActivity(i);
				isSuccess = true;
			}
		} catch (Exception e) {
			isSuccess = false;
		}

		return isSuccess;
	}

	private boolean isShowGameOverScreen() {
		boolean isShowGameOver = false;
		// -1 marks no stored time. The sum equals 15999 minus the elapsed time (the Utils time
		// minus the stored value), so game over shows while under 13999 ms have passed; for
		// example, 5000 ms gives 10999. From 13999 ms on, the key is reset to -1, so later checks
		// go straight to progress.
		long prevTimeInMillis = mSharedPref.getLong("key_previous_time", -1);
		if(prevTimeInMillis > 0){
			long timeDiff = 15000L - Utils.getCurrentTimeInMilliSecond() + prevTimeInMillis + 999L;
			if(timeDiff > 2000L){
				isShowGameOver = true;
			}else{
				mSharedPref.edit().putLong("key_previous_time", -1).commit();
				isShowGameOver = false;
			}
		}
		return isShowGameOver;
	}

	private void initText() {
		// Sets the play label text from Utils.getString each time the card resumes.
		switch (missionNo){
			case MISSION_1:
				mTvText.setText(Utils.getString(33));
				break;
			case MISSION_2:
				mTvText.setText(Utils.getString(6));
				break;
			case MISSION_3:
				mTvText.setText(Utils.getString(34));
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The parent must be FragmentMission. Comparing its current page with this card's index
		// restores the enlarged or shrunk state after the card's view is rebuilt.
		int page = ((FragmentMission)getParentFragment()).getCurPageIndex();
		initText();
		if(page != missionNo){
			reduceImageSize();
		}else{
			increaseImageSize();
		}
	}
}
