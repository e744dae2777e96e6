/*
 * Runs the seventh mission video as a timed touch challenge on top of the inherited video and
 * audio playback. It adds overlays above the video: a grid of touchable cells, an instruction
 * panel with a Go button, and a tap marker. Each resume parks playback at 200 ms behind the panel,
 * and Go hides the panel and starts video and audio. Touches before 24900 ms lose. After that, the
 * first press on a cell inside that cell's time window counts as a hit and flashes the marker,
 * while a press outside it loses. showNextGamePlay, an override of the base class, advances only
 * after a hit.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

public class SeventhVideoActivity extends SimpleVideoActivityBase implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Position in ms before which any touch on the grid loses.
     */
    private static final int TARGET_DURATION = 24900;
    private RelativeLayout mLayoutInstruction;
    private TextView mTvInstruction;
    private TextView mTvMissionQuest;
    private Button mBtnGo;
    /**
     * Keeps repeated touches from opening GameOverActivity more than once in a try.
     */
    private boolean isGameOverScreenShown;
    /**
     * Set by the first timely hit; later touches then do nothing, and showNextGamePlay checks this
     * flag.
     */
    private boolean isDevilTouched;
    private ImageView mIvTapped;
    /**
     * Holds half the marker's side in pixels after initCustomView and is used to centre the marker
     * on the touch point.
     */
    private int imageHeightWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomView();
    }

    private void initCustomView() {
        ViewParent parent = mVideoView.getParent();
        // Overlays are only added when the video sits in a RelativeLayout; otherwise none exist
        // and no listeners are set, which initText's null check allows for.
        if (parent instanceof RelativeLayout) {
            RelativeLayout parentLayout = (RelativeLayout) parent;

            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout layoutForGrid = (LinearLayout) inflater.inflate(R.layout.layout_devil_touch_grid, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutForGrid.setLayoutParams(params);
            // Children added later draw above earlier ones, so the instruction panel covers the
            // grid and the marker sits on top of both.
            parentLayout.addView(layoutForGrid);

            mLayoutInstruction = (RelativeLayout) inflater.inflate(R.layout.layout_find_guy_instruction, null);
            mTvInstruction = (TextView)mLayoutInstruction.findViewById(R.id.tv_find_instruction);
            mTvMissionQuest = (TextView)mLayoutInstruction.findViewById(R.id.tv_mission_quest);
            mBtnGo = (Button)mLayoutInstruction.findViewById(R.id.btn_go);
            parentLayout.addView(mLayoutInstruction);

            mIvTapped = new ImageView(this);
            mIvTapped.setImageResource(R.drawable.ic_tap_evil);
            imageHeightWidth = Utils.dpToPx(100);
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
                    imageHeightWidth, imageHeightWidth);
            // For example, if 100 dp is 300 px, the marker is 300 x 300 and the offset becomes
            // 150.
            imageHeightWidth /= 2;

            mIvTapped.setLayoutParams(rl_params);
            mIvTapped.setVisibility(View.GONE);

            parentLayout.addView(mIvTapped);

            // The grid cells are looked up by id, so the grid must already be added to the layout
            // at this point.
            initListener();
        }
    }

    private void initText() {
        if (mBtnGo != null) {
            mTvMissionQuest.setText(Utils.getString(29));
            mTvInstruction.setText(Utils.getString(30));
            mBtnGo.setText(Utils.getString(32));
        }
    }


    private void initListener() {
        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutInstruction.setVisibility(View.GONE);
                if (mVideoView != null) {
                    // Both players restart from fixed offsets, so every try begins at the same
                    // spot where onResume parks the video.
                    mVideoView.seekTo(200);
                    mVideoView.start();
                }

                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo(100);
                    mAudioPlayer.start();
                }
            }
        });

        // Only these nine cells react to touch.
        findViewById(R.id.tv_grid_2_3).setOnTouchListener(this);
        findViewById(R.id.tv_grid_2_4).setOnTouchListener(this);

        findViewById(R.id.tv_grid_3_1).setOnTouchListener(this);
        findViewById(R.id.tv_grid_3_2).setOnTouchListener(this);
        findViewById(R.id.tv_grid_3_3).setOnTouchListener(this);
        findViewById(R.id.tv_grid_3_4).setOnTouchListener(this);

        findViewById(R.id.tv_grid_4_1).setOnTouchListener(this);
        findViewById(R.id.tv_grid_4_2).setOnTouchListener(this);
        findViewById(R.id.tv_grid_5_1).setOnTouchListener(this);
    }

    @Override
    protected int getAudioID() {
        return Constant.GAME_PLAY_SOUND_7[Utils.SELECTED_AUDIO_LANGUAGE];
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent2/2131099666";
    }

    @Override
    protected void showNextGamePlay() {
        // A hit saves progress value 10 under key_game_progress_to_video before EightVideoActivity
        // opens; with no hit the game ends.
        if (isDevilTouched) {
            mSharedPref.edit().putInt("key_game_progress_to_video", 10).commit();
            Intent intent = new Intent();
            intent.setClass(this, EightVideoActivity.class);
            startActivity(intent);
        } else {
            startGameOverActivity();
        }
    }

    private void startGameOverActivity() {
        if (!isGameOverScreenShown) {
            isGameOverScreenShown = true;
            Intent intent = new Intent();
            intent.setClass(this, GameOverActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initText();
        // A new try, after Play again too: its loss may open GameOverActivity once more.
        isGameOverScreenShown = false;
        // Playback is parked at 200 ms with the panel shown, so nothing plays until Go is pressed.
        if (mVideoView != null) {
            mVideoView.seekTo(200);
            mVideoView.pause();
            mLayoutInstruction.setVisibility(View.VISIBLE);
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click before 24900 ms, or after it while no hit is recorded, opens the game-over
        // screen once.
        if (mVideoView.getCurrentPosition() < TARGET_DURATION) {
            startGameOverActivity();
        } else if (!isDevilTouched){
            startGameOverActivity();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A single position read drives the whole decision, so every window below is checked
        // against the same moment.
        int currentPos = mVideoView.getCurrentPosition();
        // Before the target any event, including moves and releases, loses; the guard in
        // startGameOverActivity keeps this to one screen.
        if (currentPos < TARGET_DURATION) {
            startGameOverActivity();
        } else if (!isDevilTouched){
            int action = event.getAction();

            // After the target only presses are judged; moves and releases are ignored.
            if (action == MotionEvent.ACTION_DOWN) {
                float evilGuyX = event.getX();
                float evilGuyY = event.getY();

                // Each cell has its own window in ms of video. For example, at 26000 ms cell 2_3
                // (25000 to 25400 or 27000 to 28000) misses while cell 2_4 (25000 to 27600) hits.
                switch (v.getId()) {
                    case R.id.tv_grid_2_3:
                        if (currentPos >= 25000 && currentPos < 25400 || currentPos >= 27000 && currentPos < 28000) {
                            isDevilTouched = true;
                            showTapIcon(2, 3, evilGuyX, evilGuyY);
                        }
                        break;
                    case R.id.tv_grid_2_4:
                        if (currentPos >= 25000 && currentPos < 27600) {
                            isDevilTouched = true;
                            showTapIcon(2, 4, evilGuyX, evilGuyY);
                        }
                        break;
                    case R.id.tv_grid_3_1:
                        if (currentPos >= 29500 && currentPos < 30000) {
                            isDevilTouched = true;
                            showTapIcon(3, 1, evilGuyX, evilGuyY);
                        }
                        break;
                    case R.id.tv_grid_3_2:
                        if (currentPos >= 29000 && currentPos < 29500) {
                            isDevilTouched = true;
                            showTapIcon(3, 2, evilGuyX, evilGuyY);
                        }
                        break;
                    case R.id.tv_grid_3_3:
                        if (currentPos >= 25000 && currentPos < 25400 || currentPos >= 27000 && currentPos < 29000) {
                            isDevilTouched = true;
                            showTapIcon(3, 3, evilGuyX, evilGuyY);
                        }
                        break;
                    case R.id.tv_grid_3_4:
                        if (currentPos >= 25000 && currentPos < 27900) {
                            isDevilTouched = true;
                            showTapIcon(3, 4, evilGuyX, evilGuyY);
                        }
                        break;
                    case R.id.tv_grid_4_1:
                        if (currentPos >= 29500 && currentPos < 30500) {
                            isDevilTouched = true;
                            showTapIcon(4, 1, evilGuyX, evilGuyY);
                        }
                        break;
                    case R.id.tv_grid_4_2:
                        if (currentPos >= 29000 && currentPos < 30000) {
                            isDevilTouched = true;
                            showTapIcon(4, 2, evilGuyX, evilGuyY);
                        }
                        break;
                    case R.id.tv_grid_5_1:
                        // From 30000 ms on this cell hits, with no upper bound.
                        if (currentPos >= 30000) {
                            isDevilTouched = true;
                            showTapIcon(5, 1, evilGuyX, evilGuyY);
                        }
                        break;
                    // Reached only for views not listed above, which leaves no hit.
                    default:
                        isDevilTouched = false;
                        break;
                }
                // A press in a cell outside its window loses at once; there is no second chance
                // within the same try.
                if (!isDevilTouched) {
                    startGameOverActivity();
                }
            }
        }

        // Returning true consumes each event, so this listener keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * Converts a cell-local touch into parent coordinates. Each column is a tenth of the width and
     * each row a fifth of the height. For example, with width 1000 and height 500, column 3 adds
     * 200 and row 2 adds 100. The half-icon offset is then subtracted.
     */
    private void showTapIcon(int row, int column, float evilGuyX, float evilGuyY) {
        float sizeOfColumn = mWidthPixels * 2.0F / 5.0F;

        float imageViewX = (column - 1) * sizeOfColumn / 4.0F + evilGuyX - imageHeightWidth;
        float imageViewY = (float) (row - 1) * mHeightPixels / 5.0F + evilGuyY - imageHeightWidth;

        mIvTapped.setX(imageViewX);
        mIvTapped.setY(imageViewY);

        mIvTapped.setVisibility(View.VISIBLE);
        // The marker flashes: it is shown for 200 ms, hidden for 100 ms and shown for 300 ms, then
        // hidden in onPostExecute, about 600 ms in all.
        new AsyncTask<Void, Boolean, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(200);
                    publishProgress(false);
                    Thread.sleep(100);
                    publishProgress(true);
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Boolean... values) {
                // AsyncTask runs progress and completion callbacks on the UI thread, so the
                // marker's visibility is changed only there.
                boolean isShow = values[0];
                if (isShow) {
                    mIvTapped.setVisibility(View.VISIBLE);
                } else {
                    mIvTapped.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mIvTapped.setVisibility(View.GONE);
            }
        }.execute();
    }

    @Override
    protected int[] getSubtitleArrayStart() {
        // This video has no subtitles, so all three arrays are empty.
        return new int[0];
    }

    @Override
    protected int[] getSubtitleArrayEnd() {
        return new int[0];
    }

    @Override
    protected int[] getSubtitleStringsIds() {
        return new int[0];
    }
}
