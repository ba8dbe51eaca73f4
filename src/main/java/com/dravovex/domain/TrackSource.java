/*
 * Lists six track sources; UNSPECIFIED is first, so it has ordinal zero.
 */
package com.dravovex.domain;

public enum TrackSource {
    UNSPECIFIED,
    ANDROID,
    ITUNES,
    REMOTE_LIBRARY,
    SPOTIFY,
    TIDAL
}
