/*
 * Plays the first part of the third video scene full screen with a language-specific audio track
 * and then judges a tapping challenge. Once the video is prepared, a polling thread reads the
 * playback position and posts subtitle changes to the UI. Near the end it reveals the tap layout
 * and fills the circular progress bar. Taps on the left button raise mTapCount. When the video
 * completes, fewer than 4 taps lead to GameOverActivity; otherwise progress value 3 is saved and
 * ThirdVideoActivity starts. onPause ends the poller and stops both players, and onResume starts
 * them again.
 */
package com.solvevia.secretagent2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class ThirdVideoActivityPart1 extends SecretAgent2ActivityBase {

	private Button mBtnTapLeft;
	private VideoView mVideoView;
	private TextView mTvTapTimes, mTvSubTitle;
	private LinearLayout mLayoutTap;
	/**
	 * Counts taps since initView set it to 0; nothing shown here resets it on resume.
	 */
	private short mTapCount;
	private ProgressBar mProgress;
	private MediaPlayer mAudioPlayer;
	private SharedPreferences mSharedPref;
	/**
	 * Set by onPause so the polling thread's loop exits.
	 */
	private volatile boolean isEndBgThread;

	/**
	 * Both values are milliseconds of video left; INDICATOR_DURATION is also the progress bar
	 * maximum, so bar units equal milliseconds.
	 */
	private static final int INDICATOR_SHOW_TIME = 2550;
	private static final int INDICATOR_DURATION = 2500;
	
	/**
	 * Paired by index with subtitleArrayEnd and subtitleStringsIds: entry 0 shows string 42 from
	 * 3000 to 5000 ms.
	 */
	private int[] subtitleArrayStart = { 3000, 8000, 13000, 1600 };
	private int[] subtitleArrayEnd = { 5000, 10000, 15000, 18000 };
	
	private int[] subtitleStringsIds = { 42, 43, 44, 45 };

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which is why this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_third_video_activity_part1);

		initView();
		initListeners();

	}

	private void initView() {
		// Holds the saved game progress that runAfterVideoComplete writes on success.
		mSharedPref = this.getSharedPreferences("com.solvevia.secretagent2",
				Context.MODE_PRIVATE);

		mLayoutTap = (LinearLayout) findViewById(R.id.rl_left_tap);
		mLayoutTap.setVisibility(View.GONE);
		mProgress = (ProgressBar) findViewById(R.id.circle_progress_bar);
		mProgress.setProgress(0);
		mProgress.setMax(INDICATOR_DURATION);
		mBtnTapLeft = (Button) findViewById(R.id.btn_tap_left);
		mTapCount = 0;

		mTvTapTimes = (TextView) findViewById(R.id.tv_tap_times);
		mTvSubTitle = (TextView)findViewById(R.id.tv_subtitle);

		initVideoView();
	}

	private void initText() {
		// Label text is set in onResume rather than onCreate, so it is refreshed each time the
		// screen returns.
		mTvTapTimes.setText(Utils.getString(22));
	}

	private void initListeners() {
		mBtnTapLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mTapCount++;
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Stops both players before judging the taps, so audio does not keep playing over
				// the next activity.
				mp.stop();
				mAudioPlayer.stop();
				runAfterVideoComplete();
			}
		});
	}

	private void runAfterVideoComplete() {
		mLayoutTap.setVisibility(View.GONE);
		// Example: 3 taps go to GameOverActivity; 4 or more save progress and continue.
		if (mTapCount < 4) {

			Intent intent = new Intent();
			intent.setClass(ThirdVideoActivityPart1.this,
					GameOverActivity.class);
			startActivity(intent);

		} else {
			// commit writes synchronously, so the progress is stored before the next activity
			// launches.
			mSharedPref.edit()
					.putInt("key_game_progress_to_video", 3)
					.commit();
			Intent intent = new Intent();
			intent.setClass(ThirdVideoActivityPart1.this,
					ThirdVideoActivity.class);
			startActivity(intent);
		}
	}

	private void initVideoView() {
		mVideoView = (VideoView) findViewById(R.id.vv_third_part1);

		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mVideoView
				.getLayoutParams();
		// Stretches the video view to the full display size with no left offset.
		param.width = metrics.widthPixels;
		param.height = metrics.heightPixels;
		param.leftMargin = 0;
		mVideoView.setLayoutParams(param);

		mAudioPlayer = MediaPlayer.create(this,
				Constant.GAME_PLAY_SOUND_3[Utils.SELECTED_AUDIO_LANGUAGE]);
		mVideoView.setVideoURI(Uri.parse("android.resource://com.solvevia.secretagent2/2131099659"));
		videoProgress();
	}

	// Polls the playback position to show subtitles and the tap indicator near the end
	private void videoProgress() {
		mVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					public void onPrepared(final MediaPlayer mp) {

						// Background poller. The loop ends when less than 1 ms of the duration
						// read at start remains, or when the screen pauses. After a subtitle,
						// continue skips the indicator checks for that pass.
						isEndBgThread = false;
						new Thread(new Runnable() {
							// Fields rather than locals, so the posted Runnables can read these
							// values.
							private int duration, currentPos, index;

							public void run() {
								try {
									boolean isLoopEnd = false;
									// Duration is read once; every remaining-time check below
									// subtracts from this value.
									duration = mVideoView.getDuration();
									do {
										currentPos = mVideoView
												.getCurrentPosition();
										index = getSubtitleIndex(currentPos);
										if (index >= 0) {

											mTvSubTitle.post(new Runnable() {

												
												public void run() {
													mTvSubTitle.setText(Utils.getString(subtitleStringsIds[index]));
													mTvSubTitle
															.setVisibility(View.VISIBLE);
												}
											});

											// Sleeps through the subtitle's span plus 100 ms so
											// the next poll lands past its end and does not match
											// it again; at 3000 ms entry 0 sleeps 2100 ms.
											Thread.sleep(
													subtitleArrayEnd[index]
															- subtitleArrayStart[index]
															+ 100);

											mTvSubTitle.post(new Runnable() {
												
												public void run() {
													mTvSubTitle
															.setVisibility(View.GONE);
												}
											});

											continue;
										} else if (duration - currentPos < 1) {
											// With under 1 ms left the bar is filled to its
											// maximum, the subtitle is hidden and polling stops.
											mProgress
													.post(new Runnable() {
														
														public void run() {
															mTvSubTitle
																	.setVisibility(View.GONE);
															mProgress
																	.setProgress(INDICATOR_DURATION);
														}
													});
											
											isLoopEnd = true;
											
										} else if (duration - currentPos < INDICATOR_DURATION) {

											mProgress.post(new Runnable() {
												
												public void run() {
													// Fills the bar by elapsed indicator time: with 1000
													// ms left, progress is 2500 - 1000 = 1500 of 2500.
													mProgress
															.setProgress(INDICATOR_DURATION
																	- (duration - currentPos));
												}
											});

										} else if (duration - currentPos < INDICATOR_SHOW_TIME) {

											// Because the 2500 check comes first, this branch runs
											// only while 2500 to 2549 ms remain; it shows the tap
											// layout with the last subtitle string.
											mLayoutTap.post(new Runnable() {
												
												public void run() {
													mLayoutTap
															.setVisibility(View.VISIBLE);
													mTvSubTitle.setText(Utils.getString(subtitleStringsIds[3]));
													mTvSubTitle
															.setVisibility(View.VISIBLE);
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

	// The last subtitle entry is not searched; it is shown with the tap indicator instead
	private int getSubtitleIndex(int currentPos) {
		int index = -1;
		// Example: position 8500 returns 1, and 6000, which falls between entries, returns -1.
		for (int i = 0; i < subtitleArrayStart.length - 1; i++) {
			if (currentPos >= subtitleArrayStart[i]
					&& currentPos <= subtitleArrayEnd[i]) {
				index = i;
				break;
			}
		}
		return index;
	}

	protected void onResume() {
		super.onResume();
		initText();
		mVideoView.start();
		if (!mVideoView.isPlaying())
			mVideoView.resume();
		try {
			// onPause leaves the player prepared again, so it starts from the beginning with the
			// reopened video. A failure to start the audio is printed and the video keeps playing.
			mAudioPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			// Stopping before release ends playback, and release frees the player when the screen
			// is destroyed.
			mAudioPlayer.release();
		}
		if (mVideoView != null)
			mVideoView.stopPlayback();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		// Tells a running poller to leave its loop after its current pass.
		isEndBgThread = true;
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			try {
				// A stopped MediaPlayer must be prepared before it can start again, which onResume
				// relies on.
				mAudioPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mVideoView != null)
			mVideoView.stopPlayback();
	}

}
