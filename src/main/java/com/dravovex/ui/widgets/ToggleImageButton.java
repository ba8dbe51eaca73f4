package com.dravovex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * Image button with a checked state that its drawable shows (state_checked). A click flips the
 * state and tells the state-change listener; setChecked from code does not call the listener.
 */
public class ToggleImageButton extends ImageButton implements Checkable {

    /**
     * Merged into the drawable state while checked, so a state list drawable can show it.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    private IOnStateChangeListener stateChangeListener;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener gets the new value;
        // super.performClick then runs the ordinary click listener.
        toggle();
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot so the merged checked state fits in the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    public void setOnStateChangeListener(IOnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /** Told after a click changed the checked state. */
    public interface IOnStateChangeListener {
        void onStateChanged(ToggleImageButton button, boolean checked);
    }

    /** A listener that only needs to know that the user pressed the button. */
    public abstract static class SimpleStateChangeListener implements IOnStateChangeListener {
        @Override
        public void onStateChanged(ToggleImageButton button, boolean checked) {
            onStateChanged();
        }

        public abstract void onStateChanged();
    }
}
