/*
 * Gives subclasses a fragment whose layout holds one frame. replaceFragment swaps the child shown
 * in that frame through the child fragment manager. initialiseView lets a subclass place its first
 * child once the view exists, unless mIsViewInitiated is already true.
 */
package com.solvevia.secretagent2.fragment.container;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevia.secretagent2.R;

/**
 * A fragment that shows one child fragment at a time.
 */
public abstract class FragmentContainerBase extends Fragment {

    /**
     * While this is true, onViewCreated skips initialiseView; this class only reads it and never
     * sets it.
     */
    protected boolean mIsViewInitiated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mIsViewInitiated) {
            initialiseView();
        }
    }

    /**
     * Runs once the view exists; subclasses put their first child in place here.
     */
    protected abstract void initialiseView();

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.frame_layout_container, fragment);
        // With the back stack, Back brings the previous child back; without it, the old child is
        // simply replaced.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
