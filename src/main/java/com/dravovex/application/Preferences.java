/*
 * Stores the user's country name and country code as strings in the private "preferences"
 * SharedPreferences file, which is looked up through the application context on every call.
 * Getters return null until a value has been set. Setters use apply, so the new value is readable
 * in memory at once and reaches disk later.
 */
package com.dravovex.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravovex.KefApplication;

/**
 * The app's saved user settings.
 */
public final class Preferences {
    private static final String USER_COUNTRY = "user_country";
    private static final String USER_COUNTRY_CODE = "user_country_code";

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        // Depends on KefApplication.onCreate having already run, because getAppContext goes
        // through the stored instance.
        return KefApplication.getAppContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static String getUserCountry() {
        return prefs().getString(USER_COUNTRY, null);
    }

    public static void setUserCountry(String country) {
        prefs().edit().putString(USER_COUNTRY, country).apply();
    }

    public static String getUserCountryCode() {
        return prefs().getString(USER_COUNTRY_CODE, null);
    }

    public static void setUserCountryCode(String countryCode) {
        prefs().edit().putString(USER_COUNTRY_CODE, countryCode).apply();
    }
}
