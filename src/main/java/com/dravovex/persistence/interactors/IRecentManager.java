package com.dravovex.persistence.interactors;

import com.dravovex.domain.AudioTrack;

/**
 * The recently played tracks.
 */
public interface IRecentManager {

    /** Adds the track, or moves it to the top with the time of now. */
    void addToRecent(AudioTrack track);
}
