/*
 * Toggle image button that reacts only to touches inside the circle inscribed in its width and
 * swallows all others.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RoundTouchToggleImageButton extends ToggleImageButton {

    public RoundTouchToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Strict distance test: on a 100x100 button centred at (50,50), a touch at (5,5) lies about
     * 63.6 away, outside radius 50.
     */
    public boolean isWithinCircle(MotionEvent event, double radius, double centerX, double centerY) {
        final double deltaX = event.getX() - centerX;
        final double deltaY = event.getY() - centerY;
        return (Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) < radius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The radius comes from the width alone.
        final float radius = getWidth() / 2f;
        final float centerX = getWidth() / 2f;
        final float centerY = getHeight() / 2f;
        if (isWithinCircle(event, radius, centerX, centerY)) {
            return super.onTouchEvent(event);
        } else {
            // Outside touches are consumed here, so they never reach the superclass's touch
            // handling.
            return true;
        }
    }
}
