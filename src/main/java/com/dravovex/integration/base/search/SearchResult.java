/*
 * Holds one search's query and its four result pages (tracks, artists, albums, playlists), all
 * stored as given at construction and handed out unchanged by the getters.
 */
package com.dravovex.integration.base.search;

import android.os.Parcel;

import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.web.pagination.Page;

/**
 * The aggregated result of one search. Only the query is parcelled; the pages come back from the
 * service when a restored screen searches again.
 */
public class SearchResult implements AggregatedSearchResult {

    private final SearchQuery query;
    private final Page<MusicServiceListItem> tracks, artists, albums, playlists;

    public SearchResult(SearchQuery query, Page<MusicServiceListItem> tracks, Page<MusicServiceListItem> artists,
                        Page<MusicServiceListItem> albums, Page<MusicServiceListItem> playlists) {
        this.query = query;
        this.tracks = tracks;
        this.artists = artists;
        this.albums = albums;
        this.playlists = playlists;
    }

    @Override
    public Page<MusicServiceListItem> getTracks() {
        return tracks;
    }

    @Override
    public Page<MusicServiceListItem> getArtists() {
        return artists;
    }

    @Override
    public Page<MusicServiceListItem> getAlbums() {
        return albums;
    }

    @Override
    public Page<MusicServiceListItem> getPlaylists() {
        return playlists;
    }

    @Override
    public SearchQuery getQuery() {
        return query;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the query's class name, so reading the parcel back needs
        // that class's Parcelable creator.
        dest.writeParcelable(query, flags);
    }
}
