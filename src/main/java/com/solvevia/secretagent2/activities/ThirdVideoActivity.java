/*
 * Drives the keypad puzzle of the third video scene on top of DocumentPuzzleActivityBase. The
 * overrides give the base its layout, video URI, language-specific audio, pause time and delay.
 * showDocumentPuzzle polls the video position to flash a subtitle once, then pauses video and
 * audio and reveals the puzzle layout. Key presses append characters to mTypedNumber, which
 * setDialText redraws after each click or delete. Dialing compares those raw characters with
 * PHONE_NUMBER and either opens DialerActivity with the conversation audio for the selected
 * language or starts the game-over screen.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

/**
 * Acts as the one click handler for the keypad, dial, shut-down and reload buttons, which onClick
 * tells apart by view id.
 */
public class ThirdVideoActivity extends DocumentPuzzleActivityBase implements View.OnClickListener{
	private TextView mTvDialNumber;
	/**
	 * Holds only the typed characters, with no display spaces, so it can be compared directly with
	 * PHONE_NUMBER.
	 */
	private StringBuilder mTypedNumber;
	private ImageButton mIbDelete;
	/**
	 * The only input that passes: equals needs the same length and every character to match, so
	 * any extra star or hash fails.
	 */
	private static final String PHONE_NUMBER = "90850236174";
	private TextView mTvSubtitle;
	
	protected int getLayoutID() {
		return R.layout.activity_third_video;
	}


	protected String getVideoPath() {
		return "android.resource://com.solvevia.secretagent2/2131099660";
	}

	
	protected int getAudioID() {
		return Constant.GAME_PLAY_SOUND_3_1[Utils.SELECTED_AUDIO_LANGUAGE];
	}

	
	protected int getPauseVideoTime() {
		return 16500 ;
	}
	
	protected int getDurationDelay(){ return 500;}
	
	protected void initCustomView(){
		mTypedNumber = new StringBuilder();
		mTvDialNumber = (TextView) findViewById(R.id.tv_dial_number); 
		mIbDelete = (ImageButton) findViewById(R.id.image_button_delete);
		
		mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		mTvSubtitle.setText(Utils.getString(46));
		
		// The display starts empty to match the empty buffer created above.
		mTvDialNumber.setText("");
	}
	
