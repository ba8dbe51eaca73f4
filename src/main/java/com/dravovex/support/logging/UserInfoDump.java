package com.dravovex.support.logging;

import com.dravovex.util.GetUserCountryTask;

import java.util.Locale;

/**
 * Holds the detected user info; the country is read from the device's locale when asked.
 */
public enum UserInfoDump {
    INSTANCE;

    public GetUserCountryTask.UserInfoDto getUserInfo() {
        // Read on every call, so a locale change shows at the next call.
        Locale locale = Locale.getDefault();
        return new GetUserCountryTask.UserInfoDto(locale.getDisplayCountry(), locale.getCountry());
    }
}
