package com.dravovex.integration.base;

import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.search.AggregatedSearchResult;
import com.dravovex.integration.base.search.SearchQuery;
import com.dravovex.web.dto.tidal.TidalTrackPlaybackDto;
import com.dravovex.web.pagination.Page;
import com.dravovex.web.pagination.Pageable;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * A source of music the player can browse and play from.
 */
public interface MusicService {

    boolean supportsTrackPlayback(long trackId);

    /**
     * Resolves how the track is streamed (manifest URLs, codecs, quality).
     */
    Observable<TidalTrackPlaybackDto> getPlaybackInfo(long trackId);

    Completable prepareTrack(long trackId);

    Completable prepareNextTrack(long trackId);

    /**
     * Renews the service's session; services without a session have nothing to renew.
     */
    default void refreshSession() {
    }

    void release();

    boolean isAuthenticated();

    Completable login(String code, String username, String password);

    Completable logout();

    Completable authenticate(String authenticationToken);

    Completable connect();

    Completable disconnect();

    /** One page of the list at the location. */
    Observable<Page<MusicServiceListItem>> browse(Location location, Pageable pageable);

    /** One page of every search category. */
    Observable<AggregatedSearchResult> searchAll(SearchQuery searchQuery, Pageable pageable);

    /** One page of the category the query's type names. */
    Observable<Page<MusicServiceListItem>> search(SearchQuery searchQuery, Pageable pageable);

    Observable<Page<MusicServiceListItem>> getItems();
}
