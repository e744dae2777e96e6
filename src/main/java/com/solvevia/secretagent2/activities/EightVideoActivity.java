/*
 * Plays a video in which, after the player taps Go, tilting the device steers a figure image that
 * must stay inside a target box on screen. onResume holds the video at one second under an
 * instruction overlay; Go restarts video and audio, and 1.8 s later shows the figure and registers
 * the sensors. Each sensor event moves the figure and checkGyroPosition tests its centre point
 * against the tracked boxes, opening GameOverActivity once it stays outside for over 500 ms. After
 * 55.5 s of video the figure is hidden and the sensors are released. showNextGamePlay saves
 * progress 11 and opens NinthVideoActivityPadlock.
 */
package com.solvevia.secretagent2.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public class EightVideoActivity extends SimpleVideoActivityBase implements
        SensorEventListener
{

    /**
     * Milliseconds the figure may stay outside every box before the game is lost.
     */
    private static final int FAILED_TIME_DURATION = 500;
    /**
     * Dead zone: sensor readings between -1.5 and 1.5 move nothing.
     */
    private static final float THR = 1.5f;
    private static final int GYROSCOPE_SHOWING_TIME = 1800;
    private static final int HIDE_GYRO_TIME = 55500;
    /**
     * Between 18.5 s and 20.5 s of video the second box also counts as a hit.
     */
    private static final int GYRO_SCOPE_19_START_TIME = 18500;
    private static final int GYRO_SCOPE_19_END_TIME = 20500;
    private ImageView mIvGyroscope;
    private RelativeLayout mLayoutGyroScope;
    private SensorManager mSensorManager;
    /**
     * Box corners stay null until their views are laid out; checkGyroPosition does nothing while
     * leftTopX is null.
     */
    private Float leftTopX, leftTopX19, rightBottomX19, rightBottomX, leftTopY,
            leftTopY19, rightBottomY, rightBottomY19;
    private TextView mTvTrackGyro, mTvTrackGyro19, mTvInstruction,
            mTvMissionQuest;
    private RelativeLayout mLayoutInstruction;
    private Button mBtnGo;
    /**
     * Note the swapped axes: xp is the figure's vertical offset and yp its horizontal one, as
     * onSensorChanged shows.
     */
    private float xp;
    private float yp;
    private float xPosition;
    private float yPosition;
    private float YMAX = 500f;
    private float XMAX = 500f;
    private static int RADIUS;
    private static Integer mMultiplyFactor;
    private int exactPosCalculation;
    private Sensor mGravitySensor;
    /**
     * -1 means the figure is inside a box; otherwise the video position at which the current miss
     * began.
     */
    private int missStartTime = -1;
    private boolean isGameOverShown;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // These steps read mVideoView, mHeightPixels and mWidthPixels, so they follow
        // super.onCreate.
        setInitialPosition();
        initSensor();
        initCustomView();
    }

    // initializing custom views of the activity like dynamic layout and views.
    private void initCustomView() {
        ViewParent parent = mVideoView.getParent();
        // Overlays are built only when the video's parent is a RelativeLayout; otherwise mBtnGo
        // stays null and initText skips its work.
        if ( parent instanceof RelativeLayout ) {
            RelativeLayout parentLayout = (RelativeLayout) parent;

            LayoutInflater inflater = LayoutInflater.from( this );

            // intialize gyroscope man image view.
            mLayoutGyroScope = (RelativeLayout) inflater.inflate(
                    R.layout.layout_gyroscope_locate_man, null );
            RelativeLayout.LayoutParams gyroLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT );
            mLayoutGyroScope.setLayoutParams( gyroLayoutParams );
            mIvGyroscope = (ImageView) mLayoutGyroScope
                    .findViewById( R.id.iv_gyroscope );
            mLayoutGyroScope.setVisibility( View.GONE );
            // Layers are added figure, then track boxes, then instruction, so the later ones draw
            // on top.
            parentLayout.addView( mLayoutGyroScope );

            // initialize track gyros to check collision with gyroscope man
            // image view.
            LinearLayout lytTrackGyro = (LinearLayout) inflater.inflate(
                    R.layout.layout_track_gyroscope, null );
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT );
            lytTrackGyro.setLayoutParams( linearLayoutParams );

            mTvTrackGyro = (TextView) lytTrackGyro
                    .findViewById( R.id.tv_track_gyro );
            mTvTrackGyro19 = (TextView) lytTrackGyro
                    .findViewById( R.id.tv_track_gyro_19 );
            // The track boxes get their corner values from layout listeners, before the layout is
            // added to the screen.
            setViewTreeObserver( mTvTrackGyro, mTvTrackGyro19 );
            parentLayout.addView( lytTrackGyro );

            // create layout instruction dynamically on video view.
            mLayoutInstruction = (RelativeLayout) inflater.inflate(
                    R.layout.layout_find_guy_instruction, null );
            mTvInstruction = (TextView) mLayoutInstruction
                    .findViewById( R.id.tv_find_instruction );
            mTvMissionQuest = (TextView) mLayoutInstruction
                    .findViewById( R.id.tv_mission_quest );
            parentLayout.addView( mLayoutInstruction );
            mBtnGo = (Button) mLayoutInstruction.findViewById( R.id.btn_go );

            initListener();
        }
    }

    private void initText() {
        if ( mBtnGo != null ) {
            mTvMissionQuest.setText( Utils
                    .getString( 29 ) );
            mTvInstruction.setText( Utils
                    .getString( 31 ) );
            mBtnGo.setText( Utils.getString( 32 ) );
        }
    }

    private void initListener() {
        mBtnGo.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v ) {
                mLayoutInstruction.setVisibility( View.GONE );
                if ( mVideoView != null ) {
                    // Video restarts at one second and audio at half a second, the same frame
                    // onResume held.
                    mVideoView.seekTo( 1000 );
                    mVideoView.start();
                }
                if ( mAudioPlayer != null ) {
                    mAudioPlayer.seekTo( 500 );
                    mAudioPlayer.start();
                }
                new Thread( new Runnable()
                {

                    @Override
                    public void run() {
                        try {
                            // set delay time to show gyro scope.
                            Thread.sleep( GYROSCOPE_SHOWING_TIME );
                            mLayoutGyroScope.post( new Runnable()
                            {

                                @Override
                                public void run() {
                                    mLayoutGyroScope.setVisibility( View.VISIBLE );
                                    // Runs on the UI thread, and only after Go plus the delay, so
                                    // sensor events cannot move the figure earlier. A screen paused
                                    // meanwhile stays unregistered; its resume asks for Go again.
                                    if ( !isOnPause ) {
                                        registerSensorListener();
                                    }
                                }
                            } );
                        } catch ( InterruptedException e ) {
                            e.printStackTrace();
                        }
                    }
                } ).start();
            }
        } );
    }

    // check intersect position gyro scope with gyro man imageview.
    private void setViewTreeObserver( View v1, View v2 ) {
        // Stores the box in parent coordinates: e.g. a view at x 300 with width 200 spans 300 to
        // 500.
        v1.addOnLayoutChangeListener( new View.OnLayoutChangeListener()
        {

            @Override
            public void onLayoutChange( View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight,
                    int oldBottom )
            {
                leftTopX = v.getX();
                leftTopY = v.getY();
                rightBottomX = leftTopX + ( right - left );
                rightBottomY = leftTopY + ( bottom - top );
            }
        } );
        v2.addOnLayoutChangeListener( new View.OnLayoutChangeListener()
        {

            @Override
            public void onLayoutChange( View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight,
                    int oldBottom )
            {
                leftTopX19 = v.getX();
                leftTopY19 = v.getY();
                rightBottomX19 = leftTopX19 + ( right - left );
                rightBottomY19 = leftTopY19 + ( bottom - top );
            }
        } );
    }

    // set initial position of most of variables.
    private void setInitialPosition() {
        // Matches the swapped axes: the vertical offset xp is bounded by the height and the
        // horizontal yp by the width.
        XMAX = mHeightPixels;
        YMAX = mWidthPixels;
        exactPosCalculation = Utils.dpToPx( 100 );
        // set origin position of gyro x, y.
        xp = mHeightPixels / 2 - exactPosCalculation;
        yp = mWidthPixels / 2 - exactPosCalculation;
        // Each sensor unit above the dead zone moves the figure ten pixels.
        mMultiplyFactor = 10;
        RADIUS = Utils.dpToPx( 1 );
    }

    // init or register sensor in the activity.
    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService( Context.SENSOR_SERVICE );
        mGravitySensor = mSensorManager.getDefaultSensor( Sensor.TYPE_GRAVITY );
    }

    @Override
    protected int getAudioID() {
        return Constant.GAME_PLAY_SOUND_8[Utils.SELECTED_AUDIO_LANGUAGE];
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent2/2131099667";
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit()
                .putInt( "key_game_progress_to_video", 11 ).commit();
        Intent i = new Intent();
        i.setClass( this, NinthVideoActivityPadlock.class );
        startActivity( i );
    }

    @Override
    public void onSensorChanged( SensorEvent event ) {

        // DIAM, twice RADIUS, is the margin kept from the screen edges.
        float DIAM = RADIUS * 2f;
        // The sensor's second value drives the horizontal yp: e.g. a reading of 3.0 adds 10 × 3.0
        // = 30 pixels, while 1.2 adds nothing.
        if ( yp < YMAX - DIAM ) {
            if ( event.values[1] > THR ) {
                yp += mMultiplyFactor * event.values[1];
            }
        } // Y ok?
        if ( yp > DIAM ) {
            if ( event.values[1] < -THR ) {
                yp -= mMultiplyFactor * Math.abs( event.values[1] );
            }
        } // Y ok?
        // The first value drives the vertical xp, with a further 20-pixel margin at the bottom.
        if ( xp < XMAX - DIAM - 20 ) {
            if ( event.values[0] > THR ) {
                xp += mMultiplyFactor * Math.abs( event.values[0] );
            }
        } // X ok?
        if ( xp > DIAM - 10 ) {
            if ( event.values[0] < -THR ) {
                xp -= mMultiplyFactor * Math.abs( event.values[0] );
                // A step that overshoots the top margin is clamped to DIAM.
                if ( xp < DIAM - 10 )
                    xp = DIAM;
            }
        } // X ok?

        mIvGyroscope.setX( yp );
        mIvGyroscope.setY( xp );

        // The checked point lies exactPosCalculation right of and below the figure's top-left
        // corner.
        xPosition = yp + exactPosCalculation;
        yPosition = xp + exactPosCalculation;
        checkGyroPosition();
        mIvGyroscope.invalidate(); // redraw
    }

    private void checkGyroPosition() {
        if ( leftTopX != null ) {
            int currentPos = mVideoView.getCurrentPosition();
            // Past 55.5 s the game part is over: the figure hides and no more events arrive, so no
            // loss can follow.
            if ( currentPos > HIDE_GYRO_TIME ) {
                mLayoutGyroScope.setVisibility( View.GONE );
                mSensorManager.unregisterListener( this );
            } else if ( xPosition > leftTopX && xPosition < rightBottomX
                    && yPosition > leftTopY && yPosition < rightBottomY )
            {
                missStartTime = -1;
            } else if ( currentPos > GYRO_SCOPE_19_START_TIME
                    && currentPos < GYRO_SCOPE_19_END_TIME
                    && xPosition > leftTopX19 && xPosition < rightBottomX19
                    && yPosition > leftTopY19 && yPosition < rightBottomY19 )
            {
                missStartTime = -1;
            } else {
                // First miss event records its time; later ones measure from it, e.g. a miss from
                // 30000 ms loses at 30600 ms (600 > 500) but not at 30400 ms.
                if ( missStartTime < 0 ) {
                    missStartTime = currentPos;
                } else {
                    int diff = currentPos - missStartTime;
                    if ( diff > FAILED_TIME_DURATION ) {
                        startGameOverActivity();
                    }
                }
            }
        }
    }

    private void startGameOverActivity() {
        // Sensor events keep arriving after failure; this flag opens GameOverActivity only once
        // in a try.
        if ( !isGameOverShown ) {
            isGameOverShown = true;
            Intent intent = new Intent();
            intent.setClass( this, GameOverActivity.class );
            startActivity( intent );
        }
    }

    @Override
    public void onAccuracyChanged( Sensor sensor, int accuracy ) {
    }

    // register sensor listener to start gyro scope rotation when instruction
    // was shown.
    private void registerSensorListener() {
        // Both the accelerometer and the gravity sensor feed onSensorChanged, so events of either
        // type move the figure.
        mSensorManager
                .registerListener(
                        this,
                        mSensorManager
                                .getDefaultSensor( Sensor.TYPE_ACCELEROMETER ),
                        SensorManager.SENSOR_DELAY_NORMAL );
        mSensorManager.registerListener( this, mGravitySensor,
                SensorManager.SENSOR_DELAY_NORMAL );
    }

    @Override
    protected int[] getSubtitleArrayStart() {
        // This video has no subtitle entries, so all three arrays are empty.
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

    @Override
    protected void onResume() {
        super.onResume();
        initText();
        // A new try, after Play again too: its miss timer starts unset and its loss may open
        // GameOverActivity once more.
        missStartTime = -1;
        isGameOverShown = false;
        if ( mVideoView != null ) {
            // Whatever super.onResume started is held at the one-second frame until Go is tapped.
            mVideoView.seekTo( 1000 );
            mVideoView.pause();
            mLayoutInstruction.setVisibility( View.VISIBLE );
        }
        if ( mAudioPlayer != null ) {
            mAudioPlayer.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor events so a paused screen cannot move the figure or lose the game.
        mSensorManager.unregisterListener( this );
    }
}
