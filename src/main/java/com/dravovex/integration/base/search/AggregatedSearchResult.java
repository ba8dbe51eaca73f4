/*
 * Read-only, parcelable view of one search: separate pages of list items for tracks, artists,
 * albums and playlists, plus the originating query.
 */
package com.dravovex.integration.base.search;

import android.os.Parcelable;

import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.web.pagination.Page;

public interface AggregatedSearchResult extends Parcelable {

    Page<MusicServiceListItem> getTracks();
    Page<MusicServiceListItem> getArtists();
    Page<MusicServiceListItem> getAlbums();
    Page<MusicServiceListItem> getPlaylists();

    SearchQuery getQuery();
}
