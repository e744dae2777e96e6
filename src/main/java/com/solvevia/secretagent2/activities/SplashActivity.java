/*
 * Shows the splash layout full screen while a background thread settles the language preference,
 * initialises Parse once, and waits three seconds before opening LoadingActivity.
 */
package com.solvevia.secretagent2.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Utils;

import java.util.Locale;

public class SplashActivity extends Activity{
	
	private SharedPreferences mSharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mSharedPref = getSharedPreferences("com.solvevia.secretagent2", MODE_PRIVATE);
		// The work runs off the UI thread so the three-second sleep does not block drawing; the
		// finally block opens LoadingActivity and finishes this screen even when a step throws.
		Thread timer = new Thread() {
			public void run() {
				try {
					// On first launch the index is derived from the device locale's language code
					// and stored; only the else branch copies the stored value into
					// Utils.SELECTED_LANGUAGE_OPTION, falling back to 1.
					if (!mSharedPref.contains("key_selected_language_option")) {
						String isoLang = Locale.getDefault().getLanguage();
						int languageIndex = Utils.getDefaultLanguageIndex(isoLang);
				
						mSharedPref.edit().putInt("key_selected_language_option", languageIndex).commit();
					} else {
						Utils.SELECTED_LANGUAGE_OPTION = mSharedPref.getInt("key_selected_language_option", 1);
					}
					
					initParse();
					
					sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// LoadingActivity
					Intent openintent = new Intent(SplashActivity.this,
							LoadingActivity.class);
					startActivity(openintent);
					SplashActivity.this.finish();
				}
			};
		};
		timer.start();
	}
	
	private void initParse() {
		// Initialise Parse only once
		if (!mSharedPref.getBoolean("key_is_parse_initialised", false)) {
			// The flag is committed before Parse.initialize, and because it persists in
			// preferences, later launches skip this block.
			mSharedPref.edit().putBoolean("key_is_parse_initialised", true).commit();
			Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
			ParseInstallation.getCurrentInstallation().saveInBackground();
		}
	}

}
