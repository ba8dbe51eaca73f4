/*
 * Drives the remote library screen. Device discovery fills a map of servers by location, and while
 * no folder is open that map is redrawn as the server list. Opening a server or folder browses its
 * first page, and lastPage then carries the location and next pageable that loadMore continues
 * from. Tapping a track plays all shown tracks as the queue. Search shows four categories of first
 * pages, searchMore fetches further pages of one category, and every failure ends in onError.
 */
package com.dravovex.ui.presenters;

import com.dravovex.domain.AudioTrack;
import com.dravovex.integration.base.Location;
import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.adapter.items.MusicServiceTrackListItem;
import com.dravovex.integration.base.search.AggregatedSearchResult;
import com.dravovex.integration.base.search.SearchQuery;
import com.dravovex.integration.base.search.SearchType;
import com.dravovex.integration.remotelibrary.RemoteLibraryService;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.support.connectivity.Statusable;
import com.dravovex.ui.views.IMusicServiceView;
import com.dravovex.web.pagination.Page;
import com.dravovex.web.pagination.PageImpl;
import com.dravovex.web.pagination.PageRequest;
import com.dravovex.web.pagination.Pageable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Remote library browsing: lists the media servers, opens their folders page by page, plays a
 * tapped track with the shown tracks as the queue, and searches where the server can.
 */
public class RemoteLibraryPresenter extends BasePresenter<IMusicServiceView> {

    private final Logger log = LoggerFactory.getLogger(RemoteLibraryPresenter.class);

    private final RemoteLibraryService service;
    private final PlayerProxy playerProxy;
    private final int pageSize;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The servers by the location of their root, in the order they came. */
    private final Map<Location, MusicServiceListItem> devices = new LinkedHashMap<>();
    /**
     * Null while the server list is on screen, which is how onDevice knows it may redraw.
     * Otherwise it holds the newest page of the open folder.
     */
    private Page<MusicServiceListItem> lastPage;
    /**
     * True while a browse is pending, so loadMore does not ask for the same page twice. It is
     * cleared by the result or by any error.
     */
    private boolean loading;

    public RemoteLibraryPresenter(RemoteLibraryService service, PlayerProxy playerProxy, int pageSize) {
        this.service = service;
        this.playerProxy = playerProxy;
        this.pageSize = pageSize;
    }

    @Override
    public void attachView(IMusicServiceView view) {
        super.attachView(view);
        // Every attach starts a new discovery and shows the server list.
        showDevices();
    }

    @Override
    public void detachView() {
        // Disposing the subscriptions first stops discovery, browse and search results from
        // reaching the presenter once the view has left.
        disposables.clear();
        super.detachView();
    }

