/*
 * Language page of the settings pager: a WheelView lists eight language names. When the user
 * settles on a different entry, the choice is stored in Utils.SELECTED_LANGUAGE_OPTION and shared
 * preferences, the language strings are reloaded, and the activity and every settings page redraw
 * their text.
 */
package com.solvevia.secretagent2.fragment.gamesettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.activities.MainActivity;
import com.solvevia.secretagent2.utilities.Utils;
import com.solvevia.secretagent2.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class FragmentLanguage extends FragmentSettingsBase {

    private WheelView mWvSelectLanguage;

    private float mTextSize;

    public FragmentLanguage() {
    }

    @Nullable
    @Override
    protected View getSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_language, container, false);
    }

    @Override
    protected void initView(View view) {
        mWvSelectLanguage = (WheelView) view.findViewById(R.id.wv_select_language);

        // With an offset of 1, the listener subtracts 1 from the wheel's reported index before
        // comparing and storing it. setSeletion, by contrast, is given the stored option
        // unchanged.
        mWvSelectLanguage.setOffset(1);
        mWvSelectLanguage.setItems(getLanguageList());
        mWvSelectLanguage.setSeletion(Utils.SELECTED_LANGUAGE_OPTION);

        mTextSize = getActivity().getResources().getDimensionPixelSize(R.dimen.game_settings_select_language_text_size);
    }

    @Override
    protected void initListeners() {
        mWvSelectLanguage.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Example: a reported index of 3 becomes option 2. If that already equals the
                // current option, nothing is saved or redrawn.
                if (selectedIndex - 1 != Utils.SELECTED_LANGUAGE_OPTION) {
                    Utils.SELECTED_LANGUAGE_OPTION = selectedIndex - 1;
                    ((MainActivity) getActivity())
                            .getSharedPref()
                            .edit()
                            .putInt("key_selected_language_option", selectedIndex - 1)
                            .commit();
                    // Order matters: the static option is set before selectLanguageArray reloads
                    // the strings, and the reload comes before every initText call so each one
                    // reads the new language. The casts require a MainActivity host and a
                    // FragmentGameSettings parent.
                    Utils.selectLanguageArray();
                    initText();
                    ((MainActivity) getActivity()).initText();
                    ((FragmentGameSettings) getParentFragment()).onLanguageChange();
                }
            }
        });
    }

    private List<String> getLanguageList() {
        // The list order fixes which wheel entry each stored option value maps to; reordering it
        // changes what a saved option selects.
        List<String> list = new ArrayList<>();
        list.add("Türkçe");
        list.add("English");
        list.add("Español");
        list.add("中文");
        list.add("русский");
        list.add("العربية");
        list.add("日本語");
        list.add("বাংলা");
        return list;
    }

    @Override
    public void initText() {
        mTvMainMenu.setText(Utils.getString(21));
    }

    @Override
    protected void increaseAllViews() {
        mWvSelectLanguage.setTextSize(mTextSize);
    }

    @Override
    protected void reduceAllViews() {
        mWvSelectLanguage.setTextSize(mTextSize * 0.7f);
    }
}
