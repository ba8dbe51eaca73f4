/*
 * Robolectric tests for the remote media library. They cover location templates and their
 * parameters, page arithmetic in PageImpl and PageRequest, and conversion of DIDL content into
 * list items. They also run RemoteLibraryService against two MediaServerStandIn servers reached
 * over UPnP. That service test wraps RemoteLibraryApi to count search-capability requests, and it
 * turns an Observable's terminal error into a return value so it can be asserted.
 */
package com.dravovex.integration.remotelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.annimon.stream.Optional;
import com.dravovex.integration.base.Location;
import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.adapter.items.MusicServiceTrackListItem;
import com.dravovex.integration.base.search.AggregatedSearchResult;
import com.dravovex.integration.base.search.SearchQuery;
import com.dravovex.integration.base.search.SearchType;
import com.dravovex.integration.remotelibrary.api.RemoteLibraryApi;
import com.dravovex.integration.remotelibrary.api.request.GetSearchCapabilitiesResult;
import com.dravovex.support.exception.RemoteLibraryAccessException;
import com.dravovex.web.pagination.Page;
import com.dravovex.web.pagination.PageImpl;
import com.dravovex.web.pagination.PageRequest;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.container.MusicAlbum;
import org.jupnp.support.model.item.ImageItem;
import org.jupnp.support.model.item.MusicTrack;
import org.robolectric.RobolectricTestRunner;

