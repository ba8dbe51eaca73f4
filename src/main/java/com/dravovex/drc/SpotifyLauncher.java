/*
 * Starts the launcher activity of the configured package as a new task from the given context. If
 * no such activity exists, it logs a warning and returns.
 */
package com.dravovex.drc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the player app whose package the setting names, as its launcher entry.
 */
public class SpotifyLauncher {
    private final Logger logger = LoggerFactory.getLogger(SpotifyLauncher.class);
    private final Context context;
    private final String packageName;

    public SpotifyLauncher(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void open() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.warn("No app to open: {}", packageName);
        }
    }
}
