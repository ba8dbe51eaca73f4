/*
 * Groups one search result into four independent pages for albums, artists, playlists and tracks,
 * each with its own limit, offset and total count.
 */
package com.dravovex.web.dto.tidal;

public class TidalSearchResultDto {

    /**
     * Fields use the generic container directly instead of named subclasses such as
     * TidalAlbumsContainerDto, and each of the four stays null until set, so a missing category
     * must be checked before use.
     */
    private TidalItemsContainerDto<TidalAlbumDto> albums;
    private TidalItemsContainerDto<TidalArtistDto> artists;
    private TidalItemsContainerDto<TidalPlaylistDto> playlists;
    private TidalItemsContainerDto<TidalTrackDto> tracks;

    public TidalItemsContainerDto<TidalAlbumDto> getAlbums() {
        return albums;
    }

    public TidalItemsContainerDto<TidalArtistDto> getArtists() {
        return artists;
    }

    public TidalItemsContainerDto<TidalPlaylistDto> getPlaylists() {
        return playlists;
    }

    public TidalItemsContainerDto<TidalTrackDto> getTracks() {
        return tracks;
    }

    public void setAlbums(TidalItemsContainerDto<TidalAlbumDto> albums) {
        this.albums = albums;
    }

    public void setArtists(TidalItemsContainerDto<TidalArtistDto> artists) {
        this.artists = artists;
    }

    public void setPlaylists(TidalItemsContainerDto<TidalPlaylistDto> playlists) {
        this.playlists = playlists;
    }

    public void setTracks(TidalItemsContainerDto<TidalTrackDto> tracks) {
        this.tracks = tracks;
    }

}
