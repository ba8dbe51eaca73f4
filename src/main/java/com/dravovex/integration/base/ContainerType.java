package com.dravovex.integration.base;

/** What a folder item of a music service holds once it is opened. */
public enum ContainerType {
    /**
     * Each folder row carries one of these, passed to its factory.
     */
    INTERMEDIATE_FOLDER,
    ALBUMS_CONTAINER,
    PLAYLISTS_CONTAINER,
    TRACKS_CONTAINER
}
