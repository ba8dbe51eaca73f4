/*
 * Holds one shared set of Tidal session values (user, session, country, sound quality tiers,
 * favorite ids) and mirrors most of them to Preferences. loadFromPreferences fills the single
 * instance from stored values, and saveAuth and applySubscription update it after sign-in and
 * subscription lookup. Every read and write holds the same static lock, so callers see each update
 * whole. Sound qualities are saved as enum names and read back with valueOf.
 */
package com.dravovex.integration.tidal;

import android.text.TextUtils;

import com.annimon.stream.Objects;
import com.dravovex.application.Preferences;
import com.dravovex.util.StringUtils;
import com.dravovex.web.dto.tidal.TidalAuthDto;
import com.dravovex.web.dto.tidal.TidalFavoriteIds;
import com.dravovex.web.dto.tidal.TidalSoundQuality;
import com.dravovex.web.dto.tidal.TidalUserSubscriptionDto;

import java.util.ArrayList;

public final class TidalConfig {
    /**
     * The only instance, since the constructor is private; setters write through it and return it
     * for chaining.
     */
    private static TidalConfig instance = new TidalConfig();
    private static final Object lock = new Object();

    private String userId;
    private String sessionId;
    private String countryCode;
    private TidalSoundQuality highestSoundQuality;
    private TidalSoundQuality soundQuality;
    private TidalFavoriteIds favoriteIds;

    private TidalConfig() {
    }

    /**
     * Overwrites the fields from stored values on every call. A stored quality string that is not
     * an enum constant name makes valueOf throw.
     */
    public static TidalConfig loadFromPreferences() {
        synchronized (lock) {
            instance.userId = Preferences.getTidalUserId();
            instance.sessionId = Preferences.getTidalSessionId();
            instance.countryCode = Preferences.getTidalCountryCode();

            String sq = Preferences.getTidalSoundQuality();
            if (!TextUtils.isEmpty(sq)) {
                instance.soundQuality = TidalSoundQuality.valueOf(sq);
            }
            String hsq = Preferences.getTidalHighestSoundQuality();
            if (!TextUtils.isEmpty(hsq)) {
                instance.highestSoundQuality = TidalSoundQuality.valueOf(hsq);
                // Without a chosen quality, fall back to the highest one available
                if (instance.soundQuality == null) {
                    instance.soundQuality = instance.highestSoundQuality;
                }
            }
            // Favorites are never saved, so each load starts them as an empty list, dropping any
            // ids set earlier.
            instance.favoriteIds = new TidalFavoriteIds(new ArrayList<>());
            return instance;
        }
    }

    /**
     * Preferences are written only after all three values have passed their checks and been
     * assigned.
     */
    public TidalConfig saveAuth(final TidalAuthDto auth) {
        synchronized (lock) {
            String userId = auth.getUserId();
            StringUtils.requireNonEmpty(userId);
            instance.userId = userId;
            String sessionId = auth.getSessionId();
            StringUtils.requireNonEmpty(sessionId);
            instance.sessionId = sessionId;
            String countryCode = auth.getCountryCode();
            StringUtils.requireNonEmpty(countryCode);
            instance.countryCode = countryCode;

            Preferences.setTidalUserId(instance.userId);
            Preferences.setTidalSessionId(instance.sessionId);
            Preferences.setTidalCountryCode(instance.countryCode);
            return instance;
        }
    }

    public TidalSoundQuality getSoundQuality() {
        synchronized (lock) {
            return soundQuality;
        }
    }

    public TidalFavoriteIds getFavoriteIds() {
        synchronized (lock) {
            return favoriteIds;
        }
    }

    public TidalSoundQuality getHighestSoundQuality() {
        synchronized (lock) {
            return highestSoundQuality;
        }
    }

    public String getSessionId() {
        synchronized (lock) {
            return sessionId;
        }
    }

    public String getUserId() {
        synchronized (lock) {
            return userId;
        }
    }

    /**
     * Favorite ids are kept in memory. All other fields are nulled and their stored copies
     * cleared, so a later load finds no session.
     */
    public void clear() {
        synchronized (lock) {
            userId = null;
            sessionId = null;
            countryCode = null;
            soundQuality = highestSoundQuality = null;

            Preferences.setTidalSessionId(null);
            Preferences.setTidalCountryCode(null);
            Preferences.setTidalUserId(null);
            Preferences.setTidalHighestSoundQuality(null);
            Preferences.setTidalSoundQuality(null);
        }
    }

    /**
     * Persists only the highest tier. The in-memory choice is reset to that tier, but any saved
     * choice stays in Preferences and wins again on the next load.
     */
    public TidalConfig applySubscription(final TidalUserSubscriptionDto subscription) {
        synchronized (lock) {
            TidalSoundQuality highest = subscription.getHighestSoundQuality();
            Objects.requireNonNull(highest);
            instance.highestSoundQuality = highest;
            instance.soundQuality = instance.highestSoundQuality;

            Preferences.setTidalHighestSoundQuality(instance.highestSoundQuality.name());
            return instance;
        }
    }

    /**
     * Memory only, unlike the other setters; loadFromPreferences resets it.
     */
    public TidalConfig setFavoriteIds(final TidalFavoriteIds favoriteIds) {
        synchronized (lock) {
            instance.favoriteIds = favoriteIds;
            return instance;
        }
    }

    public TidalConfig setSoundQuality(final TidalSoundQuality quality) {
        synchronized (lock) {
            Objects.requireNonNull(quality);
            instance.soundQuality = quality;
            // Stored by enum name so loadFromPreferences can restore it with valueOf; the null
            // check above keeps name() from failing.
            Preferences.setTidalSoundQuality(instance.soundQuality.name());
            return instance;
        }
    }

    public String getCountryCode() {
        synchronized (lock) {
            return countryCode;
        }
    }
}
