package com.dravovex.util;

import java.util.Locale;

/**
 * Formats track times as minutes and seconds, with hours in front from one hour on.
 */
public final class TrackTimeUtils {

    private TrackTimeUtils() {
    }

    /** A track duration in seconds, e.g. 185 gives "3:05". */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        // Minutes wrap at 60 once hours show, e.g. 3725 gives "1:02:05".
        long minutes = seconds / 60 % 60;
        // Below an hour the minutes are not padded, e.g. 65 gives "1:05".
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /** A time in milliseconds, e.g. 65000 gives "1:05". */
    public static String formatTime(long millis) {
        return formatDuration(millis / 1000);
    }
}
