/*
 * Provides a template for fragments that share one asset font: onCreateView has the subclass
 * inflate the root, applies the font across that whole tree, then calls initView and after it
 * initListeners on the same root.
 */
package com.solvevia.secretagent2.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sloop.utils.fonts.FontsManager;

public abstract class FragmentBase extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRoot = createView(inflater, container, savedInstanceState);
        // The font is applied before initView, so any views the subclass sets up already carry it.
        FontsManager.initFormAssets(getActivity(), "fonts/OpenSans-LightItalic.ttf");
        FontsManager.changeFonts(mRoot);

        initView(mRoot);

        initListeners();
        return mRoot;
    }

    @Nullable
    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState);

    protected abstract void initView(View mRoot);

    protected abstract void initListeners();
}
