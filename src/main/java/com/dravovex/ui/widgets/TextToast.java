/*
 * Wraps a Toast built once from a string resource and a duration, and keeps the resource id so
 * callers can tell which message an instance carries.
 */
package com.dravovex.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class TextToast {

    private final int messageResId;
    private final Toast toast;

    /**
     * The lint suppression covers makeText without an immediate show; show() is called separately
     * later.
     */
    @SuppressLint("ShowToast")
    public TextToast(Context context, int messageResId, int duration) {
        this.toast = Toast.makeText(context, messageResId, duration);
        this.messageResId = messageResId;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public void show() {
        toast.show();
    }
}
