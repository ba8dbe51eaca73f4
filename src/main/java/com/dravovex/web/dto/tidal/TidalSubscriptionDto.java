/*
 * Holds a subscription's type and offline grace period, plus a map of extra named values collected
 * one entry at a time.
 */
package com.dravovex.web.dto.tidal;

import java.util.HashMap;
import java.util.Map;

public class TidalSubscriptionDto {

    private long offlineGracePeriod;
    private String type;
    /**
     * Only assigned here, so getAdditionalProperties never returns null.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Returns the live map, so changes made by callers show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public long getOfflineGracePeriod() {
        return offlineGracePeriod;
    }

    public String getType() {
        return type;
    }

    /**
     * Adds or replaces one entry, so a repeated name overwrites the earlier value; HashMap also
     * accepts a null name or value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setOfflineGracePeriod(long offlineGracePeriod) {
        this.offlineGracePeriod = offlineGracePeriod;
    }

    public void setType(String type) {
        this.type = type;
    }

}
