/*
 * Hosts the main screen's child fragments, starting with FragmentMission once the view is set up,
 * and passes activity results to the last non-null child fragment. When there are no children, or
 * that lookup throws, the result goes to the superclass instead.
 */
package com.solvevia.secretagent2.fragment.container;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvevia.secretagent2.fragment.FragmentMission;

import java.util.List;

public class FragmentContainerMain extends FragmentContainerBase {

    @Override
    protected void initialiseView() {
        mIsViewInitiated = true;
        replaceFragment(new FragmentMission(), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null && childFragments.size() > 0) {
            int index = 1;
            Fragment fragment = null;
            try {
                // Forward the result to the topmost non-null child fragment
                fragment = childFragments.get(childFragments.size() - index);
                // Walks back from the end of the list past null slots. If every slot is null the
                // index drops below zero, get throws, and the catch hands the result to the
                // superclass.
                while (fragment == null) {
                    index++;
                    fragment = childFragments.get(childFragments.size() - index);
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
