package com.dravovex.drc.model;

/**
 * State of the speaker's Spotify session: ACTIVE while a session plays or holds a track, IDLE
 * without one.
 */
public enum SpotifyState {
    /**
     * The names must match the speaker's "state" strings exactly, because the DRC parser reads
     * them with valueOf.
     */
    ACTIVE,
    IDLE
}
