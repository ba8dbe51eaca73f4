/*
 * Sliding-up panel whose drag gesture can be switched off at run time.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingPanelLayout extends SlidingUpPanelLayout {

    private boolean slideGestureEnabled = true;

    public SlidingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this returns false without asking the superclass, so touches go on to the
        // children; only interception is gated.
        return slideGestureEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setSlideGestureEnabled(boolean slideGestureEnabled) {
        this.slideGestureEnabled = slideGestureEnabled;
    }
}
