package com.dravovex.util;

import android.view.View;

/**
 * Short alpha fades for views that appear and disappear.
 */
public final class TransitionUtil {
    private static final long DURATION_MS = 200;

    private TransitionUtil() {
    }

    public static void fadeIn(View view) {
        // Starts from fully transparent, so the fade shows even if the view was already visible.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION_MS);
    }

    public static void fadeOut(View view) {
        view.animate().alpha(0f).setDuration(DURATION_MS);
    }
}
