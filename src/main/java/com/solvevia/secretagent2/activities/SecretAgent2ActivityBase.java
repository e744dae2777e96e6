/*
 * Measures how long game screens stay in the foreground. Each resume stamps the time, and each
 * pause adds the elapsed milliseconds to a static running total in Utils and writes that total to
 * shared preferences.
 */
package com.solvevia.secretagent2.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvevia.secretagent2.utilities.Utils;

import java.util.Calendar;

public abstract class SecretAgent2ActivityBase extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private long resumeTime;
    private long pauseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = getSharedPreferences("com.solvevia.secretagent2", MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = Calendar.getInstance().getTimeInMillis();
        calculateTime();
    }

    protected void calculateTime() {
        // A negative total marks it as not loaded yet, so the stored value is read first, or 0
        // when none is stored.
        if (Utils.TOTAL_PLAY_TIME < 0) {
            Utils.TOTAL_PLAY_TIME = sharedPref.getLong("key_total_play_time", 0);
        }

        // For example, resumed at 1000 and paused at 61000 adds 60000 ms.
        Utils.TOTAL_PLAY_TIME += pauseTime - resumeTime;
        sharedPref.edit().putLong("key_total_play_time", Utils.TOTAL_PLAY_TIME).commit();
    }

}
