/*
 * Plays one full-screen video resource with a separate audio track and timed subtitles, then hands
 * control to whatever screen a subclass opens next. onCreate sets up the window and layout, then
 * initView reads the subclass's subtitle tables and builds the video view, the audio player and
 * the completion listener. Once the video is prepared, a background thread polls its position and
 * posts subtitle show and hide steps to the text view. The completion listener, onPause and that
 * thread share isEndBgThread and isOnPause, which stop the polling and keep a paused screen from
 * moving on.
 */
package com.solvevia.secretagent2.activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Utils;

public abstract class SimpleVideoActivityBase extends SecretAgent2ActivityBase {
	
	protected VideoView mVideoView;
	protected TextView mTvSubTitle;
	protected volatile boolean isEndBgThread;	// if user leave from game..kill thread :D
	private int[] subtitleArrayStart;	// subtitle array start time in milliseconds
	private int[] subtitleArrayEnd;	// subtitle array in end time in milliseconds
	/**
	 * Parallel to the start and end arrays: entry i is passed to Utils.getString while the
	 * position lies in window i.
	 */
	private int[] subtitleStringsIds;
	/**
	 * Static, so the screen size measured by the first instance is reused by every later instance
	 * in the process.
	 */
	protected static Integer mWidthPixels;
	protected static Integer mHeightPixels;
	protected SharedPreferences mSharedPref;
	protected MediaPlayer mAudioPlayer;
	/**
	 * Set by onPause and cleared by onResume; the completion listener moves to the next screen
	 * only while it is false.
	 */
	protected boolean isOnPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title and fullscreen requests come before super.onCreate and setContentView, because
		// window features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_video_base_layout);
		initView();
		
	}

	private void initView() {
		mSharedPref = getSharedPreferences("com.solvevia.secretagent2", MODE_PRIVATE);
		mTvSubTitle = (TextView) findViewById(R.id.tv_subtitle);
		isEndBgThread = false;
		
		// The tables are read before initVideoView, because runSubtitleThread, which it calls,
		// checks subtitleStringsIds.
		subtitleArrayStart = getSubtitleArrayStart();
		subtitleArrayEnd = getSubtitleArrayEnd();
		subtitleStringsIds = getSubtitleStringsIds();		
		
		initVideoView();
	}
	
	private void initVideoView() {
		mVideoView = (VideoView) findViewById(R.id.vv_first);
		// Measured once per process; the video is then stretched to the full display size with no
		// left margin.
		if (mWidthPixels == null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			mWidthPixels = displayMetrics.widthPixels;
			mHeightPixels = displayMetrics.heightPixels;
		}
	     
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
		params.width =  mWidthPixels;
		params.height = mHeightPixels;
		params.leftMargin = 0;
		mVideoView.setLayoutParams(params);
		
		String filePath = getVideoPath();
		// A null path leaves the audio player null and sets no listeners, which is why the
		// lifecycle methods check for null.
		if (filePath != null) {
			mAudioPlayer = MediaPlayer.create(this, getAudioID());
			mVideoView.setVideoURI(Uri.parse(filePath));
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Completion stops both players and ends the subtitle loop before the
					// subclass's showNextGamePlay runs.
					isEndBgThread = true;
					mAudioPlayer.stop();
					mp.stop();
					if(!isOnPause){
					showNextGamePlay();
					}
				}
			});
			runSubtitleThread();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isOnPause = false;
		if (mVideoView != null) {
			// start, and resume if the video is not yet playing, reopen the video that onPause
			// released with stopPlayback.
			mVideoView.start();
			if (!mVideoView.isPlaying()) {
				mVideoView.resume();
			}
		}
		
		if (mAudioPlayer != null) {
			// onPause leaves the player prepared again, so it starts from the beginning with the
			// reopened video. A failure to start is caught, so onResume can finish.
			try {
				mAudioPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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
		isOnPause = true;
		// A MediaPlayer must be prepared again after stop before start can be called, hence
		// prepare right after stop.
		isEndBgThread = true;
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			try {
				mAudioPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}
	
	private void runSubtitleThread() {
		// With a null or empty id table no prepared listener is set, so no subtitle thread ever
		// starts.
		if (subtitleStringsIds!= null && subtitleStringsIds.length > 0) {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Cleared here because a resumed video prepares again and needs a new polling
				// thread after onPause ended the previous one.
				isEndBgThread = false;
				new Thread(new Runnable() {
					private int duration;
					private int currentPos;
					private int index;

					@Override
					public void run() {
						try {
							boolean isLoopEnd = false;
							duration = mVideoView.getDuration();
							do {
								currentPos = mVideoView.getCurrentPosition();
								index = getSubtitleIndex(currentPos);
								// The loop ends when the position passes the duration, or when
								// completion or onPause sets isEndBgThread.
								if (currentPos > duration) {
									isLoopEnd = true;
								} else if (index >= 0) {
									mTvSubTitle.post(new Runnable() {
										
										@Override
										public void run() {
											mTvSubTitle.setText(Utils.getString(subtitleStringsIds[index]));
											mTvSubTitle.setVisibility(View.VISIBLE);
										}
									});
									// Sleeps for the window length plus 200 ms, so the position is
									// past the window at the next poll; a window from 1000 to
									// 15000 ms sleeps 14200 ms.
									Thread.sleep(subtitleArrayEnd[index]-subtitleArrayStart[index] + 200);
									mTvSubTitle.post(new Runnable() {
										
										@Override
										public void run() {
											mTvSubTitle.setVisibility(View.GONE);
										}
									});
									
								}
							} while (!isLoopEnd && !isEndBgThread);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
		});
		
		}
	}
	
	/**
	 * Linear scan that returns the first window containing currentPos, inclusive at both ends, or
	 * -1 when none matches; with a single window from 1000 to 15000, position 15000 gives 0 and
	 * 15001 gives -1.
	 */
	private int getSubtitleIndex(int currentPos) {
		int index = -1;
		for (int i = 0; i < subtitleArrayStart.length; i++) {
			if (currentPos >= subtitleArrayStart[i]
					&& currentPos <= subtitleArrayEnd[i]) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 *  Implemented by sub classes
	 *  
	 */
	
	/**
	 * @return audio resource id
	 */
	protected abstract int getAudioID();
	
	/**
	 * @return return file path from string or null if not exists.
	 */
	protected abstract String getVideoPath();
	
	protected abstract void showNextGamePlay();
	
	protected abstract int[] getSubtitleArrayStart();
	
	protected abstract int[] getSubtitleArrayEnd();
	
	protected abstract int[] getSubtitleStringsIds();
}
