/*
 * Wraps jupnp ContentDirectory callbacks in RxJava Observables. execute waits for subscription,
 * asks the supplier for a control point and runs a callback built around the subscriber's emitter.
 * browse and searchCategory read TotalMatches in receivedRaw, before the DIDL is parsed, and emit
 * it with the content in received. search zips one searchCategory per requested category, with
 * criteria built from the server's capabilities, into a single SearchUpnpRequestResult.
 */
package com.dravovex.integration.remotelibrary.api;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Supplier;
import com.dravovex.integration.base.search.SearchType;
import com.dravovex.integration.remotelibrary.api.request.BrowseUpnpRequestResult;
import com.dravovex.integration.remotelibrary.api.request.GetSearchCapabilitiesResult;
import com.dravovex.integration.remotelibrary.api.request.SearchUpnpRequestResult;
import com.dravovex.support.exception.RemoteLibraryAccessException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.contentdirectory.callback.Search;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.SearchResult;

/**
 * ContentDirectory requests (Browse, Search, GetSearchCapabilities) sent through the control
 * point; each answers once or fails with a RemoteLibraryAccessException.
 */
public class RemoteLibraryApi {

    /**
     * ContentDirectory's root container id, so each search covers the whole library.
     */
    private static final String SEARCH_ROOT = "0";

    /**
     * Asked on every subscription, so the next request sees a control point that has appeared or
     * gone away since.
     */
    private final Supplier<Optional<ControlPoint>> controlPointSupplier;

    public RemoteLibraryApi(Supplier<Optional<ControlPoint>> controlPointSupplier) {
        this.controlPointSupplier = controlPointSupplier;
    }

    public Observable<BrowseUpnpRequestResult> browse(RemoteService service, String directoryId, int offset, int limit) {
        // DIRECT_CHILDREN lists the container's children and the "*" filter asks for all their
        // properties; offset is the index of the first child, limit the count requested.
        return execute(emitter -> new Browse(service, directoryId, BrowseFlag.DIRECT_CHILDREN, "*", offset, (long) limit) {
            private long total;

            @Override
            public boolean receivedRaw(ActionInvocation<?> invocation, BrowseResult result) {
                // Stored here because received gets only the parsed DIDL; returning true lets the
                // callback go on to parse the result and call received.
                total = result.getTotalMatchesLong();
                return true;
            }

            @Override
            public void received(ActionInvocation<?> invocation, DIDLContent didl) {
                emitter.onNext(new BrowseUpnpRequestResult(didl, total));
                // Completes right after the single value, so each request yields exactly one
                // result.
                emitter.onComplete();
            }

            @Override
            public void updateStatus(Status status) {
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                // tryOnError drops the error instead of sending it to RxJava's global handler when
                // the subscriber has already disposed.
                emitter.tryOnError(new RemoteLibraryAccessException("Browse failed: " + message));
            }
        });
    }

    /**
     * Searches each category the type names (ALL: every category) with criteria built from the
     * server's search capabilities; the categories not asked for stay null.
     */
    public Observable<SearchUpnpRequestResult> search(RemoteService service, Optional<String> capabilities, String query,
                                                      SearchType type, int offset, int limit) {
        List<Observable<Optional<BrowseUpnpRequestResult>>> categories = new ArrayList<>();
        for (SearchType category : new SearchType[]{SearchType.TRACKS, SearchType.ARTISTS, SearchType.ALBUMS, SearchType.PLAYLISTS}) {
            // Example: type ARTISTS searches only the artists category; the other three emit an
            // empty Optional at once, so zip still gets four values.
            categories.add(type == SearchType.ALL || type == category
                    ? searchCategory(service, criteria(capabilities.orElse("dc:title"), query, category), offset, limit).map(Optional::of)
                    : Observable.just(Optional.<BrowseUpnpRequestResult>empty()));
        }
        // zip emits once every source has emitted; a failed category search fails the whole
        // result.
        return Observable.zip(categories, results -> new SearchUpnpRequestResult(
                orNull(results[0]), orNull(results[1]), orNull(results[2]), orNull(results[3])));
    }

