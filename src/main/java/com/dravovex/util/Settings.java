package com.dravovex.util;

import com.dravovex.KefApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The settings that ship with the app (assets/settings.properties). A Java system property of the
 * same key wins, so a test or the start can point the app at stand-ins on other ports.
 */
public final class Settings {

    /** Comma-separated description URLs of the UPnP devices the app adds (speaker, media server). */
    public static final String UPNP_DEVICE_URLS = "upnp.device.urls";
    /** Seconds between the checks that the listed devices still answer. */
    public static final String UPNP_CHECK_SECONDS = "upnp.check.seconds";
    /** Port of the app's HTTP server for the phone's own files (0: any free port). */
    public static final String PLAYBACK_SERVER_PORT = "playback.server.port";

    private static Properties properties;

    private Settings() {
    }

    public static synchronized String get(String key, String defaultValue) {
        // Read on every call, so a property set after the file was loaded still wins.
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        // The file is read once, on first need; the synchronized get keeps two threads from
        // loading it twice. If loading fails, the empty set stays and the file is not tried again.
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = KefApplication.getAppContext().getAssets().open("settings.properties")) {
                properties.load(in);
            } catch (Exception e) {
                // no settings file: every key takes its default
            }
        }
        return properties.getProperty(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        // Blanks around the value are allowed, e.g. " 30 " gives 30; a value that is not a number
        // throws NumberFormatException.
        return Integer.parseInt(get(key, String.valueOf(defaultValue)).trim());
    }

    public static List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        // Blank entries are skipped, so "a,,b" gives [a, b] and an unset key gives an empty list.
        for (String item : get(key, "").split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
