package com.dravovex.util;

/**
 * Holds the user's country as detected (see UserInfoDump: from the device's locale).
 */
public final class GetUserCountryTask {
    /**
     * Only a holder for UserInfoDto; never instantiated.
     */
    private GetUserCountryTask() {
    }

    /** The user's country name and its ISO 3166 code. */
    public static class UserInfoDto {
        private final String country;
        private final String countryCode;

        /**
         * Both values are stored as given; nothing checks them for null.
         */
        public UserInfoDto(String country, String countryCode) {
            this.country = country;
            this.countryCode = countryCode;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
