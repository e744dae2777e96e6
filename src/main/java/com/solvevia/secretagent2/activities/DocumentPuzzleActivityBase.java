/*
 * Base for full-screen screens that play a video with a separate audio track and show a puzzle
 * layout partway through. onCreate sets the window flags, the subclass layout and the pause time,
 * then finds the puzzle layout and stretches the video view; each onResume then calls
 * startVideoPlay. When the puzzle is not yet up, startVideoPlay makes a new audio player and a
 * prepared listener whose thread runs the subclass's showDocumentPuzzle. Otherwise it shows the
 * video frame at PAUSE_VIDEO_TIME with the puzzle. onPause sets isEndBgThread and stops both
 * media, and onDestroy also releases the audio player.
 */
package com.solvevia.secretagent2.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solvevia.secretagent2.R;

public abstract class DocumentPuzzleActivityBase extends
        SecretAgent2ActivityBase
{

    /**
     * Static, so the flag outlives a recreated activity and is shared by every subclass; when
     * true, startVideoPlay restores the paused frame and puzzle instead of replaying.
     */
    protected static boolean isPuzzleVisible = false;
    /**
     * Video position in milliseconds at which the puzzle appears; static, and overwritten from
     * getPauseVideoTime in each onCreate.
     */
    protected static int PAUSE_VIDEO_TIME = 0;
    protected RelativeLayout mLayoutPuzzle;
    protected MediaPlayer mAudioPlayer;
    protected VideoView mVideoView;
    protected boolean isBackPressed;
    /**
     * Set by onPause so the polling loop of showDocumentPuzzle exits.
     */
    protected volatile boolean isEndBgThread;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // A window feature must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        super.onCreate( savedInstanceState );
        setContentView( getLayoutID() );
        PAUSE_VIDEO_TIME = getPauseVideoTime();
        initView();
        initListeners();
    }

    // initializing views of the activity.
    private void initView() {
        mLayoutPuzzle = (RelativeLayout) findViewById( R.id.rl_puzzle );
        // Runs after mLayoutPuzzle is found, so subclass views can rely on it, and before the
        // video view is sized.
        initCustomView();
        initVideoView();
    }

    // initializing the listeners of the view widgets.
    protected abstract void initListeners();

    protected abstract void initCustomView();

    // initializing video view.
    private void initVideoView() {
        // Every layout returned by getLayoutID must contain rl_puzzle and vv_third, since their
        // lookups here are used without null checks.
        mVideoView = (VideoView) findViewById( R.id.vv_third );

        // set video view width height by screen width height.
        // set left margin to 0.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displaymetrics );
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView
                .getLayoutParams();
        // Stretches the video to the display size, e.g. 1920 by 1080 on such a screen, and pins it
        // to the left edge.
        params.width = displaymetrics.widthPixels;
        params.height = displaymetrics.heightPixels;
        params.leftMargin = 0;
        mVideoView.setLayoutParams( params );
    }

    // once the video is prepared, start a thread that displays the document
    // puzzle in the game play.
    private void videoProgress() {
        mVideoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
        {

            @Override
            public void onPrepared( MediaPlayer mp ) {
                // Reset before each thread so a flag left by an earlier pause does not end the new
                // polling loop at once.
                isEndBgThread = false;
                new Thread( new VideoProgress() ).start();
            }
        } );
        // init audio player; the one of the previous play is done with.
        if ( mAudioPlayer != null ) {
            // Frees the player made by an earlier resume before a new one replaces the reference.
            mAudioPlayer.release();
        }
        mAudioPlayer = MediaPlayer.create( DocumentPuzzleActivityBase.this,
                getAudioID() );
    }

    private class VideoProgress implements Runnable {

        @Override
        public void run() {
            try {
                // Any exception from the subclass loop is printed here and ends the thread instead
                // of propagating.
                showDocumentPuzzle();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void showDocumentPuzzle();

    protected abstract int getAudioID();

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        // Clearing the static flag makes the next puzzle screen play its video from the start
        // rather than restore a puzzle.
        DocumentPuzzleActivityBase.isPuzzleVisible = false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        if ( mAudioPlayer != null ) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        if ( mVideoView != null ) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Volatile write that the polling thread reads, so its loop ends once the screen is
        // paused.
        isEndBgThread = true;

        if ( mAudioPlayer != null ) {
            mAudioPlayer.stop();
        }
        if ( mVideoView != null ) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startVideoPlay();
    }

    protected void startVideoPlay() {
        String videoPath = getVideoPath();
        if ( videoPath != null ) {
            mVideoView.setVideoURI( Uri.parse( videoPath ) );
        }

        // Only a fresh play gets a prepared listener and new audio player; resuming onto a visible
        // puzzle starts no polling thread.
        if ( !isPuzzleVisible ) {
            videoProgress();
        }
        mLayoutPuzzle.setVisibility( View.GONE );
        mVideoView.start();
        if ( isPuzzleVisible ) {
            // Start, then seek and pause, leaves the frame at PAUSE_VIDEO_TIME on screen, e.g.
            // 21000 shows the 21-second frame.
            mVideoView.seekTo( PAUSE_VIDEO_TIME );
            mVideoView.pause();
            mLayoutPuzzle.setVisibility( View.VISIBLE );
        } else {
            // if puzzle is not visible then start audio.
            mVideoView.resume();
            try {
                // Audio lags the video by getDurationDelay milliseconds; e.g. 500 starts it half a
                // second after the video.
                mLayoutPuzzle.postDelayed( new Runnable()
                {

                    @Override
                    public void run() {
                        mAudioPlayer.start();
                    }
                }, getDurationDelay() );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    protected void startGameOverActivity() {
        // Both media are stopped so neither keeps playing behind GameOverActivity.
        if ( mVideoView != null ) {
            mVideoView.stopPlayback();
        }
        if ( mAudioPlayer != null ) {
            mAudioPlayer.stop();
        }
        Intent i = new Intent();
        i.setClass( this, GameOverActivity.class );
        startActivity( i );
    }

    protected abstract String getVideoPath();

    protected abstract int getDurationDelay();

    protected abstract int getPauseVideoTime();

    protected abstract int getLayoutID();
}
