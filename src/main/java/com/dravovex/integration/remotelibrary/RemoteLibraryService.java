/*
 * Exposes UPnP media servers on the local network as a MusicService: discoverDevices turns
 * registry events into one-item device pages, browse opens a server's ContentDirectory and pages
 * through its folders, and search and searchAll query the server that browse last selected. Two
 * mutable fields hold the session: selectedService, the ContentDirectory of the current device,
 * and searchCapabilities, cached from that device. Browse must therefore succeed on a device
 * before search can work; until then every search emits RemoteLibraryAccessException. The
 * playback, login and connection methods complete at once or report that they are unsupported.
 */
package com.dravovex.integration.remotelibrary;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Supplier;
import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.discovery.rx.DiscoveryPredicate;
import com.dravovex.discovery.rx.ReactiveDiscovery;
import com.dravovex.discovery.rx.UpnpDeviceConnectivity;
import com.dravovex.integration.base.ContainerType;
import com.dravovex.integration.base.Location;
import com.dravovex.integration.base.MusicService;
import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.adapter.items.category.MusicServiceVirtualFolderListItem;
import com.dravovex.integration.base.search.AggregatedSearchResult;
import com.dravovex.integration.base.search.SearchQuery;
import com.dravovex.integration.base.search.SearchResult;
import com.dravovex.integration.remotelibrary.api.RemoteLibraryApi;
import com.dravovex.integration.remotelibrary.api.request.BrowseUpnpRequestResult;
import com.dravovex.integration.remotelibrary.api.request.GetSearchCapabilitiesResult;
import com.dravovex.integration.remotelibrary.upnp.CdsUtils;
import com.dravovex.support.connectivity.Statusable;
import com.dravovex.support.exception.RemoteLibraryAccessException;
import com.dravovex.web.dto.tidal.TidalTrackPlaybackDto;
import com.dravovex.web.pagination.Page;
import com.dravovex.web.pagination.PageImpl;
import com.dravovex.web.pagination.Pageable;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.message.header.UDAServiceTypeHeader;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.types.UDAServiceId;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.model.types.UDN;
import org.jupnp.registry.Registry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteLibraryService implements MusicService {

    /**
     * Service id looked up on a found device to get the ContentDirectory used for browsing and
     * searching.
     */
    private final static UDAServiceId CONTENT_DIRECTORY_SERVICE_ID = new UDAServiceId("ContentDirectory");

    private final Logger log = LoggerFactory.getLogger(RemoteLibraryService.class);

    private final Supplier<Optional<ControlPoint>> controlPointSupplier;
    private final RemoteLibraryApi api;
    /**
     * Replaced on each browse of a different device, including by an empty value when that device
     * is not in the registry, which leaves search failing until a later browse succeeds.
     */
    private Optional<RemoteService> selectedService = Optional.empty();
    /**
     * Capabilities reported by the selected device, passed unchanged into every api.search call;
     * only browseDirectory writes it.
     */
    private Optional<String> searchCapabilities = Optional.empty();

    public RemoteLibraryService(RemoteLibraryApi api, Supplier<Optional<ControlPoint>> controlPointSupplier) {
        this.controlPointSupplier = controlPointSupplier;
        this.api = api;
    }

    @Override
    public boolean supportsTrackPlayback(long trackId) {
        return false;
    }

    @Override
    public Observable<TidalTrackPlaybackDto> getPlaybackInfo(long trackId) {
        return Observable.error(new UnsupportedOperationException("Do not support getTrackPlayback()"));
    }

    @Override
    public Completable prepareTrack(long trackId) {
        return Completable.complete();
    }

    @Override
    public Completable prepareNextTrack(long trackId) {
        return Completable.complete();
    }

    /**
     * если устройство не поддерживает, то поиск не поддерживается
     *
     * @return true - если устроойство с которым нашли контакт поддерживает функцию
     */
    public boolean isSearchAvailable() {
        // True only when browse has selected a device whose ContentDirectory declares a Search
        // action.
        return selectedService.map(service -> service.getAction("Search") != null).orElse(false);
    }

    public Observable<Statusable<Page<MusicServiceListItem>>> discoverDevices() {
        // With no control point the stream completes at once with no items; otherwise it emits for
        // every registry event that passes DiscoveryPredicate, each wrapped with that device's
        // connectivity status.
        return controlPointSupplier.get()
                .map(ControlPoint::getRegistry)
                .map(registry -> {

                    final Observable<UpnpDeviceConnectivity> observable = ReactiveDiscovery.observe(registry)
                            .filter(DiscoveryPredicate.create())
                            .map(DiscoveryPredicate::toConnectivity);

                    return observable.map(connectivity ->
                            new Statusable<Page<MusicServiceListItem>>(createDevicePage(connectivity), connectivity.getStatus()));
                })
                .orElse(Observable.empty());
    }

    private Page<MusicServiceListItem> createDevicePage(UpnpDeviceConnectivity connectivity) {
        // Each page holds exactly one device item, anchored at the root location.
        List<MusicServiceListItem> items = Collections.singletonList(createDeviceItem(connectivity.getDevice()));

        return new PageImpl<>(items, getRootLocation());
    }

    @Override
    public void release() {
        // nothing to release
    }

    @Override
    public boolean isAuthenticated() {
        return true;
    }

    @Override
    public Completable login(String code, String username, String password) {
        return Completable.complete();
    }

    @Override
    public Completable logout() {
        return Completable.complete();
    }

    @Override
    public Completable authenticate(String authenticationToken) {
        return Completable.complete();
    }

    /**
     * browsing directory "0" is root for ContentDirectory service
     */
    @Override
    public Observable<Page<MusicServiceListItem>> browse(Location location, Pageable pageable) {

        log.debug("Browse: {} | {}", location, pageable);

        // Locations not matching the deviceId/directoryId pattern throw synchronously, before any
        // Observable is returned.
        if (!location.matches("/{deviceId}/{directoryId}")) {
            throw new IllegalArgumentException("Can't browse location: " + location);
        }

        final String deviceId = location.getParameter("deviceId");
        final String directoryId = location.getParameter("directoryId");

        // fetch search capabilities if we change device
        if (isOtherDevice(deviceId)) {

            // selectedService changes immediately, while searchCapabilities changes only when the
            // returned Observable runs, so a search started in between uses the new service with
            // the previous device's capabilities.
            selectedService = findService(deviceId);

            return selectedService
                    .map(service -> {
                        final String deviceName = CdsUtils.getDeviceName(service.getDevice());

                        log.info("First connection to the RemoteLibrary: {}", deviceName);
                        // The application is told of the connection once per device switch, before
                        // anything is fetched.
                        KefApplication.getInstance().onRemoteLibraryConnected(deviceName);

                        return browseDirectory(location, pageable, deviceId, directoryId, service);
                    })
                    .orElseGet(() -> Observable.error(new RemoteLibraryAccessException("Failed to browse")));

        } else {

            return selectedService
                    .map((RemoteService service) -> fetchDirectory(location, pageable, deviceId, directoryId, service))
                    .orElseGet(() -> Observable.error(new RemoteLibraryAccessException("Failed to browse")));
        }
    }

    @Override
    public Observable<AggregatedSearchResult> searchAll(SearchQuery searchQuery, Pageable pageable) {

        log.debug("Search: '{}'; type: '{}'", searchQuery.getQuery(), searchQuery.getType());

        // Runs one device search and splits it into four pages; fails with
        // RemoteLibraryAccessException when browse has not selected a device.
        return selectedService
                .map((RemoteService service) -> searchAggregated(searchQuery, pageable, service))
                .orElseGet(() -> Observable.error(new RemoteLibraryAccessException("Failed to search")));
    }

    @Override
    public Observable<Page<MusicServiceListItem>> search(SearchQuery searchQuery, Pageable pageable) {

        log.debug("Search more: '{}'; type: '{}'", searchQuery.getQuery(), searchQuery.getType());

        // Single-category continuation of a search; the type must be one of the four single kinds,
        // because searchDevice rejects ALL.
        return selectedService
                .map((RemoteService service) -> searchDevice(searchQuery, pageable, service))
                .orElseGet(() -> Observable.error(new RemoteLibraryAccessException("Failed to search")));
    }

    @Override
    public Observable<Page<MusicServiceListItem>> getItems() {
        // Callers get an exception thrown directly, not an error Observable.
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable connect() {
        return Completable.complete();
    }

    @Override
    public Completable disconnect() {
        return Completable.complete();
    }

    public static Location getRootLocation() {
        return Location.create("", true);
    }

    private Observable<Page<MusicServiceListItem>> fetchDirectory(Location location, Pageable pageable, String deviceId, String directoryId, RemoteService service) {
        // A failure notifies the application with the device name but still reaches the
        // subscriber, since doOnError does not consume it; the page records the server's total so
        // the caller can request later offsets.
        return api.browse(service, directoryId, pageable.getOffset(), pageable.getLimit())

                .doOnError(e ->
                        KefApplication.getInstance().onRemoteLibraryFailed(CdsUtils.getDeviceName(service.getDevice())))

                .map(result -> new PageImpl<>(toListItems(deviceId, result), pageable, result.getTotal(), location));
    }

    private Observable<Page<MusicServiceListItem>> browseDirectory(Location location, Pageable pageable, String deviceId, String directoryId, RemoteService service) {
        // A failed capability request is replaced by a newly constructed
        // GetSearchCapabilitiesResult so browsing still proceeds; whatever optional comes out is
        // cached, and then the directory fetch runs.
        return fetchSearchCapabilities(service)
                .onErrorReturnItem(new GetSearchCapabilitiesResult())
                .map(GetSearchCapabilitiesResult::getCapabilities)
                .doOnNext(capabilities -> {
                    log.info("Cache search capabilities: '{}', for device '{}'",
                            capabilities.orElse("<no caps>"), service.getDevice().getDetails().getFriendlyName());

                    // cache search capabilities for later requests
                    this.searchCapabilities = capabilities;
                })
                .flatMap(optional ->
                    fetchDirectory(location, pageable, deviceId, directoryId, service));
    }

    private Observable<Page<MusicServiceListItem>> searchDevice(SearchQuery searchQuery, Pageable pageable, RemoteService service) {
        return api.search(service, searchCapabilities, searchQuery.getQuery(), searchQuery.getType(), pageable.getOffset(), pageable.getLimit())
                .map(result -> {

                    String serviceDeviceId = getServiceDeviceId(service);

                    // ALL ends in IllegalArgumentException inside the stream; a null type makes
                    // the switch itself throw NullPointerException, which is also delivered as an
                    // error.
                    switch (searchQuery.getType()) {
                        case PLAYLISTS:
                            return createPage(result::getPlaylists, pageable, serviceDeviceId);
                        case ALBUMS:
                            return createPage(result::getAlbums, pageable, serviceDeviceId);
                        case ARTISTS:
                            return createPage(result::getArtists, pageable, serviceDeviceId);
                        case TRACKS:
                            return createPage(result::getTracks, pageable, serviceDeviceId);
                        default:
                            throw new IllegalArgumentException("Unsupported");
                    }
                });
    }

    private Observable<AggregatedSearchResult> searchAggregated(SearchQuery searchQuery, Pageable pageable, RemoteService service) {
        // Errors notify the application as in fetchDirectory; categories the response lacks become
        // empty pages through createPage.
        return api.search(service, searchCapabilities, searchQuery.getQuery(), searchQuery.getType(), pageable.getOffset(), pageable.getLimit())

                .doOnError(e -> KefApplication.getInstance().onRemoteLibraryFailed(CdsUtils.getDeviceName(service.getDevice())))

                .map(result -> {

                    String serviceDeviceId = getServiceDeviceId(service);

                    return new SearchResult(
                            searchQuery,
                            createPage(result::getTracks, pageable, serviceDeviceId),
                            createPage(result::getArtists, pageable, serviceDeviceId),
                            createPage(result::getAlbums, pageable, serviceDeviceId),
                            createPage(result::getPlaylists, pageable, serviceDeviceId)
                    );
                });
    }

    private Page<MusicServiceListItem> createPage(Supplier<BrowseUpnpRequestResult> supplier, Pageable pageable, String serviceDeviceId) {
        // A null category result, for example getAlbums returning null, yields an empty page with
        // no total; otherwise items are built with the service's device id so folders in results
        // stay browsable on that device.
        BrowseUpnpRequestResult result = supplier.get();
        if (result != null) {
            return new PageImpl<>(RemoteLibraryListItemCreator.createListItems(result.getContent(), serviceDeviceId),
                    pageable, result.getTotal(), Location.EMPTY);
        }

        return new PageImpl<>(Collections.emptyList(), Location.EMPTY);
    }

    private String getServiceDeviceId(RemoteService service) {
        return getDeviceId(service.getDevice());
    }

    private String getDeviceId(RemoteDevice device) {
        // Device identity is the UDN identifier string, the same form that findRemoteDevice parses
        // back with UDN.valueOf.
        return device.getIdentity().getUdn().getIdentifierString();
    }

    private boolean isOtherDevice(String deviceId) {
        // True when no service is selected or the selected one belongs to a different UDN.
        return !selectedService.filter(service -> getServiceDeviceId(service).equals(deviceId)).isPresent();
    }

    private List<MusicServiceListItem> toListItems(String deviceId, BrowseUpnpRequestResult result) {
        return RemoteLibraryListItemCreator.createListItems(result.getContent(), deviceId);
    }

    private Optional<RemoteService> findService(String deviceId) {
        // Empty when there is no control point or the registry holds no remote device with that
        // UDN; a warning is logged in either case.
        final Optional<RemoteService> optionalService = controlPointSupplier.get()
                .map(ControlPoint::getRegistry)
                .flatMap(registry -> findRemoteDevice(deviceId, registry))
                .map(this::findContentDirectory);

        optionalService.executeIfAbsent(() ->
                log.warn("Failed to find device with id '{}' in the registry!", deviceId));

        return optionalService;
    }

    private Optional<RemoteDevice> findRemoteDevice(String deviceId, Registry registry) {
        // The false argument lets the lookup match embedded devices as well as root devices.
        return Optional.ofNullable(registry.getRemoteDevice(UDN.valueOf(deviceId), false));
    }


    private RemoteService findContentDirectory(RemoteDevice device) {

        // The joined service list is built only for the trace log.
        String serviceTypes = Stream.of(device.getServices())
                            .map(service -> service.getServiceType().toFriendlyString())
                            .collect(Collectors.joining("; "));

        log.trace("Found target device with services: {}", serviceTypes);

        final RemoteService service = device.findService(CONTENT_DIRECTORY_SERVICE_ID);

        log.trace("Got 'ContentDirectory' service: {}", service);

        return service;
    }

    private MusicServiceListItem createDeviceItem(RemoteDevice device) {

        final DeviceDetails deviceDetails = device.getDetails();
        final String name = deviceDetails.getFriendlyName();
        final String modelName = deviceDetails.getModelDetails().getModelName();
        final String deviceId = getDeviceId(device);

        log.trace("Create deviceItem from device '{}' with id '{}'", name, deviceId);

        // The item's location points at the device's root directory, so opening it goes through
        // browse and selects that device on first use.
        return MusicServiceVirtualFolderListItem.createWithIcon(
                Location.fromPath("").withParameter("deviceId", deviceId).withParameter("directoryId", "0"),
                name, modelName, R.drawable.image_drawer_media_server, ContainerType.INTERMEDIATE_FOLDER);
    }


    /**
     * Шлет мультикаст-поиск сервиса ContentDirectory; те, кто на него
     * ответит, можно признать как DMS device
     */
    public void sendSearch(int mxSeconds) {

        // Sends an SSDP M-SEARCH for the ContentDirectory type, with mxSeconds as the MX header,
        // the longest delay a responder may wait before replying; nothing is sent without a
        // control point.
        final UDAServiceType contentDirectorySearch = new UDAServiceType("ContentDirectory");
        final UDAServiceTypeHeader searchTypeHeader = new UDAServiceTypeHeader(contentDirectorySearch);

        log.debug("Search request by type: {}", contentDirectorySearch);

        controlPointSupplier.get().ifPresent(point -> {
            point.search(searchTypeHeader, mxSeconds);
        });
    }

    private Observable<GetSearchCapabilitiesResult> fetchSearchCapabilities(RemoteService service) {
        // Plain capability request; browseDirectory supplies the fallback on error.
        return api.getSearchCapabilities(service);
    }
}
