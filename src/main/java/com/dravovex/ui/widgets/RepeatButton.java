/*
 * Image button whose drawable state shows one of three repeat modes, so a state-list drawable can
 * switch images by mode. setRepeatMode stores the mode and refreshes the drawable state. The click
 * listener only reports the next mode in the cycle OFF, ON, ON_SINGLE, and the caller applies it
 * with setRepeatMode.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.dravovex.KEF_WIRELESS.R;

public class RepeatButton extends ImageButton {

    /**
     * Custom drawable states, one per mode; exactly one of them is merged into the view's state
     * array.
     */
    private static final int[] repeatOffState = {R.attr.state_repeat_off};
    private static final int[] repeatOnState = {R.attr.state_repeat_on};
    private static final int[] repeatOnSingleState = {R.attr.state_repeat_on_single};

    public enum RepeatMode {
        OFF, ON, ON_SINGLE
    }

    /**
     * Null until it is set or until the first drawable state is built, which turns null into OFF.
     */
    private RepeatMode repeatMode;

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the single mode state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (repeatMode == null) repeatMode = RepeatMode.OFF;
        switch (repeatMode) {
            case OFF: {
                mergeDrawableStates(drawableState, repeatOffState);
                break;
            }
            case ON: {
                mergeDrawableStates(drawableState, repeatOnState);
                break;
            }
            case ON_SINGLE: {
                mergeDrawableStates(drawableState, repeatOnSingleState);
                break;
            }
            default: throw new IllegalArgumentException("Unknown state: " + repeatMode);
        }
        return drawableState;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        // Refreshes only on a real change, which builds the drawable state again through
        // onCreateDrawableState.
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            refreshDrawableState();
        }
    }

    /**
     * Replaces any click listener. Each click passes the next mode rather than the current one, so
     * ON leads to ON_SINGLE, and the button's look does not change until setRepeatMode is called.
     */
    public void setRepeatModeChangedListener(final RepeatModeChangedListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (repeatMode) {
                    case OFF: {
                        listener.onRepeatModeChanged(RepeatMode.ON);
                        break;
                    }
                    case ON: {
                        listener.onRepeatModeChanged(RepeatMode.ON_SINGLE);
                        break;
                    }
                    case ON_SINGLE: {
                        listener.onRepeatModeChanged(RepeatMode.OFF);
                        break;
                    }
                    default: throw new IllegalArgumentException("Unknown state: " + repeatMode);
                }
            }
        });
    }

    public interface RepeatModeChangedListener {
        void onRepeatModeChanged(RepeatMode repeatMode);
    }
}
