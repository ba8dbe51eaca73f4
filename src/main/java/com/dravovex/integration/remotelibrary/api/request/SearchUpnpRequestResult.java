/*
 * Carries the Search answers for tracks, artists, albums and playlists as one value, in the order
 * RemoteLibraryApi.search builds it, each field set once at construction.
 */
package com.dravovex.integration.remotelibrary.api.request;

/** One Search answer per category; a category that was not asked for is null. */
public class SearchUpnpRequestResult {

    /**
     * Each holds the DIDL content and TotalMatches of one category's search.
     */
    private final BrowseUpnpRequestResult tracks, artists, albums, playlists;

    public SearchUpnpRequestResult(BrowseUpnpRequestResult tracks, BrowseUpnpRequestResult artists,
                                   BrowseUpnpRequestResult albums, BrowseUpnpRequestResult playlists) {
        this.tracks = tracks;
        this.artists = artists;
        this.albums = albums;
        this.playlists = playlists;
    }

    public BrowseUpnpRequestResult getTracks() {
        return tracks;
    }

    public BrowseUpnpRequestResult getArtists() {
        return artists;
    }

    public BrowseUpnpRequestResult getAlbums() {
        return albums;
    }

    public BrowseUpnpRequestResult getPlaylists() {
        return playlists;
    }
}