    public Observable<GetSearchCapabilitiesResult> getSearchCapabilities(RemoteService service) {
        return execute(emitter -> new ActionCallback(new ActionInvocation<>(service.getAction("GetSearchCapabilities"))) {
            @Override
            public void success(ActionInvocation invocation) {
                // A missing SearchCaps value gives a result with empty capabilities.
                Object caps = invocation.getOutput("SearchCaps").getValue();
                emitter.onNext(new GetSearchCapabilitiesResult(caps == null ? null : caps.toString()));
                emitter.onComplete();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                emitter.tryOnError(new RemoteLibraryAccessException("GetSearchCapabilities failed: " + message));
            }
        });
    }

    private Observable<BrowseUpnpRequestResult> searchCategory(RemoteService service, String criteria, int offset, int limit) {
        return execute(emitter -> new Search(service, SEARCH_ROOT, criteria, "*", offset, (long) limit) {
            private long total;

            @Override
            public boolean receivedRaw(ActionInvocation<?> invocation, SearchResult result) {
                total = result.getTotalMatchesLong();
                return true;
            }

            @Override
            public void received(ActionInvocation<?> invocation, DIDLContent didl) {
                emitter.onNext(new BrowseUpnpRequestResult(didl, total));
                emitter.onComplete();
            }

            @Override
            public void updateStatus(Status status) {
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                emitter.tryOnError(new RemoteLibraryAccessException("Search failed: " + message));
            }
        });
    }

    /**
     * The class clause and the text clauses use only properties the server can search on
     * ("*" means any); the text must be contained in the title, or the artist or album of tracks.
     */
    static String criteria(String capabilities, String query, SearchType category) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: query a"b becomes "a\"b".
        String value = "\"" + query.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        List<String> texts = new ArrayList<>();
        for (String property : category == SearchType.TRACKS
                ? new String[]{"dc:title", "upnp:artist", "upnp:album"} : new String[]{"dc:title"}) {
            if (canSearch(capabilities, property)) texts.add(property + " contains " + value);
        }
        // With no searchable text property the title clause is used anyway. Example: TRACKS with
        // capabilities "dc:title,upnp:artist" gives (dc:title contains "x" or upnp:artist contains
        // "x"), returned alone because upnp:class is not listed.
        String text = "(" + (texts.isEmpty() ? "dc:title contains " + value : String.join(" or ", texts)) + ")";
        if (!canSearch(capabilities, "upnp:class")) {
            return text;
        }
        String clazz;
        switch (category) {
            case TRACKS: clazz = "object.item.audioItem"; break;
            case ARTISTS: clazz = "object.container.person.musicArtist"; break;
            case ALBUMS: clazz = "object.container.album.musicAlbum"; break;
            // search reaches this default only with PLAYLISTS, because it passes just the four
            // single categories.
            default: clazz = "object.container.playlistContainer"; break;
        }
        // Example: capabilities "*" with TRACKS gives upnp:class derivedfrom
        // "object.item.audioItem" and (dc:title contains "x" or upnp:artist contains "x" or
        // upnp:album contains "x").
        return "upnp:class derivedfrom \"" + clazz + "\" and " + text;
    }

    private static boolean canSearch(String capabilities, String property) {
        // Entries are trimmed and compared exactly, so "dc:title, upnp:class" grants both and "*"
        // grants every property.
        for (String cap : capabilities.split(",")) {
            if (cap.trim().equals("*") || cap.trim().equals(property)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static BrowseUpnpRequestResult orNull(Object result) {
        // zip hands its combiner an Object array, so each element is cast back to the Optional it
        // was mapped to.
        return ((Optional<BrowseUpnpRequestResult>) result).orElse(null);
    }

    private interface CallbackFactory<T> {
        /**
         * Builds the callback around the subscriber's emitter so the callback can report its
         * answer into it.
         */
        ActionCallback create(ObservableEmitter<T> emitter);
    }

    private <T> Observable<T> execute(CallbackFactory<T> factory) {
        // Nothing is sent until subscription, and each subscription sends a new request.
        return Observable.create(emitter -> {
            Optional<ControlPoint> controlPoint = controlPointSupplier.get();
            if (!controlPoint.isPresent()) {
                // Without a control point the request fails at once.
                emitter.tryOnError(new RemoteLibraryAccessException("No control point"));
                return;
            }
            controlPoint.get().execute(factory.create(emitter));
        });
    }
}
