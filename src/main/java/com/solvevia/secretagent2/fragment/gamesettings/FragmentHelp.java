/*
 * Help page of the settings pager: three buttons each open HelpActivityBase with a different help
 * menu id, and the base class handles its title and frame sizing. initText fills the title and
 * button labels from Utils.getString. The increase and reduce hooks scale the button text between
 * full size and 70% as the page is selected or not.
 */
package com.solvevia.secretagent2.fragment.gamesettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.activities.HelpActivityBase;
import com.solvevia.secretagent2.utilities.Utils;

public class FragmentHelp extends FragmentSettingsBase {

    private Button mBtnHowToPlay;
    private Button mBtnMultipleDevices;
    private Button mBtnGameCenter;

    private float mTextSize;

    public FragmentHelp() {
    }

    @Nullable
    @Override
    protected View getSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmen_help, container, false);
    }

    @Override
    protected void initView(View view) {
        mBtnHowToPlay = (Button) view.findViewById(R.id.btn_how_to_play);
        mBtnMultipleDevices = (Button) view.findViewById(R.id.btn_multiple_devices);
        mBtnGameCenter = (Button) view.findViewById(R.id.btn_game_center);
        // The pixel size is read once here and reused by both size hooks, so those hooks depend on
        // initView having run.
        mTextSize = getActivity().getResources().getDimensionPixelSize(R.dimen.game_settings_help_menu_text_size);
    }

    @Override
    protected void initListeners() {
        mBtnHowToPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpText(1);
            }
        });

        mBtnMultipleDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpText(2);
            }
        });

        mBtnGameCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpText(3);
            }
        });
    }

    /**
     * Starts HelpActivityBase with the chosen id in the key_help_menu_type extra. The buttons pass
     * 1, 2 and 3, in the order how to play, multiple devices, game center.
     */
    private void showHelpText(int helpMenuID) {
        final Intent intent = new Intent(getActivity(), HelpActivityBase.class);
        intent.putExtra("key_help_menu_type", helpMenuID);
        startActivity(intent);

    }

    @Override
    public void initText() {
        // mTvMainMenu is set in FragmentSettingsBase.createView, which must have run first. This
        // is called from FragmentSettingsBase.onResume and from
        // FragmentGameSettings.onLanguageChange.
        mTvMainMenu.setText(Utils.getString(14));
        mBtnHowToPlay.setText(Utils.getString(11));
        mBtnMultipleDevices.setText(Utils.getString(12));
        mBtnGameCenter.setText(Utils.getString(13));
    }

    @Override
    protected void increaseAllViews() {
        mBtnHowToPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mBtnMultipleDevices.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mBtnGameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    @Override
    protected void reduceAllViews() {
        // The unselected size is 70% of the dimension, e.g. 20px becomes 14px. This matches the
        // 0.7 factor the base class applies to the page frame and title.
        mBtnHowToPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
        mBtnMultipleDevices.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
        mBtnGameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
    }
}
