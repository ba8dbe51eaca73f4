package com.dravovex.drc;

/**
 * Moves the speaker's Spotify session to another track.
 */
public interface PlayerControl {
    /**
     * Acts on the speaker's Spotify session, not on a queue of the app.
     */
    void next();

    void previous();
}
