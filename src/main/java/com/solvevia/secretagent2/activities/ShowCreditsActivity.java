/*
 * Shows the credits full screen with no title bar. It sets the OpenSans font from assets on the
 * screen's views, fills the title with text 5 of the selected language, and closes when the back
 * icon is tapped.
 */
package com.solvevia.secretagent2.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Utils;
import com.sloop.utils.fonts.FontsManager;

/**
 * Shows the credits; its back icon closes it.
 */
public class ShowCreditsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen window settings come before setContentView, because window
        // features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_credits);
        FontsManager.initFormAssets(this, "fonts/OpenSans-Regular.ttf");
        // This runs after setContentView so that the inflated views exist to take the font.
        FontsManager.changeFonts(this);
        ((TextView) findViewById(R.id.tv_credits_title)).setText(Utils.getString(5));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
