/*
 * Plain activity that only shows the activity_wheel_pass layout, with no state, listeners or
 * navigation of its own.
 */
package com.solvevia.secretagent2.activities;

import android.app.Activity;
import android.os.Bundle;

import com.solvevia.secretagent2.R;

public class WheelPassActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wheel_pass);
	}
}
