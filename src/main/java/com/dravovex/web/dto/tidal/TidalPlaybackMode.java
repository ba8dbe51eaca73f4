/*
 * Enum with a single constant, STREAM, so no other mode can be represented.
 */
package com.dravovex.web.dto.tidal;

public enum TidalPlaybackMode {
    STREAM
}
