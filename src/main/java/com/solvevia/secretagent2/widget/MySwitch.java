package com.solvevia.secretagent2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The lock switch of the suitcase and padlock puzzles: the player turns it off to try the
 * combination.
 */
public class MySwitch extends Switch {

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
