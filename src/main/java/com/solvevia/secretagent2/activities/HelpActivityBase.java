/*
 * Shows one of three help pages in a full-screen activity. The page number comes from the
 * launching intent and picks which Utils strings fill the title and body views, and tapping the
 * back image closes the screen.
 */
package com.solvevia.secretagent2.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.utilities.Utils;
import com.sloop.utils.fonts.FontsManager;

public class HelpActivityBase extends AppCompatActivity
{

    /**
     * Help page chosen by the intent extra. Only the values 1, 2 and 3 change the texts.
     */
    private int helpMenuID ;

    private ImageView mIvBack ;

    private TextView mTvTitle ;

    private TextView mTvTitle1 ;

    private TextView mTvText1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature must be requested before setContentView adds content, so both
        // window calls come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
        initView();
        initListeners();
    }

    private void initView() {
        // If the intent has no extra, page 1 is shown.
        helpMenuID = getIntent().getIntExtra("key_help_menu_type", 1) ;
        FontsManager.initFormAssets(this, "fonts/OpenSans-Regular.ttf");
        FontsManager.changeFonts(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back) ;
        mTvTitle = (TextView) findViewById(R.id.tv_title_how_to_play) ;
        mTvTitle1 = (TextView) findViewById(R.id.tv_how_play_title_1) ;
        mTvText1 = (TextView) findViewById(R.id.tv_how_play_text_1) ;
        // Runs after the views are found, because it writes into them.
        initTexts();
    }

    private void initTexts() {
        // The screen title and the first heading get the same string. Any value other than 1 to 3
        // matches no case and leaves the layout's own texts in place.
        switch (helpMenuID) {
            case 1:
                mTvTitle.setText(Utils.getString(11));
                mTvTitle1.setText(Utils.getString(11));
                mTvText1.setText(Utils.getString(35));
                break;
            case 2:
                mTvTitle.setText(Utils.getString(12));
                mTvTitle1.setText(Utils.getString(12));
                mTvText1.setText(Utils.getString(36));
                break;
            case 3:
                mTvTitle.setText(Utils.getString(13));
                mTvTitle1.setText(Utils.getString(13));
                mTvText1.setText(Utils.getString(37));
                break;
        }
    }

    private void initListeners()
    {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                backButtonPressed();
            }
        });
    }

    private void backButtonPressed()
    {
        // Ends this activity and returns to whichever screen started it.
        finish();
    }

}
