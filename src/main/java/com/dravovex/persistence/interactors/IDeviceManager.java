package com.dravovex.persistence.interactors;

import com.dravovex.domain.GaplessSetting;
import com.dravovex.domain.Speaker;

import io.reactivex.Observable;

import java.util.List;

/**
 * The known speakers, the current one, and its next-track (gapless) setting.
 */
public interface IDeviceManager {

    /**
     * All stored speakers, in id order.
     */
    List<Speaker> getSpeakers();

    /**
     * The speaker flagged current, or null when none is.
     */
    Speaker getCurrentSpeaker();

    /** Stores the speaker (found by identifier, else added) and makes it the current one. */
    void setCurrentSpeaker(Speaker speaker);

    /**
     * Stores the setting for the speaker's identifier and sets it on the object too.
     */
    void setGaplessSetting(Speaker speaker, GaplessSetting setting);

    /**
     * One value: whether the current speaker lets the next track be preloaded (UNDEFINED lets it),
     * the latest known or, before any, the one the next {@link #refresh()} reads.
     */
    Observable<Boolean> isNextTrackEnabled();

    /** Reads the current speaker's setting again. */
    void refresh();
}
