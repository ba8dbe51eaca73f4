/*
 * Turns a browse Location into an Observable page of list items for the Tidal music browser. route
 * tests path patterns from top to bottom and returns on the first branch that produces a result.
 * Fixed menus are built locally and emitted with Observable.just. Content branches call TidalApi
 * and map the returned DTOs to list items, usually through TidalListItemCreator. Each folder item
 * carries a child Location built with withParameter or fromPath, so the path patterns in route and
 * the parameter names set by the item factories ("entity", "category", "qualifier", "artistId")
 * must stay in step.
 */
package com.dravovex.integration.tidal;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.integration.base.ContainerType;
import com.dravovex.integration.base.Location;
import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.adapter.items.category.MusicServiceAlbumGridItem;
import com.dravovex.integration.base.adapter.items.category.MusicServiceCategoryListItem;
import com.dravovex.integration.base.adapter.items.category.MusicServiceVirtualFolderListItem;
import com.dravovex.web.api.TidalApi;
import com.dravovex.web.dto.tidal.TidalAlbumsContainerDto;
import com.dravovex.web.dto.tidal.TidalCategoryDto;
import com.dravovex.web.dto.tidal.TidalFavoriteAlbumDto;
import com.dravovex.web.dto.tidal.TidalFavoriteArtistDto;
import com.dravovex.web.dto.tidal.TidalFavoriteItemWrapperDto;
import com.dravovex.web.dto.tidal.TidalFavoritePlaylistDto;
import com.dravovex.web.dto.tidal.TidalFavoriteTrackDto;
import com.dravovex.web.dto.tidal.TidalTrackDto;
import com.dravovex.web.pagination.Page;
import com.dravovex.web.pagination.PageImpl;
import com.dravovex.web.pagination.PageRequest;
import com.dravovex.web.pagination.Pageable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Holds no mutable state besides its two final collaborators, so one router can serve many route
 * calls, each of which returns its own Observable.
 */
class TidalBrowseRequestRouter {

    private static final Comparator<TidalFavoriteItemWrapperDto> NEW_FIRST_COMPARATOR
            = (dto1, dto2) -> dto2.getCreated().compareTo(dto1.getCreated());
    private static final PageRequest MAX_TIME_PAGE_REQUEST = new PageRequest(0, 50);

    /**
     * Every network-backed branch of route goes through this API, and the page size and offset are
     * passed through from the caller's Pageable.
     */
    private final TidalApi api;
    /**
     * Supplies the user id for the "/my" branches; getUserId is read each time a request is built,
     * not cached at construction.
     */
    private final TidalOAuth2Config oAuthConfig;


    /**
     * The OAuth config comes from the TidalOAuth2Config singleton rather than a parameter, so the
     * user-scoped calls follow whatever that shared instance holds when route is called.
     */
    TidalBrowseRequestRouter(TidalApi api) {
        this.api = api;
        this.oAuthConfig = TidalOAuth2Config.getInstance();
    }

