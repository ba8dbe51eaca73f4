/*
 * Immutable holder of user id, session id and country code, all set by the constructor and read
 * only through getters; no argument is checked, so null values pass straight through.
 */
package com.dravovex.web.dto.tidal;

public class TidalAuthDto {

    private final String userId;
    private final String sessionId;
    private final String countryCode;

    public TidalAuthDto(String userId, String sessionId, String countryCode) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

}
