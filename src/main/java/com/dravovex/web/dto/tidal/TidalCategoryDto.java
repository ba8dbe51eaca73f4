/*
 * Describes one category as a mutable bean: an image, a name and a path string, plus five
 * independent flags for albums, artists, playlists, tracks and videos. Every field has a plain
 * getter and setter.
 */
package com.dravovex.web.dto.tidal;

public class TidalCategoryDto {

    private String image;
    private String name;
    /**
     * Stored as given, with no check of its format.
     */
    private String path;
    /**
     * The five has* flags are independent booleans that default to false, and nothing keeps them
     * consistent with one another.
     */
    private boolean hasAlbums;
    private boolean hasArtists;
    private boolean hasPlaylists;
    private boolean hasTracks;
    private boolean hasVideos;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * The getter name isHasAlbums puts the is prefix in front of the has* field name, which is the
     * JavaBeans form for a boolean property named hasAlbums.
     */
    public boolean isHasAlbums() {
        return hasAlbums;
    }

    public boolean isHasArtists() {
        return hasArtists;
    }

    public boolean isHasPlaylists() {
        return hasPlaylists;
    }

    public boolean isHasTracks() {
        return hasTracks;
    }

    public boolean isHasVideos() {
        return hasVideos;
    }

    public void setHasAlbums(boolean hasAlbums) {
        this.hasAlbums = hasAlbums;
    }

    public void setHasArtists(boolean hasArtists) {
        this.hasArtists = hasArtists;
    }

    public void setHasPlaylists(boolean hasPlaylists) {
        this.hasPlaylists = hasPlaylists;
    }

    public void setHasTracks(boolean hasTracks) {
        this.hasTracks = hasTracks;
    }

    public void setHasVideos(boolean hasVideos) {
        this.hasVideos = hasVideos;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
