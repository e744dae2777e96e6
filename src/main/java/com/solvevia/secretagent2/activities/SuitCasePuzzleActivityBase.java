/*
 * Plays a video that stops at a subclass-defined time and shows a three-wheel combination lock
 * with three lives over it. onResume calls startVideoPlay, which sets the video and builds a fresh
 * audio player; once the video is prepared, a thread runs the subclass's showDocumentPuzzle to
 * watch the position. Turning the lock switch off compares the wheels with the three combination
 * fields: a match moves on through showNextGamePlay, and three misses open GameOverActivity. The
 * static triedCombination and isPuzzleVisible are shared by all instances until they are reset.
 */
package com.solvevia.secretagent2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Utils;
import com.solvevia.secretagent2.widget.MySwitch;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public abstract class SuitCasePuzzleActivityBase extends SecretAgent2ActivityBase implements View.OnClickListener{
	
	protected VideoView mVideoView;
	protected WheelView mWheel1;
	protected WheelView mWheel2;
	protected WheelView mWheel3;
	protected MySwitch mSwitchLock;
	/**
	 * Digits from 0 to 9, set by initVariables and compared with getCurrentItem of the matching
	 * wheel.
	 */
	protected int LOCK_COMBINATION1;	// password 1
	protected int LOCK_COMBINATION2;	// password 2
	protected int LOCK_COMBINATION3;	// password 3
	
	protected boolean isBackPressed;
	/**
	 * Set by onPause so the polling loop of showDocumentPuzzle exits.
	 */
	protected volatile boolean isEndBgThread;
	protected RelativeLayout mLayoutPuzzle;
	/**
	 * Failed attempts so far, 0 to 2 between checks; because it is static, a recreated screen
	 * shows the lives already lost.
	 */
	protected static int triedCombination;
	/**
	 * True only while the lock layout is showing; onResume, reload, back and shut-down clear it so
	 * startVideoPlay restarts the video.
	 */
	protected static boolean isPuzzleVisible;
	protected List<ImageView> mLifeImages;	// life 
	protected MediaPlayer mAudioPlayer;
	protected boolean wheelScrolled = false;
	protected int PAUSE_VIDEO_TIME;	// video position in milliseconds at which the puzzle is shown
	protected SharedPreferences mSharedPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutID());
		initView();
		initListeners();
		
	}

	private void initView() {
		mSharedPref = getSharedPreferences("com.solvevia.secretagent2", MODE_PRIVATE);
		mLayoutPuzzle = (RelativeLayout)findViewById(R.id.rl_puzzle);
		
		mWheel1 = initWheel(R.id.passw_1);
		mWheel2 = initWheel(R.id.passw_2);
		mWheel3 = initWheel(R.id.passw_3);
		
		// All wheels start at 7, replacing the random position initWheel gave them.
		mWheel1.setCurrentItem(7);
		mWheel2.setCurrentItem(7);
		mWheel3.setCurrentItem(7);
		
		mSwitchLock = (MySwitch)findViewById(R.id.switch_lock);
		mSwitchLock.setChecked(true);
		// initVariables runs before initVideoView, so subclasses set PAUSE_VIDEO_TIME, the
		// combination and their own views before onResume starts playback.
		initVariables();
		initImageView();
		initVideoView();
	}
	
	private void initImageView() {
		mLifeImages = new ArrayList<ImageView>();
		mLifeImages.add((ImageView)findViewById(R.id.imageView1));
		mLifeImages.add((ImageView)findViewById(R.id.imageView2));
		mLifeImages.add((ImageView)findViewById(R.id.imageView3));
		// Images before index triedCombination keep the layout's image; with triedCombination 1,
		// only the second and third are set active.
		for (int i = triedCombination; i < mLifeImages.size(); i++) {
			mLifeImages.get(i).setImageResource(R.drawable.ic_lifeactive);
		}
	}
	
	private void initListeners() {
		
		mSwitchLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				dialFunction(isChecked);
			}
			
		});
		
		
	}
	
	private void initVideoView() {
		mVideoView = (VideoView) findViewById(R.id.vv_third);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
     
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
		params.width =  displayMetrics.widthPixels;
		params.height = displayMetrics.heightPixels;
		params.leftMargin = 0;
		mVideoView.setLayoutParams(params);
	}
	
	/**
	 * Only the unchecked state is tested; the setChecked(true) after a miss fires this method
	 * again with true, which does nothing.
	 */
	private void dialFunction(boolean isChecked) {
		 if (!isChecked) {
			int pass1=mWheel1.getCurrentItem();
			int pass2=mWheel2.getCurrentItem();
			int pass3=mWheel3.getCurrentItem();
			if(pass1==LOCK_COMBINATION1 && pass2==LOCK_COMBINATION2 && pass3==LOCK_COMBINATION3){
		       //Successful combination
				triedCombination= 0;
		       mVideoView.stopPlayback();
		       if(mAudioPlayer!=null){
		       mAudioPlayer.stop();
		       }
		       isPuzzleVisible = false;
		       showNextGamePlay();
			}else{
				triedCombination++;
				// The count is raised first, so the first miss greys image 0 and the third greys
				// image 2 before game over resets the count.
				mLifeImages.get(triedCombination - 1).setImageResource(R.drawable.ic_lifeinactive);
				vibrate(100);
				mSwitchLock.setChecked(true);
				if (triedCombination >= 3) {
					 triedCombination= 0;
					 isPuzzleVisible = false;
				     startGameOverActivity();
				}
			}
		}
	}
	
	private void startVideoPlay() {
		
		// Set some objects visibility--visible or gone
		
		String filePath = getVideoPath();
		if (filePath != null) {
			mVideoView.setVideoURI(Uri.parse(filePath));
		}
		
		// Only a fresh start registers the prepared listener and builds a new audio player, which
		// replaces the one onPause stopped.
		if (!isPuzzleVisible) {
			videoProgress();
		}
	
		mLayoutPuzzle.setVisibility(View.GONE);
		mVideoView.start();
		if (isPuzzleVisible) {
			mVideoView.seekTo(PAUSE_VIDEO_TIME);
			mVideoView.pause();
			mLayoutPuzzle.setVisibility(View.VISIBLE);
		} else {
			mVideoView.resume();
			try {
				// Audio starts 500 ms after the video is told to play, using the player
				// videoProgress just created.
				mLayoutPuzzle.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mAudioPlayer.start();
					}
				}, 500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private void videoProgress() {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				isEndBgThread = false;
				// Each prepare starts a new polling thread; isEndBgThread is cleared first so a
				// thread started after a pause does not exit at once.
				new Thread(new VideoProgress()).start();
			}
			
		});
		// The player of the previous play is done with.
		if (mAudioPlayer != null) {
			mAudioPlayer.release();
		}
		mAudioPlayer = MediaPlayer.create(this, getAudioID());
	}
	
	private class VideoProgress implements Runnable {

		@Override
		public void run() {
			try {
				showDocumentPuzzle();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
    }

	private void startGameOverActivity() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
		}
		Intent intent = new Intent();
		// The game-over time is stored under key_previous_time before GameOverActivity starts.
		mSharedPref.edit().putLong("key_previous_time", Utils.getCurrentTimeInMilliSecond()).commit();
		intent.setClass(this, GameOverActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		int id =v.getId();
		switch (id) {
		// Both buttons clear isPuzzleVisible, so a reload restarts the video from the beginning.
		case R.id.ib_shut_down_btn:
			finish();
			isPuzzleVisible = false;
			break;
		case R.id.ib_reload_btn:
			isPuzzleVisible = false;
			startVideoPlay();
			break;
		default:
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isPuzzleVisible = false;
		startVideoPlay();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// isBackPressed keeps a puzzle-show step already posted by the polling thread from showing
		// the lock while the screen closes.
		isBackPressed = true;
		isPuzzleVisible = false;
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			mAudioPlayer.release();
		}
		
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the polling loop; the audio player is only stopped, not prepared, because onResume
		// builds a new one through videoProgress.
		isEndBgThread = true;
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
		}
		
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}
	
	protected WheelView initWheel(int id) {
		WheelView wheel = getWheel(id);
		// Cyclic wheel of the digits 0 to 9, so scrolling past 9 wraps to 0.
		wheel.setViewAdapter(new NumericWheelAdapter(this, 0, 9));
		wheel.setCurrentItem((int) (Math.random() * 10));
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		return wheel;
	}

	/**
	 * Finds wheel by id
	 * 
	 * @param id
	 *            the wheel id
	 * @return the wheel with passed id
	 */
	protected WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}
	
	/**
	 * Tests the values of all three wheels
	 * 
	 * @param pass1
	 *            the expected value of the first wheel
	 * @param pass2
	 *            the expected value of the second wheel
	 * @param pass3
	 *            the expected value of the third wheel
	 * @return true if all wheels get expected values
	 */
	protected boolean testPin(int pass1, int pass2, int pass3) {
		// Reads the wheels by view id, independently of the combination fields.
		return testWheelValue(R.id.passw_1, pass1) && testWheelValue(R.id.passw_2, pass2) &&
				testWheelValue(R.id.passw_3, pass3);
	}
	/**
	 * Tests wheel value
	 * 
	 * @param id
	 *            the wheel id
	 * @param value
	 *            the value to test
	 * @return true if wheel gets expected value
	 */
	protected boolean testWheelValue(int id, int value) {
		return getWheel(id).getCurrentItem() == value;
	}
	
	/**
	 * Scrolls the wheel
	 * 
	 * @param id
	 *            the wheel id
	 */
	protected void mixWheel(int id) {
		WheelView wheel = getWheel(id);
		// (int)(Math.random() * 50) ranges from 0 to 49, so the wheel scrolls between -25 and 24
		// items over 2000 ms.
		wheel.scroll(-25 + (int) (Math.random() * 50), 2000);
	}
	
	
	/**
	 * Scroll listener
	 */
	protected OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		
	
		public void onScrollingStarted(WheelView wheel) {
			// wheelScrolled stays true from the start to the end of a scroll.
			wheelScrolled = true;
		}
		
	
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
		}
	};
	
	/**
	 * Change listener
	 */
	protected OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
			}
		}
	};
	
	private void vibrate(long millisecond) {
		// The vibrator service lookup can return null, in which case no vibration happens.
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) {
			v.vibrate(millisecond);
		}
	}
	
	/**
	 *  Implemented by sub classes
	 *  
	 */
	
	protected abstract void initVariables();
	
	/**
	 * @return audio resource id
	 */
	protected abstract int getAudioID();
	
	/**
	 * @return return file path from string or null if not exists.
	 */
	protected abstract String getVideoPath();
	
	protected abstract void showNextGamePlay();
	
	protected abstract int getLayoutID();
	
	protected abstract void showDocumentPuzzle();
}
