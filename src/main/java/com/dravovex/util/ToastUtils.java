package com.dravovex.util;

import android.widget.Toast;

import com.dravovex.KefApplication;

/**
 * Shows short messages to the user from anywhere in the app, on the application context.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        // The application context lets callers without an activity show a message.
        Toast.makeText(KefApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int textResId) {
        show(KefApplication.getAppContext().getText(textResId));
    }
}
