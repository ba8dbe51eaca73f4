package com.dravovex.util;

/**
 * Formats the firmware version a speaker reports for display.
 */
public final class FirmwareUtils {
    private FirmwareUtils() {
    }

    /**
     * An unknown (null) or not yet read (empty) version is shown as "-"; otherwise the version
     * without surrounding blanks.
     */
    public static String formatVersion(String version) {
        // Any blank-only version also gives "-"; " 1.2 " gives "1.2".
        return version == null || version.trim().isEmpty() ? "-" : version.trim();
    }
}