    /**
     * Order matters: the first matching pattern whose switch has a case for the parsed entity
     * returns. An entity with no case in a switch (for example ARTISTS under "/new/{entity}")
     * drops out of that if-block and the later patterns are tried, ending in the error Observable
     * at the bottom.
     */
    Observable<Page<MusicServiceListItem>> route(Location location, Pageable pageable) {
        // The root, "/new", "/rising" and "/my" menus are static and need no network call.
        if (location.isRoot()) return getRootMenu(location);
        if (location.matches("/new")) return getNewMenu(location);
        // The three cases below differ only in the category flag they filter on, the default icon
        // and the container type given to each category item.
        if (location.matches("/new/{entity}")) {
            String entityName = location.getParameter("entity");
            switch (TidalApi.Entity.fromString(entityName)) {
                case PLAYLISTS: {
                    // The page total passed to PageImpl is the size of the whole category list,
                    // not of the filtered items; with 10 categories of which 4 have playlists, the
                    // page holds 4 items and reports 10.
                    return api.getFeaturedCategories()
                              .map(categories -> new PageImpl<>(Stream.of(categories)
                                                                      .filter(TidalCategoryDto::isHasPlaylists)
                                                                      .map(category -> {
                                                                          return createCategoryItem(category, location,
                                                                                  R.drawable.icon_tidal_playlists,
                                                                                  ContainerType.PLAYLISTS_CONTAINER);
                                                                      })
                                                                      .collect(Collectors.toList()),
                                      pageable, categories.size(), location));
                }
                case ALBUMS: {
                    return api.getFeaturedCategories()
                              .map(categories -> new PageImpl<>(Stream.of(categories)
                                                                      .filter(TidalCategoryDto::isHasAlbums)
                                                                      .map(category -> {
                                                                          return createCategoryItem(category, location,
                                                                                  R.drawable.icon_tidal_albums,
                                                                                  ContainerType.ALBUMS_CONTAINER);
                                                                      })
                                                                      .collect(Collectors.toList()),
                                      pageable, categories.size(), location));
                }
                case TRACKS: {
                    return api.getFeaturedCategories()
                              .map(categories -> new PageImpl<>(Stream.of(categories)
                                                                      .filter(TidalCategoryDto::isHasTracks)
                                                                      .map(category -> {
                                                                          return createCategoryItem(category, location,
                                                                                  R.drawable.icon_tidal_tracks,
                                                                                  ContainerType.TRACKS_CONTAINER);
                                                                      })
                                                                      .collect(Collectors.toList()),
                                      pageable, categories.size(), location));
                }
            }
        }
        // Reached from a category item built by createCategoryItem, whose "category" parameter
        // carries the category path used as the API key here.
        if (location.matches("/new/{entity}/{category}")) {
            String category = location.getParameter("category");
            String entityName = location.getParameter("entity");
            switch (TidalApi.Entity.fromString(entityName)) {
                case PLAYLISTS: {
                    // Playlist and album pages are mapped one to one, so the item count matches
                    // what the server returned for this limit and offset.
                    return api.getFeaturedPlaylists(category, pageable.getLimit(), pageable.getOffset())
                              .map(playlists -> new PageImpl<>(Stream.of(playlists.getItems())
                                                                     .map(TidalListItemCreator::createPlaylistItem)
                                                                     .collect(Collectors.toList()),
                                      pageable, playlists.getTotalNumberOfItems(), location));
                }
                case ALBUMS: {
                    return api.getFeaturedAlbums(category, pageable.getLimit(), pageable.getOffset())
                              .map(albums -> new PageImpl<>(Stream.of(albums.getItems())
                                                                  .map(TidalListItemCreator::createAlbumItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, albums.getTotalNumberOfItems(), location));
                }
                case TRACKS: {
                    // Tracks that are not both streamable and stream-ready are dropped after the
                    // fetch, while the total still comes from the server. With a limit of 50 and 3
                    // unplayable tracks, the page holds 47 items.
                    return api.getFeaturedTracks(category, pageable.getLimit(), pageable.getOffset())
                              .map(tracks -> new PageImpl<>(Stream.of(tracks.getItems())
                                                                  .filter(TidalTrackDto::isAllowStreaming)
                                                                  .filter(TidalTrackDto::isStreamReady)
                                                                  .map(TidalListItemCreator::createTrackItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, tracks.getTotalNumberOfItems(), location));
                }
            }
        }
        // Runs after all the "/new" patterns, so a "/new" path with a handled entity has already
        // returned before this generic two-segment pattern is tested.
        if (location.matches("/{entity}/{id}")) {
            String entityName = location.getParameter("entity");
            String id = location.getParameter("id");
            TidalApi.Entity entity = TidalApi.Entity.fromString(entityName);
            switch (entity) {
                case ARTISTS: {
                    // Three requests are combined: the requested page of the artist's albums, plus
                    // one request each for singles and compilations, of which only
                    // getTotalNumberOfItems is read.
                    return api.getArtistAlbums(id, pageable.getLimit(), pageable.getOffset())
                              .zipWith(api.getArtistSingleAlbums(id, 0, 1), (albums, singleAlbums) -> {
                                  AlbumsWrapper albumsWrapper = new AlbumsWrapper();
                                  albumsWrapper.albums = albums;
                                  albumsWrapper.singlesCount = (int) singleAlbums.getTotalNumberOfItems();
                                  return albumsWrapper;
                              })
                              .zipWith(api.getArtistCompilationsAlbums(id, 0, 1),
                                      (albumsWrapper, compilationAlbumsContainerDto) -> {
                                          albumsWrapper.compilationsCount = (int) compilationAlbumsContainerDto.getTotalNumberOfItems();
                                          return albumsWrapper;
                                      })
                              .map(albumsWrapper -> {
                                  List<MusicServiceListItem> items = Stream.of(albumsWrapper.albums.getItems())
                                                                           .map(TidalListItemCreator::createAlbumItem)
                                                                           .collect(Collectors.toList());
                                  // add singles and compilations folders on the first page only
                                  if (pageable.getOffset() == 0) {
                                      if (albumsWrapper.compilationsCount > 0) {
                                          // A count of zero leaves the folder out, so an artist
                                          // without compilations shows no empty folder.
                                          items.add(0, createCompilationsItem(id, albumsWrapper.compilationsCount));
                                      }
                                      if (albumsWrapper.singlesCount > 0) {
                                          items.add(0, createSinglesItem(id, albumsWrapper.singlesCount));
                                      }
                                  }
                                  // The total is the albums total only, so on the first page the
                                  // list can hold up to two more items than that total accounts
                                  // for.
                                  return new PageImpl<>(items, pageable, albumsWrapper.albums.getTotalNumberOfItems(), location);
                              });
                }
                // Any entity other than ARTISTS, TRACKS included, goes through getTracks, with the
                // entity's API name selecting the resource.
                case TRACKS:
                default: {
                    return api.getTracks(entity.getApiName(), id, pageable.getLimit(), pageable.getOffset())
                              .map(tracks -> new PageImpl<>(Stream.of(tracks.getItems())
                                                                  .filter(TidalTrackDto::isAllowStreaming)
                                                                  .filter(TidalTrackDto::isStreamReady)
                                                                  .map(TidalListItemCreator::createTrackItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, tracks.getTotalNumberOfItems(), location));
                }
            }
        }
        // Only the ALBUMS and TRACKS entities are served below; "/rising" shows exactly those two
        // folders.
        if (location.matches("/rising")) return getRisingMenu(location);
        // Rising albums and tracks are fetched globally, with no category parameter.
        if (location.matches("/rising/{entity}")) {
            String entityName = location.getParameter("entity");
            switch (TidalApi.Entity.fromString(entityName)) {
                case ALBUMS: {
                    // Albums map one to one; the track case below applies the same streaming
                    // filters as the other track branches.
                    return api.getRisingAlbums(pageable.getLimit(), pageable.getOffset())
                              .map(albums -> new PageImpl<>(Stream.of(albums.getItems())
                                                                  .map(TidalListItemCreator::createAlbumItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, albums.getTotalNumberOfItems(), location));
                }
                case TRACKS: {
                    return api.getRisingTracks(pageable.getLimit(), pageable.getOffset())
                              .map(tracks -> new PageImpl<>(Stream.of(tracks.getItems())
                                                                  .filter(TidalTrackDto::isAllowStreaming)
                                                                  .filter(TidalTrackDto::isStreamReady)
                                                                  .map(TidalListItemCreator::createTrackItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, tracks.getTotalNumberOfItems(), location));
                }
            }
        }
        // Playlist categories become INTERMEDIATE_FOLDER items whose "category" parameter leads to
        // the "/playlists/{category}" branch.
        if (location.matches("/playlists")) {
            return api.getPlaylistCategories()
                      .map(categories -> new PageImpl<>(Stream.of(categories)
                                                              .filter(TidalCategoryDto::isHasPlaylists)
                                                              .map(category -> {
                                                                  return createCategoryItem(category, location,
                                                                          R.drawable.icon_tidal_playlists,
                                                                          ContainerType.INTERMEDIATE_FOLDER);
                                                              })
                                                              .collect(Collectors.toList()),
                              pageable, categories.size(), location));
        }
        // The category path from the previous level is passed straight to getPlaylists along with
        // the caller's limit and offset.
        if (location.matches("/playlists/{category}")) {
            String category = location.getParameter("category");
            return api.getPlaylists(category, pageable.getLimit(), pageable.getOffset())
                      .map(playlists -> new PageImpl<>(Stream.of(playlists.getItems())
                                                             .map(TidalListItemCreator::createPlaylistItem)
                                                             .collect(Collectors.toList()),
                              pageable, playlists.getTotalNumberOfItems(), location));
        }
        // Genre categories are filtered on isHasPlaylists and built through the PageImpl
        // constructor that takes no Pageable or total.
        if (location.matches("/genres")) {
            // Each genre item adds its path as "category", which the next pattern reads back.
            return api.getGenresCategories()
                      .map(categories -> new PageImpl<>(Stream.of(categories)
                                                              .filter(TidalCategoryDto::isHasPlaylists)
                                                              .map(category -> {
                                                                  return createCategoryItem(category, location,
                                                                          R.drawable.icon_tidal_tracks,
                                                                          ContainerType.INTERMEDIATE_FOLDER);
                                                              })
                                                              .collect(Collectors.toList()),
                              location));
        }
        // The genres list is fetched again, and the first category whose path equals the
        // parameter, ignoring case, decides which entity folders appear. If none matches, an empty
        // page is emitted rather than an error.
        if (location.matches("/genres/{category}")) {
            String category = location.getParameter("category");
            // createCategoryItems appends an "entity" parameter to this location, which produces
            // the three-segment pattern handled below.
            return api.getGenresCategories()
                      .map(categories -> new PageImpl<>(Stream.of(categories)
                                                              .filter(cat -> cat.getPath().equalsIgnoreCase(category))
                                                              .findFirst()
                                                              .map(cat -> createCategoryItems(cat, location))
                                                              .orElse(new ArrayList<MusicServiceListItem>()),
                              location));
        }
        // The category path and entity come from the two parameters set by the previous two
        // levels. Tracks get the same streaming filters used elsewhere.
        if (location.matches("/genres/{category}/{entity}")) {
            String category = location.getParameter("category");
            String entityName = location.getParameter("entity");
            switch (TidalApi.Entity.fromString(entityName)) {
                case PLAYLISTS: {
                    return api.getGenresPlaylists(category, pageable.getLimit(), pageable.getOffset())
                              .map(playlists -> new PageImpl<>(Stream.of(playlists.getItems())
                                                                     .map(TidalListItemCreator::createPlaylistItem)
                                                                     .collect(Collectors.toList()),
                                      pageable, playlists.getTotalNumberOfItems(), location));
                }
                case ALBUMS: {
                    return api.getGenresAlbums(category, pageable.getLimit(), pageable.getOffset())
                              .map(albums -> new PageImpl<>(Stream.of(albums.getItems())
                                                                  .map(TidalListItemCreator::createAlbumItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, albums.getTotalNumberOfItems(), location));
                }
                case TRACKS: {
                    return api.getGenresTracks(category, pageable.getLimit(), pageable.getOffset())
                              .map(tracks -> new PageImpl<>(Stream.of(tracks.getItems())
                                                                  .filter(TidalTrackDto::isAllowStreaming)
                                                                  .filter(TidalTrackDto::isStreamReady)
                                                                  .map(TidalListItemCreator::createTrackItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, tracks.getTotalNumberOfItems(), location));
                }
            }
        }
        // "/my" lists four fixed entity folders; their container types decide how the next level
        // is shown.
        if (location.matches("/my")) return getMyMusicMenu(location);
        // Each favorites request passes "DATE" and "DESC" as its ordering arguments and the
        // config's current user id.
        if (location.matches("/my/{entity}")) {
            String entityName = location.getParameter("entity");
            switch (TidalApi.Entity.fromString(entityName)) {
                case PLAYLISTS: {
                    // Playlists split into two qualifier folders instead of calling the API here.
                    return getMyPlaylistsMenu(location);
                }
                case ALBUMS: {
                    // Favorites come wrapped, so getItem unwraps each entry before the shared item
                    // factory is applied.
                    return api.getFavoriteAlbums(oAuthConfig.getUserId(), "DATE", "DESC", pageable.getLimit(), pageable.getOffset())
                              .map(albums -> new PageImpl<>(Stream.of(albums.getItems())
                                                                  .map(TidalFavoriteAlbumDto::getItem)
                                                                  .map(TidalListItemCreator::createAlbumItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, albums.getTotalNumberOfItems(), location));
                }
                case TRACKS: {
                    // The unwrapped tracks pass through the same streaming filters, so a favorites
                    // page can be shorter than its limit.
                    return api.getFavoriteTracks(oAuthConfig.getUserId(), "DATE", "DESC", pageable.getLimit(), pageable.getOffset())
                              .map(tracks -> new PageImpl<>(Stream.of(tracks.getItems())
                                                                  .map(TidalFavoriteTrackDto::getItem)
                                                                  .filter(TidalTrackDto::isAllowStreaming)
                                                                  .filter(TidalTrackDto::isStreamReady)
                                                                  .map(TidalListItemCreator::createTrackItem)
                                                                  .collect(Collectors.toList()),
                                      pageable, tracks.getTotalNumberOfItems(), location));
                }
                case ARTISTS: {
                    // Artists map one to one to artist items, and the server total is kept.
                    return api.getFavoriteArtists(oAuthConfig.getUserId(), "DATE", "DESC", pageable.getLimit(), pageable.getOffset())
                              .map(artists -> new PageImpl<>(Stream.of(artists.getItems())
                                                                   .map(TidalFavoriteArtistDto::getItem)
                                                                   .map(TidalListItemCreator::createArtistItem)
                                                                   .collect(Collectors.toList()),
                                      pageable, artists.getTotalNumberOfItems(), location));
                }
            }
        }
        // Only the qualifier parameter is inspected here; the "entity" segment is not re-checked.
        if (location.matches("/my/{entity}/{qualifier}")) {
            String qualifierName = location.getParameter("qualifier");
            // The qualifier string is produced by getMyPlaylistsMenu from the enum's name(), so
            // fromString has to accept those names.
            switch (TidalApi.PlaylistQualifier.fromString(qualifierName)) {
                case USER_PLAYLISTS: {
                    // The sort by lastUpdated, newest first, runs on the fetched page only, so
                    // order is guaranteed within a page but not across pages. A page with
                    // playlists updated on days 3, 9 and 5 is shown as 9, 5, 3.
                    return api.getUserPlaylists(oAuthConfig.getUserId(), pageable.getLimit(), pageable.getOffset())
                              .map(playlists -> new PageImpl<>(Stream.of(playlists.getItems())
                                                                     .sorted((p1, p2) -> p2.getLastUpdated().compareTo(p1.getLastUpdated()))
                                                                     .map(TidalListItemCreator::createPlaylistItem)
                                                                     .collect(Collectors.toList()),
                                      pageable, playlists.getTotalNumberOfItems(), location));
                }
                case FAVORITE_PLAYLISTS: {
                    // Favorite playlists are unwrapped with getItem before becoming playlist
                    // items.
                    return api.getFavoritePlaylists(oAuthConfig.getUserId(), "DATE", "DESC", pageable.getLimit(), pageable.getOffset())
                              .map(playlists -> new PageImpl<>(Stream.of(playlists.getItems())
                                                                     .map(TidalFavoritePlaylistDto::getItem)
                                                                     .map(TidalListItemCreator::createPlaylistItem)
                                                                     .collect(Collectors.toList()),
                                      pageable, playlists.getTotalNumberOfItems(), location));
                }
            }
        }
        // This pattern has no leading slash, matching the Location built by createSinglesItem from
        // the path "singles" plus an "artistId" parameter.
        if (location.matches("singles/{artistId}")) {
            String artistId = location.getParameter("artistId");
            return api.getArtistSingleAlbums(artistId, pageable.getLimit(), pageable.getOffset())
                      .map(albums -> new PageImpl<>(Stream.of(albums.getItems())
                                                          .map(TidalListItemCreator::createAlbumItem)
                                                          .collect(Collectors.toList()),
                              pageable, albums.getTotalNumberOfItems(), location));
        }
        // Mirrors the singles branch for the Location built by createCompilationsItem.
        if (location.matches("compilations/{artistId}")) {
            String artistId = location.getParameter("artistId");
            return api.getArtistCompilationsAlbums(artistId, pageable.getLimit(), pageable.getOffset())
                      .map(albums -> new PageImpl<>(Stream.of(albums.getItems())
                                                          .map(TidalListItemCreator::createAlbumItem)
                                                          .collect(Collectors.toList()),
                              pageable, albums.getTotalNumberOfItems(), location));
        }
        // The failure is returned as an error Observable rather than thrown, so callers receive it
        // through onError like any network failure.
        return Observable.error(new IllegalArgumentException("Can't route location: " + location));
    }

    /**
     * The five top-level folders use absolute paths, each handled by a fixed pattern in route,
     * followed by the settings entry.
     */
    private Observable<Page<MusicServiceListItem>> getRootMenu(Location location) {
        List<MusicServiceListItem> list = new ArrayList<>();
        list.add(createVirtualFolderItemForPath(getString(R.string.tidal_whats_new),
                "/new", R.drawable.icon_tidal_home, ContainerType.INTERMEDIATE_FOLDER));
        list.add(createVirtualFolderItemForPath(getString(R.string.tidal_rising),
                "/rising", R.drawable.icon_tidal_rising, ContainerType.INTERMEDIATE_FOLDER));
        list.add(createVirtualFolderItemForPath(getString(R.string.tidal_playlists),
                "/playlists", R.drawable.icon_tidal_playlists, ContainerType.INTERMEDIATE_FOLDER));
        list.add(createVirtualFolderItemForPath(getString(R.string.tidal_genres),
                "/genres", R.drawable.icon_tidal_genres, ContainerType.INTERMEDIATE_FOLDER));
        list.add(createVirtualFolderItemForPath(getString(R.string.tidal_my_music),
                "/my", R.drawable.icon_tidal_my_music, ContainerType.INTERMEDIATE_FOLDER));
        // The settings entry points at Location.SETTINGS, which none of the patterns in route
        // handles.
        list.add(createSettingsItem());
        // Stream.of(list).collect copies the items into a new list, and the PageImpl constructor
        // used here takes only items and location, with no Pageable or total.
        return Observable.just(new PageImpl<>(Stream.of(list).collect(Collectors.toList()), location));
    }

    /**
     * Called for "/my/PLAYLISTS"; both children keep this location and add a "qualifier" parameter
     * set to an enum name.
     */
    private Observable<Page<MusicServiceListItem>> getMyPlaylistsMenu(Location location) {
        List<MusicServiceListItem> list = new ArrayList<>();
        // USER_PLAYLISTS leads to the user's own playlists and FAVORITE_PLAYLISTS to favorited
        // ones, both served by the "/my/{entity}/{qualifier}" branch.
        list.add(createVirtualFolderItem(
                location.withParameter("qualifier", TidalApi.PlaylistQualifier.USER_PLAYLISTS.name()),
                getString(R.string.tidal_my_playlists),
                R.drawable.icon_tidal_playlists,
                ContainerType.INTERMEDIATE_FOLDER));
        list.add(createVirtualFolderItem(
                location.withParameter("qualifier", TidalApi.PlaylistQualifier.FAVORITE_PLAYLISTS.name()),
                getString(R.string.tidal_my_favorite_playlists),
                R.drawable.icon_tidal_playlists,
                ContainerType.INTERMEDIATE_FOLDER));
        return Observable.just(new PageImpl<>(Stream.of(list).collect(Collectors.toList()), location));
    }

    /**
     * The "entity" parameter set on each child is read by the "/my/{entity}" branch.
     */
    private Observable<Page<MusicServiceListItem>> getMyMusicMenu(Location location) {
        List<MusicServiceListItem> list = new ArrayList<>();
        list.add(createPlaylistsItem(location, ContainerType.PLAYLISTS_CONTAINER));
        // Artists are marked INTERMEDIATE_FOLDER while the other three are content containers.
        list.add(createArtistsItem(location, ContainerType.INTERMEDIATE_FOLDER));
        list.add(createAlbumsItem(location, ContainerType.ALBUMS_CONTAINER));
        list.add(createTracksItem(location, ContainerType.TRACKS_CONTAINER));
        return Observable.just(new PageImpl<>(Stream.of(list).collect(Collectors.toList()), location));
    }

    /**
     * Only albums and tracks are offered, matching the two cases handled under "/rising/{entity}".
     */
    private Observable<Page<MusicServiceListItem>> getRisingMenu(Location location) {
        List<MusicServiceListItem> list = new ArrayList<>();
        list.add(createAlbumsItem(location, ContainerType.ALBUMS_CONTAINER));
        list.add(createTracksItem(location, ContainerType.TRACKS_CONTAINER));
        return Observable.just(new PageImpl<>(Stream.of(list).collect(Collectors.toList()), location));
    }

    /**
     * All three are INTERMEDIATE_FOLDER because the next level lists featured categories, not
     * content.
     */
    private Observable<Page<MusicServiceListItem>> getNewMenu(Location location) {
        List<MusicServiceListItem> list = new ArrayList<>();
        list.add(createPlaylistsItem(location, ContainerType.INTERMEDIATE_FOLDER));
        list.add(createAlbumsItem(location, ContainerType.INTERMEDIATE_FOLDER));
        list.add(createTracksItem(location, ContainerType.INTERMEDIATE_FOLDER));
        return Observable.just(new PageImpl<>(Stream.of(list).collect(Collectors.toList()), location));
    }

    /**
     * Folders are added only for the content kinds the category's flags report, in the order
     * playlists, albums, artists, tracks. A category with only albums and tracks yields two items.
     */
    private List<MusicServiceListItem> createCategoryItems(TidalCategoryDto cat, Location location) {
        List<MusicServiceListItem> items = new ArrayList<>();
        if (cat.isHasPlaylists()) {
            items.add(createPlaylistsItem(location, ContainerType.PLAYLISTS_CONTAINER));
        }
        if (cat.isHasAlbums()) {
            items.add(createAlbumsItem(location, ContainerType.ALBUMS_CONTAINER));
        }
        if (cat.isHasArtists()) {
            items.add(createArtistsItem(location, ContainerType.INTERMEDIATE_FOLDER));
        }
        if (cat.isHasTracks()) {
            items.add(createTracksItem(location, ContainerType.TRACKS_CONTAINER));
        }
        return items;
    }

    /**
     * The title comes from a string resource; the third argument to createWithIcon is null here as
     * in the other folder factories.
     */
    private MusicServiceListItem createSettingsItem() {
        return MusicServiceVirtualFolderListItem.createWithIcon(Location.SETTINGS, getString(R.string.settings_title), null,
                R.drawable.icon_tidal_settings, ContainerType.INTERMEDIATE_FOLDER);
    }

    /**
     * The four entity factories below differ only in the Entity name stored as "entity", the title
     * string and the icon; the caller picks the container type.
     */
    private MusicServiceListItem createPlaylistsItem(Location location, ContainerType type) {
        return createVirtualFolderItem(location.withParameter("entity", TidalApi.Entity.PLAYLISTS.name()),
                getString(R.string.tidal_playlists), R.drawable.icon_tidal_playlists, type);
    }

    private MusicServiceListItem createArtistsItem(Location location, ContainerType type) {
        return createVirtualFolderItem(location.withParameter("entity", TidalApi.Entity.ARTISTS.name()),
                getString(R.string.tidal_artists), R.drawable.icon_tidal_artists, type);
    }

    private MusicServiceListItem createAlbumsItem(Location location, ContainerType type) {
        return createVirtualFolderItem(location.withParameter("entity", TidalApi.Entity.ALBUMS.name()),
                getString(R.string.tidal_albums), R.drawable.icon_tidal_albums, type);
    }

    private MusicServiceListItem createTracksItem(Location location, ContainerType type) {
        return createVirtualFolderItem(location.withParameter("entity", TidalApi.Entity.TRACKS.name()),
                getString(R.string.tidal_tracks), R.drawable.icon_tidal_tracks, type);
    }

    /**
     * The category's path is stored as the "category" parameter, which the "/new", "/playlists"
     * and "/genres" category patterns read back.
     */
    private MusicServiceListItem createCategoryItem(TidalCategoryDto category, Location location,
                                                    int defaultThumb, ContainerType type) {
        return MusicServiceCategoryListItem.create(category,
                location.withParameter("category", category.getPath()),
                defaultThumb, type);
    }

    /**
     * Builds the singles folder shown at the top of an artist's first album page. Its Location
     * must keep the "singles" path and "artistId" parameter that route matches.
     */
    private MusicServiceListItem createSinglesItem(String artistId, int singlesCount) {
        Location singlesLocation = Location.fromPath("singles").withParameter("artistId", artistId);
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so 3 singles uses the plural form filled with 3.
        String text = KefApplication.getInstance().getResources().getQuantityString(
                R.plurals.plural_albums, singlesCount, singlesCount);
        return MusicServiceAlbumGridItem.create(getString(R.string.tidal_singles), text, singlesLocation);
    }

    /**
     * Same as the singles folder, but with the "compilations" path and title.
     */
    private MusicServiceListItem createCompilationsItem(String artistId, int compilationsCount) {
        Location compilationsLocation = Location.fromPath("compilations").withParameter("artistId", artistId);
        String text = KefApplication.getInstance().getResources().getQuantityString(
                R.plurals.plural_albums, compilationsCount, compilationsCount);
        return MusicServiceAlbumGridItem.create(getString(R.string.tidal_compilations), text, compilationsLocation);
    }

    /**
     * Used for the root menu, where each folder has an absolute path instead of a parameter added
     * to the current location.
     */
    private MusicServiceListItem createVirtualFolderItemForPath(String title, String path, int defaultThumb, ContainerType type) {
        return MusicServiceVirtualFolderListItem.createWithIcon(Location.fromPath(path),
                title, null,
                defaultThumb, type);
    }

    /**
     * Shared by the entity and qualifier factories, whose locations are already derived from the
     * current one.
     */
    private MusicServiceListItem createVirtualFolderItem(Location location, String title, int defaultThumb, ContainerType type) {
        return MusicServiceVirtualFolderListItem.createWithIcon(location, title, null, defaultThumb, type);
    }

    /**
     * The varargs are forwarded as format arguments for the string resource; every call in this
     * class passes none.
     */
    private String getString(int stringId, Object... args) {
        return KefApplication.getInstance().getString(stringId, args);
    }

    /**
     * A mutable holder that carries the albums page and the two counts through the zipWith chain
     * in the ARTISTS branch. The counts stay 0 until the matching zip step sets them.
     */
    private static class AlbumsWrapper {
        TidalAlbumsContainerDto albums;
        int singlesCount;
        int compilationsCount;
    }
}
