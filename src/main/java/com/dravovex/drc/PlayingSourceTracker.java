package com.dravovex.drc;

import com.dravovex.domain.TrackSource;

/**
 * Remembers which source is playing on the speaker now; null while none is known to play.
 */
public class PlayingSourceTracker {
    /**
     * volatile so a value set on one thread is seen by readers on others. There is no
     * compare-and-set, so the last write wins.
     */
    private volatile TrackSource playingSource;

    public void setPlayingSource(TrackSource source) {
        playingSource = source;
    }

    public void clearPlayingSource() {
        playingSource = null;
    }

    public TrackSource getPlayingSource() {
        return playingSource;
    }
}