import standin.mediaserver.MediaServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemoteLibraryRulesTest {

    @Test
    public void locationMatchesTemplatesAndKeepsParameters() {
        // Built from an empty path plus two parameters, the location matches only a template with
        // exactly these two placeholders. A one-placeholder template or one with a literal first
        // segment does not match. Values keep their slashes, as "a/b" shows.
        Location location = Location.fromPath("").withParameter("deviceId", "uuid:1").withParameter("directoryId", "a/b");
        assertFalse(location.matches("/{deviceId}"));
        assertFalse(location.matches("/device/{directoryId}"));
        assertTrue(location.matches("/{deviceId}/{directoryId}"));
        assertEquals("uuid:1", location.getParameter("deviceId"));
        assertEquals("a/b", location.getParameter("directoryId"));
        // A concrete path binds each placeholder to its segment, so "/new/ALBUMS" against
        // "/new/{entity}" gives entity = "ALBUMS".
        Location path = Location.fromPath("/new/ALBUMS");
        assertTrue(path.matches("/new/{entity}"));
        assertEquals("ALBUMS", path.getParameter("entity"));
    }

    @Test
    public void pagesGoOnUntilTheServerTotal() {
        List<String> two = Arrays.asList("a", "b");
        // Offset 0, limit 2, total 3 gives 0+2 < 3, so the next page starts at 2. There 2+2 < 3
        // fails, so nextPageable is null. A page built without a request never has a next one.
        Page<String> first = new PageImpl<>(two, new PageRequest(0, 2), 3, Location.EMPTY);
        assertTrue(first.hasNext());
        assertEquals(2, first.nextPageable().getOffset());
        Page<String> last = new PageImpl<>(Collections.singletonList("c"), first.nextPageable(), 3, Location.EMPTY);
        assertFalse(last.hasNext());
        assertNull(last.nextPageable());
        assertFalse(new PageImpl<>(two, Location.EMPTY).hasNext());
    }

    @Test
    public void foldersComeFirstAndUnconvertibleItemsAreDropped() {
        DIDLContent didl = new DIDLContent();
        // Of these five entries only two are expected to convert: the album and track t1. "one
        // minute" is not a parseable duration, the video and the image are not audio tracks, and
        // all three are dropped.
        didl.addItem(track("t1", "0:01:05.000", "audio/wav"));
        didl.addItem(track("bad", "one minute", "audio/wav"));
        didl.addItem(track("video", "0:00:10", "video/mp4"));
        didl.addItem(new ImageItem("img", "0", "Picture", null, new Res(new ProtocolInfo("http-get:*:image/png:*"), 1L, "http://127.0.0.1/p.png")));
        didl.addContainer(new MusicAlbum("a1", "0", "Album", null, 1));

        List<MusicServiceListItem> items = RemoteLibraryListItemCreator.createListItems(didl, "uuid:dev");

        // The container comes first although it was added last, and its location carries the album
        // id as directoryId.
        assertEquals(2, items.size());
        assertEquals("Album", items.get(0).getTitle());
        assertTrue(items.get(0).getLocation().matches("/{deviceId}/{directoryId}"));
        assertEquals("a1", items.get(0).getLocation().getParameter("directoryId"));
        // "0:01:05.000" gives 0*3600 + 1*60 + 5 = 65 seconds.
        assertEquals(65, ((MusicServiceTrackListItem) items.get(1)).getTrack().getDuration());
    }

    private static MusicTrack track(String id, String duration, String mime) {
        // The resource has size 1, the given duration string, bitrate 0 and a URL made from the
        // id. The MIME type sits in the third protocol-info field.
        return new MusicTrack(id, "0", id, "Artist", "Album", "Artist",
                new Res(new ProtocolInfo("http-get:*:" + mime + ":*"), 1L, duration, 0L, "http://127.0.0.1/" + id));
    }

    /** The service on two stand-in servers, counting the search-capability requests. */
    @Test
    public void searchesByCategoryRefetchesCapabilitiesPerDeviceAndFailsOnMissingDevices() throws Exception {
        MediaServerStandIn first = new MediaServerStandIn("First", 0);
        MediaServerStandIn second = new MediaServerStandIn("Second", 0);
        // Both servers are started first, and what their start calls return is handed to the UPnP
        // service that RemoteLibraryScreenTest.startUpnp brings up.
        org.jupnp.UpnpService upnp = RemoteLibraryScreenTest.startUpnp(first.start(), second.start());
        try {
            // The same control-point supplier feeds both the API and the service.
            com.annimon.stream.function.Supplier<Optional<ControlPoint>> controlPoint = () -> Optional.of(upnp.getControlPoint());
            // An array, so the anonymous subclass can increment a count captured from this method.
            int[] capabilityRequests = {0};
            RemoteLibraryService service = new RemoteLibraryService(new RemoteLibraryApi(controlPoint) {
                @Override
                public Observable<GetSearchCapabilitiesResult> getSearchCapabilities(RemoteService service) {
                    capabilityRequests[0]++;
                    return super.getSearchCapabilities(service);
                }
            }, controlPoint);
            PageRequest page = new PageRequest(0, 10);

            // Before any device has been browsed, searchAll fails with
            // RemoteLibraryAccessException. So does browsing the unknown device "uuid:gone".
            assertTrue(error(service.searchAll(new SearchQuery("river", SearchType.ALL), page)) instanceof RemoteLibraryAccessException);
            assertTrue(error(service.browse(Location.fromPath("").withParameter("deviceId", "uuid:gone")
                    .withParameter("directoryId", "0"), page)) instanceof RemoteLibraryAccessException);

            // Capabilities are fetched once per device: two browses of the first server make one
            // request, and the second server adds one more.
            browse(service, first.getUdn());
            browse(service, first.getUdn());
            assertEquals(1, capabilityRequests[0]);
            browse(service, second.getUdn());
            assertEquals(2, capabilityRequests[0]);
            assertTrue(service.isSearchAvailable());

            // "ada" across both servers yields totals of three tracks, one artist and no albums.
            AggregatedSearchResult all = service.searchAll(new SearchQuery("ada", SearchType.ALL), page)
                    .timeout(10, TimeUnit.SECONDS).blockingFirst();
            assertEquals(3, all.getTracks().getTotal());
            assertEquals(1, all.getArtists().getTotal());
            assertEquals(0, all.getAlbums().getTotal());
            Page<MusicServiceListItem> albums = service.search(new SearchQuery("harbour", SearchType.ALBUMS), page)
                    .timeout(10, TimeUnit.SECONDS).blockingFirst();
            assertEquals("Night Harbour", albums.getContent().get(0).getTitle());
            // A category search rejects SearchType.ALL with IllegalArgumentException; that type is
            // meant for searchAll.
            assertTrue(error(service.search(new SearchQuery("harbour", SearchType.ALL), page)) instanceof IllegalArgumentException);
        } finally {
            // In finally, so a failed assertion still shuts UPnP down and stops both servers.
            upnp.shutdown();
            first.stop();
            second.stop();
        }
    }

    /**
     * Blocks for up to 10 seconds on the first page of directory "0" of the given device; these
     * browses are what the capability counter observes.
     */
    private static void browse(RemoteLibraryService service, String udn) {
        service.browse(Location.fromPath("").withParameter("deviceId", udn).withParameter("directoryId", "0"),
                new PageRequest(0, 10)).timeout(10, TimeUnit.SECONDS).blockingFirst();
    }

    /**
     * Drops any items and returns the terminal error, or null if the observable completes. A hang
     * surfaces here as the TimeoutException from the 10-second timeout.
     */
    private static Throwable error(Observable<?> observable) {
        return observable.timeout(10, TimeUnit.SECONDS).ignoreElements().blockingGet();
    }
}
