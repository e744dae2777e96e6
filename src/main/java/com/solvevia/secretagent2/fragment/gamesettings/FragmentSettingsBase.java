/*
 * Shared base for the three settings pages. createView inflates the subclass layout through
 * getSubView, finds the common title and frame views, caches the highlight colours in static
 * fields shared across pages, and reads the page's menu id and sizes. onResume then refreshes the
 * text and picks full or reduced size by comparing that id with the parent's current page.
 * Subclasses supply the layout, the text and the per-view size changes. saveImage writes a PNG of
 * the page from its drawing cache.
 */
package com.solvevia.secretagent2.fragment.gamesettings;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevia.secretagent2.R;
import com.solvevia.secretagent2.activities.MainActivity;
import com.solvevia.secretagent2.fragment.FragmentBase;
import com.solvevia.secretagent2.utilities.Constant;
import com.solvevia.secretagent2.utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;

public abstract class FragmentSettingsBase extends FragmentBase {

    /**
     * These serve as page ids and pager positions at once: FragmentGameSettings adds the pages in
     * this order, and onResume compares these values with its current page index.
     */
    public static final int MENU_SOUND = 0;
    public static final int MENU_HELP = 1;
    public static final int MENU_LANGUAGE = 2;

    private static int selectedColor;
    private static int unselectedColor;
    protected TextView mTvMainMenu;
    private LinearLayout mMainView;
    protected SharedPreferences mSharedPref;
    private int gameSettingsMenu;
    protected int dimenWidth, dimenHeight;
    private float mainMenuTextSize;
    private View parentView;

    public FragmentSettingsBase() {

    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = getSubView(inflater, container, savedInstanceState);
        // The drawing cache is turned on so saveImage can read a bitmap of this view.
        parentView.setDrawingCacheEnabled(true);
        mTvMainMenu = (TextView) parentView.findViewById(R.id.tv_setting_main_menu_text);
        if (selectedColor <= 0) {
            // On API 23 and later, the getColor overload that takes a theme is used, with null
            // meaning no theme.
            if (Constant.SDK_VERSION < Build.VERSION_CODES.M) {
                selectedColor = getResources().getColor(R.color.home_menu_text_color_selected);
                unselectedColor = getResources().getColor(R.color.home_menu_text_color_unselected);
            } else {
                selectedColor = getResources().getColor(R.color.home_menu_text_color_selected, null);
                unselectedColor = getResources().getColor(R.color.home_menu_text_color_unselected, null);
            }
        }
        mSharedPref = ((MainActivity) getActivity()).getSharedPref();
        mMainView = (LinearLayout) parentView.findViewById(R.id.ll_settings_main);
        initDimensions();

        return parentView;
    }

    private void initDimensions() {
        // A missing argument gives -1, which matches no page index, so such a page is always drawn
        // reduced in onResume.
        gameSettingsMenu = getArguments().getInt("game_settings_menu", -1);

        dimenWidth = (int) getActivity().getResources().getDimension(R.dimen.pad_lock_width);
        // Example: a 1920px tall screen gives 1920 * 3 / 5 = 1152px for the selected frame, and
        // 806px (1152 * 0.7, truncated) when reduced.
        dimenHeight = (int) (Utils.getScreenHeight(getActivity()) * 3.0f / 5.0f);
        mainMenuTextSize = getActivity().getResources().getDimensionPixelSize(R.dimen.game_settings_menu_title_text_size);
    }

    protected void saveImage(String fileName) {

        // The title is switched to the unselected colour for the capture and then set back to the
        // colour it had. The snapshot therefore shows an unselected title.
        int titleColor = mTvMainMenu.getCurrentTextColor();
        mTvMainMenu.setTextColor(unselectedColor);
        Bitmap bitmap = parentView.getDrawingCache();
        // Snapshots go to a secret2 folder under external storage, created if absent. There is one
        // fileName.png per name, so each save overwrites the previous one.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/secret2");
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            File f = new File(file.getAbsolutePath(), fileName + ".png");
            FileOutputStream ostream = new FileOutputStream(f);
            // PNG is lossless, so Android ignores the quality value here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTvMainMenu.setTextColor(titleColor);
    }

    public void increaseMainViewSize() {
        // mMainView is null until createView has run, so size calls that arrive before the page
        // exists are skipped; onResume applies the correct size later.
        if (mMainView != null) {

            mTvMainMenu.setTextColor(selectedColor);

            ViewGroup.LayoutParams params = mMainView.getLayoutParams();
            params.width = dimenWidth;
            params.height = dimenHeight;
            mTvMainMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainMenuTextSize);
            mMainView.setLayoutParams(params);
            increaseAllViews();
            mMainView.invalidate();
        }
    }

    public void reduceMainViewSize() {
        if (mMainView != null) {

            mTvMainMenu.setTextColor(unselectedColor);

            ViewGroup.LayoutParams params = mMainView.getLayoutParams();
            params.width = (int) (dimenWidth * 0.7f);
            params.height = (int) (dimenHeight * 0.7f);
            mTvMainMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainMenuTextSize * 0.7f);
            mMainView.setLayoutParams(params);
            reduceAllViews();
            parentView.invalidate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initText();
        // initText runs on each resume so the text matches the current language. The cast requires
        // the parent to be FragmentGameSettings.
        int currentIndexID = ((FragmentGameSettings) getParentFragment()).getCurPageIndex();
        if (currentIndexID == gameSettingsMenu) {
            increaseMainViewSize();
        } else reduceMainViewSize();
    }

    @Nullable
    protected abstract View getSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void increaseAllViews();

    protected abstract void reduceAllViews();

    public abstract void initText();
}
