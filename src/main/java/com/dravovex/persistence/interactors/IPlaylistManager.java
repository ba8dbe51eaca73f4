package com.dravovex.persistence.interactors;

/**
 * Manager of stored playlists; this build calls none of its members (the screens that would are absent).
 */
public interface IPlaylistManager {
}
