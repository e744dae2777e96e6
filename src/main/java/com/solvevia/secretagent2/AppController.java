package com.solvevia.secretagent2;

import android.app.Application;
import android.media.MediaPlayer;

/**
 * The application. Holds the looping background music that the home screen and the music setting
 * start, pause and stop.
 */
public class AppController extends Application {

    private static AppController mInstance;

    private MediaPlayer mMusicPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static AppController getInstance() {
        return mInstance;
    }

    /**
     * Starts the music, or resumes it where pauseMusic left it.
     */
    public void playMusic() {
        if (mMusicPlayer == null) {
            // Null when the device cannot open the file; the game then runs without music.
            mMusicPlayer = MediaPlayer.create(this, R.raw.background_music);
            if (mMusicPlayer == null) {
                return;
            }
            mMusicPlayer.setLooping(true);
        }
        if (!mMusicPlayer.isPlaying()) {
            mMusicPlayer.start();
        }
    }

    public void pauseMusic() {
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
        }
    }

    /**
     * Stops the music and frees the player; the next playMusic starts from the beginning.
     */
    public void stopMusic() {
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }
}