    /** Lists the servers as they come and go; an offline server leaves the list. */
    public void showDevices() {
        // Clearing cancels any running browse or search. Resetting lastPage puts onDevice back in
        // charge of the screen.
        disposables.clear();
        lastPage = null;
        getView().hideSearch();
        getView().showServiceLoading();
        disposables.add(service.discoverDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDevice, this::onError));
        // devices keeps servers from earlier discoveries, so the empty state shows only when no
        // server is known at this point. Otherwise the list appears with the next device event.
        if (devices.isEmpty()) {
            getView().showServiceEmpty();
        }
    }

    private void onDevice(Statusable<Page<MusicServiceListItem>> device) {
        // An ONLINE event adds or replaces each item by its location, and any other status removes
        // it, so a server reported twice is listed once. For example, A and B online, then A
        // offline, leaves a one-item list with B at the root location.
        for (MusicServiceListItem item : device.getValue().getContent()) {
            if (device.getStatus() == Statusable.Status.ONLINE) {
                devices.put(item.getLocation(), item);
            } else {
                devices.remove(item.getLocation());
            }
        }
        // The map stays current while a folder is open, but the screen is only redrawn while the
        // server list is showing.
        if (getView() == null || lastPage != null) {
            return;
        }
        if (devices.isEmpty()) {
            getView().showServiceEmpty();
        } else {
            getView().hideServiceError();
            getView().showPage(new PageImpl<>(new ArrayList<>(devices.values()), RemoteLibraryService.getRootLocation()));
            getView().showServiceList();
        }
    }

    /** A folder or server opens its first page; a track plays with the shown tracks queued. */
    public void onItemClicked(MusicServiceListItem item, List<MusicServiceListItem> shownItems) {
        if (item instanceof MusicServiceTrackListItem) {
            List<AudioTrack> tracks = new ArrayList<>();
            for (MusicServiceListItem shown : shownItems) {
                // Folders are skipped and the shown order is kept. For shown items folder, t1, t2,
                // t3 and a tap on t2, the player gets t1, t2, t3 and starts at index 1. A track
                // shown twice starts at its first copy.
                if (shown instanceof MusicServiceTrackListItem) {
                    tracks.add(((MusicServiceTrackListItem) shown).getTrack());
                }
            }
            playerProxy.playTracks(tracks, tracks.indexOf(((MusicServiceTrackListItem) item).getTrack()));
            return;
        }
        // This also cancels discovery, so the server list stops changing while a folder is open.
        // lastPage stays null until the first page arrives.
        disposables.clear();
        getView().hideSearch();
        getView().showServiceTitle(item.getTitle());
        getView().showServiceLoading();
        load(item.getLocation(), new PageRequest(0, pageSize), false);
    }

    /** The next page of the open folder, if there is one and none is loading. */
    public void loadMore() {
        // All four must hold: a folder is open, it has a further page, no browse is pending, and
        // search is not showing its own results.
        if (lastPage != null && lastPage.hasNext() && !loading && !getView().isSearchActive()) {
            load(lastPage.getLocation(), lastPage.nextPageable(), true);
        }
    }

    private void load(Location location, Pageable pageable, boolean append) {
        loading = true;
        disposables.add(service.browse(location, pageable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    loading = false;
                    // lastPage is stored even without a view, so a later loadMore continues from
                    // the newest page.
                    lastPage = page;
                    if (getView() == null) {
                        return;
                    }
                    // Appended pages go to the end of the list as they are. Only a first page can
                    // turn into the empty state.
                    if (append) {
                        getView().appendPage(page);
                    } else if (page.getContent().isEmpty()) {
                        getView().showServiceEmpty();
                    } else {
                        getView().hideServiceError();
                        getView().showPage(page);
                        getView().showServiceList();
                    }
                }, this::onError));
    }

    public boolean isSearchAvailable() {
        return service.isSearchAvailable();
    }

    /** Every category's first page; the empty state when none has a match. */
    public void search(String query) {
        // A server without search or a blank query does nothing. The query is trimmed, so " jazz "
        // is sent as "jazz".
        if (!service.isSearchAvailable() || query.trim().isEmpty()) {
            return;
        }
        getView().showSearchResults();
        getView().showServiceLoading();
        disposables.add(service.searchAll(new SearchQuery(query.trim(), SearchType.ALL), new PageRequest(0, pageSize))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchResult, this::onError));
    }

    private void onSearchResult(AggregatedSearchResult result) {
        if (getView() == null) {
            return;
        }
        // The empty state shows only when tracks, artists, albums and playlists all have no items.
        if (result.getTracks().getContent().isEmpty() && result.getArtists().getContent().isEmpty()
                && result.getAlbums().getContent().isEmpty() && result.getPlaylists().getContent().isEmpty()) {
            getView().showServiceEmpty();
            return;
        }
        getView().hideServiceError();
        getView().showAggregatedResults(result);
        getView().showServiceList();
    }

    /** A further page of one category of the search. */
    public void searchMore(SearchQuery query, Pageable pageable) {
        // Unlike load, this leaves loading and lastPage alone, so folder paging is not affected by
        // search paging.
        disposables.add(service.search(query, pageable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    if (getView() != null) {
                        getView().showSearchPage(query, page);
                    }
                }, this::onError));
    }

    private void onError(Throwable error) {
        // loading is cleared so the next loadMore can ask for the failed page again. Any failure,
        // whether discovery, browse or search, hides the list behind the error.
        loading = false;
        log.warn("Remote library request failed", error);
        if (getView() != null) {
            getView().hideServiceList();
            getView().showServiceError();
        }
    }
}
