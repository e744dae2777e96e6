/*
 * Sound page of the settings pager: a radio group switches music on or off. The initial check
 * follows Utils.IS_MUSIC_ON. Each change first writes a snapshot of the page through saveImage,
 * then updates that flag, starts or pauses playback through AppController, and saves the setting
 * under key_music_on_off. Text and sizing follow the same pattern as the other
 * FragmentSettingsBase pages.
 */
package com.solvevia.secretagent2.fragment.gamesettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvevia.secretagent2.AppController;
import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.activities.MainActivity;
import com.solvevia.secretagent2.utilities.Utils;

public class FragmentMusic extends FragmentSettingsBase {

    private RadioGroup mRgMusic;
    private RadioButton mRbOn;
    private RadioButton mRbOff;
    private TextView mTvBetterExp;

    private float mTextSize;

    public FragmentMusic() {
    }

    @Nullable
    @Override
    protected View getSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_settings, container, false);
    }

    @Override
    protected void initView(View view) {
        mRgMusic = (RadioGroup) view.findViewById(R.id.rg_music);
        mRbOn = (RadioButton) view.findViewById(R.id.rb_on);
        mRbOff = (RadioButton) view.findViewById(R.id.rb_off);
        mTvBetterExp = (TextView) view.findViewById(R.id.tv_for_better_experience);

        // IS_MUSIC_ON is a nullable Boolean and only an explicit false selects off, so null shows
        // the on button.
        if (Utils.IS_MUSIC_ON != null && !Utils.IS_MUSIC_ON)
            mRgMusic.check(R.id.rb_off);
        else
            mRgMusic.check(R.id.rb_on);

        // This uses the same dimension as the base class's page title, so the options and the
        // title scale together between full size and 70%.
        mTextSize = getActivity().getResources().getDimensionPixelSize(R.dimen.game_settings_menu_title_text_size);
    }

    @Override
    protected void initListeners() {
        mRgMusic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs on every change, ahead of the music and preference updates, and is written
                // as Music.png by FragmentSettingsBase.saveImage.
                saveImage("Music");
                switch (checkedId) {
                    case R.id.rb_on:
                        Utils.IS_MUSIC_ON = true;
                        AppController.getInstance().playMusic();
                        ((MainActivity) getActivity()).getSharedPref().edit().putBoolean("key_music_on_off", true).commit();
                        break;
                    case R.id.rb_off:
                        Utils.IS_MUSIC_ON = false;
                        AppController.getInstance().pauseMusic();
                        ((MainActivity) getActivity()).getSharedPref().edit().putBoolean("key_music_on_off", false).commit();
                        break;
                }
            }
        });
    }

    @Override
    public void initText() {
        mTvMainMenu.setText(Utils.getString(19));

        mRbOn.setText(Utils.getString(7));
        mRbOff.setText(Utils.getString(8));
        mTvBetterExp.setText(Utils.getString(20));
    }

    @Override
    protected void increaseAllViews() {
        mRbOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mRbOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTvBetterExp.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    @Override
    protected void reduceAllViews() {
        mRbOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
        mRbOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
        mTvBetterExp.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
    }
}
