package com.dravovex.domain;

/**
 * Anything shown to the user under a name.
 */
public interface INameable {
    /**
     * May be null; AudioTrack has no name until one is set.
     */
    String getName();
}
