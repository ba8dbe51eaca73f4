/*
 * Holds one album's fields as a mutable bean, with a plain getter and setter for each field and no
 * logic between them. It is the element type of TidalAlbumsContainerDto and the item of
 * TidalFavoriteAlbumDto, and TidalSearchResultDto carries a page of them. Fields that are never
 * set keep Java defaults: null for references, 0 for numbers and false for flags. A 0 id therefore
 * cannot be told apart from an id that was never filled in.
 */
package com.dravovex.web.dto.tidal;

import java.util.List;

public class TidalAlbumDto {

    private boolean allowStreaming;
    /**
     * A single artist and a list of artists are both kept, and nothing ties the single one to any
     * entry of the list.
     */
    private TidalArtistDto artist;
    /**
     * The explicit null matches the default, so getArtists returns null rather than an empty list
     * until setArtists is called; callers must check before iterating.
     */
    private List<TidalArtistDto> artists = null;
    private String audioQuality;
    private String copyright;
    private String cover;
    /**
     * Stored as given, with no unit conversion or range check in this class.
     */
    private long duration;
    private boolean explicit;
    private long id;
    private long numberOfTracks;
    private long numberOfVideos;
    private long numberOfVolumes;
    private long popularity;
    private boolean premiumStreamingOnly;
    /**
     * Dates stay as strings, here and in streamStartDate, and nothing in this class parses or
     * validates their format.
     */
    private String releaseDate;
    private boolean streamReady;
    private String streamStartDate;
    private String title;
    private String type;
    private String upc;
    private String url;
    /**
     * Typed Object, as is videoCover, so each holds whatever value was assigned and callers must
     * test its runtime type before casting.
     */
    private Object version;
    private Object videoCover;

    public TidalArtistDto getArtist() {
        return artist;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this album.
     */
    public List<TidalArtistDto> getArtists() {
        return artists;
    }

    public String getAudioQuality() {
        return audioQuality;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getNumberOfTracks() {
        return numberOfTracks;
    }

    public long getNumberOfVideos() {
        return numberOfVideos;
    }

    public long getNumberOfVolumes() {
        return numberOfVolumes;
    }

    public long getPopularity() {
        return popularity;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getStreamStartDate() {
        return streamStartDate;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpc() {
        return upc;
    }

    public String getUrl() {
        return url;
    }

    public Object getVersion() {
        return version;
    }

    public Object getVideoCover() {
        return videoCover;
    }

    /**
     * Boolean fields use is-prefixed getters, the JavaBeans form for boolean properties, while
     * their setters keep the set prefix.
     */
    public boolean isAllowStreaming() {
        return allowStreaming;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public boolean isPremiumStreamingOnly() {
        return premiumStreamingOnly;
    }

    public boolean isStreamReady() {
        return streamReady;
    }

    public void setAllowStreaming(boolean allowStreaming) {
        this.allowStreaming = allowStreaming;
    }

    public void setArtist(TidalArtistDto artist) {
        this.artist = artist;
    }

    public void setArtists(List<TidalArtistDto> artists) {
        this.artists = artists;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumberOfTracks(long numberOfTracks) {
        this.numberOfTracks = numberOfTracks;
    }

    public void setNumberOfVideos(long numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    public void setNumberOfVolumes(long numberOfVolumes) {
        this.numberOfVolumes = numberOfVolumes;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public void setPremiumStreamingOnly(boolean premiumStreamingOnly) {
        this.premiumStreamingOnly = premiumStreamingOnly;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setStreamReady(boolean streamReady) {
        this.streamReady = streamReady;
    }

    public void setStreamStartDate(String streamStartDate) {
        this.streamStartDate = streamStartDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public void setVideoCover(Object videoCover) {
        this.videoCover = videoCover;
    }

}
