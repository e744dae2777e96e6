package com.solvevia.secretagent2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Utils;

/**
 * Plays either a ringtone followed by a conversation, or a conversation directly, chosen by the
 * audio id in the intent. When the conversation ends it saves game progress and opens the next
 * screen.
 */
public class DialerActivity extends SecretAgent2ActivityBase {

	private ImageView mIvCall;
	private TextView mTvDialing, mTvTime, mTvUnknown, mTvSubtitle;
	private MediaPlayer mAudioPlayer;
	private SharedPreferences mSharedPref;
	private int mAudioID, mAudioBreakPoint;
	private boolean isShowGameOver;
	private volatile boolean isFinished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialer);

		initView();
		initListeners();
	}

	// initializing view widgets.
	private void initView() {
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mSharedPref = getSharedPreferences("com.solvevia.secretagent2",
				Context.MODE_PRIVATE);
		mTvDialing = (TextView) findViewById(R.id.tv_dialing);
		mTvUnknown = (TextView) findViewById(R.id.tv_unknown);
		mIvCall = (ImageView) findViewById(R.id.iv_dial);
		mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		// set audio breakpoint to stop playing audio.
		initAudioFile();
	}

	// init label text.
	private void initText() {
		mTvDialing
				.setText(Utils.getString(23));
		mTvUnknown
				.setText(Utils.getString(24));
	}

	// init listeners.
	private void initListeners() {

	}

	// init audio file to play.
	private void initAudioFile() {
		Bundle data = getIntent().getExtras();
		// With no extras the activity finishes during onCreate. onResume is then skipped, so no
		// audio starts with an unset id.
		if (data != null) {
			mAudioID = data.getInt("key_dialer_audio_id");
			// receiving conversation: ringtone first, 6 second break point.
			// otherwise dialing conversation with 11 second break point.
			if (mAudioID == R.raw.receiving_conversation_tr
					|| mAudioID == R.raw.receiving_conversation_eng) {
				// onResume also uses this 6 to pick the ringtone path, so the two values must
				// change together.
				mAudioBreakPoint = 6;
				mIvCall.setImageResource(R.drawable.call_recieve);
				mTvTime.setVisibility(View.GONE);
				mTvSubtitle.setText(Utils
						.getString(48));
			} else {
				mAudioBreakPoint = 11;
				mTvSubtitle
						.setText(Utils.getString(47));
				mTvSubtitle.setVisibility(View.VISIBLE);
			}
		} else {
			finish();
		}
	}

	// init audio to play for conversation of male and female.
	private void initConversationAudio() {
		mTvTime.setText("0:00");
		mTvTime.setVisibility(View.GONE);
		isFinished = false;
		// A new player replaces the field on every call, so the previous player must already be
		// released.
		mAudioPlayer = MediaPlayer.create(DialerActivity.this, mAudioID);
		mTvTime.setVisibility(View.VISIBLE);
		mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				new Thread(new Runnable() {
					private long time;

					@Override
					public void run() {
						// Polls with no sleep until the game finishes or the break point is
						// reached. For example, 7400 ms gives time 7 and shows "0:07", and 12000
						// ms shows "0:12". A pause may release and null the player meanwhile; the
						// exception that follows ends the clock.
						try {
							while (!isFinished) {
								time = mAudioPlayer.getCurrentPosition() / 1000;
								mTvTime.post(new Runnable() {

									@Override
									public void run() {
										mTvTime.setText(time < 10 ? "0:0" + time
												: "0:" + time);
									}
								});
								// The break point is in whole seconds. Reaching it only stops the
								// clock updates; the audio plays on to completion.
								if (time >= mAudioBreakPoint) {
									break;
								}
							}
							// isFinished is set by showNextGamePlay, onPause and onDestroy.
							if (isFinished) {
								// if game is finished then forcibly stop the audio.
								if (mAudioPlayer != null) {
									mAudioPlayer.stop();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		try {
			mAudioPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				showNextGamePlay();
			}
		});
	}

	// show second video part of game.
	private void showNextGamePlay() {
		// Set first so the clock thread leaves its loop.
		isFinished = true;
		// start play dialer audio when male calls female.
		if (mAudioID == R.raw.dialing_conversation_tr
				|| mAudioID == R.raw.dialing_conversation_eng) {
			// Progress value 4 leads to FourthVideoActivityPart1, and 8 leads to
			// SixthVideoPart2Activity.
			mSharedPref.edit()
					.putInt("key_game_progress_to_video", 4).commit();
			startActivity(new Intent(this, FourthVideoActivityPart1.class));
		} else {
			// audio break point is 6 seconds when male receives call.
			mSharedPref.edit()
					.putInt("key_game_progress_to_video", 8).commit();
			startActivity(new Intent(this, SixthVideoPart2Activity.class));
			finish();
		}
	}

	// init audio ringtone.
	private void initRingTone() {
		mAudioPlayer = MediaPlayer.create(DialerActivity.this,
				R.raw.dialer_phone_ring);
		// Re-armed each time the ringtone starts. showGameOver clears it, so GameOverActivity
		// opens at most once per ringtone.
		isShowGameOver = true;
		// set on click listener for dial green button.
		mIvCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// change green button image to red.
				// remove listener for the button.
				mIvCall.setImageResource(R.drawable.call_red);
				// Dropping the listener stops a second tap from touching a player that is already
				// released.
				mIvCall.setOnClickListener(null);
				mAudioPlayer.stop();
				// Released before initConversationAudio puts a new player in the same field.
				mAudioPlayer.release();
				initConversationAudio();
				mTvSubtitle.setVisibility(View.VISIBLE);
			}
		});
		try {
			mAudioPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			// show game over activity if ringtone is playing before calling to
			// phone.
			@Override
			public void onCompletion(MediaPlayer mp) {
				showGameOver();
			}
		});
	}

	// show game over activity.
	private void showGameOver() {
		if (isShowGameOver) {
			isShowGameOver = false;
			mSharedPref.edit()
					.putInt("key_game_progress_to_video", 7).commit();
			startActivity(new Intent(this, GameOverActivity.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the clock thread. Nulling the field lets onDestroy skip a player that is already
		// released, and the next onResume builds a new one from the start.
		isFinished = true;
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// init texts for at the time of activity on resume.
		// because there is language selection activity and language text may be
		// changed from there.
		initText();

		// if break point is 6 seconds then it is start audio ringtone.
		// otherwise start audio if male and female present in conversation.
		if (mAudioBreakPoint == 6) {
			initRingTone();
		} else {
			initConversationAudio();
		}
	}

	@Override
	protected void onDestroy() {
		isFinished = true;
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
		super.onDestroy();
	}
}
