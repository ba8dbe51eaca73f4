/*
 * Immutable record of session id, user id, country code, channel id and partner id, all set once
 * through the constructor. It carries the same three strings as TidalAuthDto plus two int ids.
 */
package com.dravovex.web.dto.tidal;

public class TidalOAuth2SessionDto {

    private final String sessionId;
    private final String userId;
    private final String countryCode;
    private final int channelId;
    private final int partnerId;

    /**
     * The order puts sessionId before userId, the reverse of TidalAuthDto's constructor, so
     * swapping the two strings still compiles and goes unnoticed.
     */
    public TidalOAuth2SessionDto(String sessionId, String userId, String countryCode, int channelId, int partnerId) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.countryCode = countryCode;
        this.channelId = channelId;
        this.partnerId = partnerId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

}