	protected void initListeners(){
		mIbDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// On an empty buffer a tap on delete does nothing, so deleteCharAt never gets
				// index -1.
				if (mTypedNumber != null && mTypedNumber.length() > 0) {
					mTypedNumber.deleteCharAt(mTypedNumber.length() - 1);
					setDialText();
				}
			}
		});
		mIbDelete.setOnLongClickListener(new View.OnLongClickListener() {
			
			public boolean onLongClick(View v) {
				if (mTypedNumber != null && mTypedNumber.length() > 0) {
					// A long press clears the whole number one character at a time, redrawing the
					// display after each removal.
					while(mTypedNumber.length() > 0){
						mTypedNumber.deleteCharAt(mTypedNumber.length() - 1);
						setDialText();
					}
				}
				// Returning true consumes the long press, so the single-character delete click
				// does not also run.
				return true;
			}
		});
	}
	
	protected void showDocumentPuzzle(){
		try {
			
			int currentPos =0;
			boolean isSubTitleShown = false;
			// The subtitle appears once, on the first poll at or past 7000 ms, and the flag stops
			// it from being shown again.
			int SUBTITLE_START_TIME = 7000;
			boolean isLoopEnd = false;
			do {
				currentPos = mVideoView.getCurrentPosition();
				if(!isSubTitleShown && currentPos >= SUBTITLE_START_TIME){
					isSubTitleShown = true;
					mTvSubtitle.post(new Runnable() {
						
						public void run() {
							mTvSubtitle.setVisibility(View.VISIBLE);
							
						}
					});
					// Keeps the subtitle visible for about 3000 ms; the position is not polled
					// while this thread sleeps.
					Thread.sleep(3000);
					mTvSubtitle.post(new Runnable() {
						
						public void run() {
							mTvSubtitle.setVisibility(View.GONE);
							
						}
					});
				}
				else if(currentPos > PAUSE_VIDEO_TIME){
					// Reached on a later pass once the position passes PAUSE_VIDEO_TIME, a field
					// inherited from the base. The puzzle is then shown unless back was pressed,
					// and the loop ends.
					mVideoView.pause();
					mAudioPlayer.stop();
					mLayoutPuzzle.post(new Runnable() {
						public void run() {
							if(!isBackPressed){
								isPuzzleVisible = true;
								mLayoutPuzzle.setVisibility(View.VISIBLE);
							}
						}
					});
					isLoopEnd = true;
				}
			} while (!isLoopEnd && !isEndBgThread);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.image_button_dial_1:
			mTypedNumber.append('1');
			break;

		case R.id.image_button_dial_2:
			mTypedNumber.append('2');
			break;
			
		case R.id.image_button_dial_3:
			mTypedNumber.append('3');
			break;
		
		case R.id.image_button_dial_4:
			mTypedNumber.append('4');
			break;
			
		case R.id.image_button_dial_5:
			mTypedNumber.append('5');
			break;
			
		case R.id.image_button_dial_6:
			mTypedNumber.append('6');
			break;
			
		case R.id.image_button_dial_7:
			mTypedNumber.append('7');
			break;
			
		case R.id.image_button_dial_8:
			mTypedNumber.append('8');
			break;
		case R.id.image_button_dial_9:
			mTypedNumber.append('9');
			break;
			
		case R.id.image_button_dial_0:
			mTypedNumber.append('0');
			break;
			
		case R.id.ib_shut_down_btn:
			finish();
			// Clears the flag so the base no longer treats the puzzle as showing while the screen
			// closes.
			isPuzzleVisible = false;
			
			break;
			
		case R.id.ib_reload_btn:
			isPuzzleVisible = false;
			// Hides the puzzle state and replays the video from the base.
			startVideoPlay();
			break;
			
		case R.id.image_button_dial_star:
			mTypedNumber.append('*');
			break;	
			
		case R.id.image_button_dial_hash:
			mTypedNumber.append('#');
			break;
			
		case R.id.image_button_dial_dial:
			dialFunction();
			break;

		default:
			break;
		}
		
		
		// Runs after every click, including dial, shut-down and reload, so the display always
		// matches the buffer.
		setDialText();
	}

	// Shows the typed digits grouped with spaces after the 2nd, 5th and 8th digit
	private void setDialText() {
		if (mTypedNumber != null) {
			StringBuilder text = new StringBuilder();
			int length = mTypedNumber.length();
			for (int i = 0; i < length; i++) {
				text.append(mTypedNumber.charAt(i));
				// For example, typed "12345678901" is shown as "12 345 678 901", and a partial
				// "123456" as "12 345 6".
				if (i == 1 || i == 4 || i == 7)
					text.append(' ');
			}
			mTvDialNumber.setText(text);
		}
	}
	
	private void dialFunction(){
		// Cleared before the check, so the puzzle counts as closed on both a right and a wrong
		// number.
		isPuzzleVisible = false;
		if(PHONE_NUMBER.equals(mTypedNumber.toString())){
			mVideoView.stopPlayback();
			if (mAudioPlayer != null) {
				mAudioPlayer.stop();
			}
			
			Intent intent = new Intent();
			intent.setClass(this, DialerActivity.class);
			Bundle bundle = new Bundle();
			// The dialer gets the conversation audio resource for the selected language under the
			// key "key_dialer_audio_id".
			bundle.putInt("key_dialer_audio_id", Constant.DIALING_CONVERSATION[Utils.SELECTED_AUDIO_LANGUAGE]);
			intent.putExtras(bundle );
			startActivity(intent);
		}
		else{
			startGameOverActivity();
		}
	}
}
