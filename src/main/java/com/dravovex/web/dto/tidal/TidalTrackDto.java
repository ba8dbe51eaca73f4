/*
 * Holds one track's fields as a mutable bean, with a plain getter and setter for each field and no
 * logic between them. It is the element of TidalTracksContainerDto and the item of
 * TidalFavoriteTrackDto and TidalPlaylistItemDto, and TidalSearchResultDto carries a page of them.
 * Fields that are never set keep Java defaults: null, 0, 0.0 or false.
 */
package com.dravovex.web.dto.tidal;

import java.util.List;

public class TidalTrackDto {

    /**
     * Typed TidalAlbumShortDto, not the full TidalAlbumDto used elsewhere in this package.
     */
    private TidalAlbumShortDto album;
    private boolean allowStreaming;
    /**
     * A single artist and an artists list are kept side by side, and nothing checks that one
     * matches an entry of the other.
     */
    private TidalArtistDto artist;
    /**
     * Null until setArtists is called, so getArtists can return null instead of an empty list.
     */
    private List<TidalArtistDto> artists = null;
    private String audioQuality;
    private String copyright;
    /**
     * Typed Object, like version, so it holds whatever value was assigned and callers must check
     * its runtime type before casting.
     */
    private Object description;
    private long duration;
    private boolean editable;
    private boolean explicit;
    private long id;
    private String isrc;
    /**
     * Stored as a double, like replayGain, with no range check, and an unset value reads as 0.0.
     */
    private double peak;
    private long popularity;
    private boolean premiumStreamingOnly;
    private double replayGain;
    private boolean streamReady;
    private String streamStartDate;
    private String title;
    /**
     * Track and volume numbers are plain longs with no lower bound, and an unset value reads as 0.
     */
    private long trackNumber;
    private String url;
    private Object version;
    private long volumeNumber;

    public TidalAlbumShortDto getAlbum() {
        return album;
    }

    public TidalArtistDto getArtist() {
        return artist;
    }

    /**
     * Returns the list reference itself, so edits made through it change this track.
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

    public Object getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getIsrc() {
        return isrc;
    }

    public double getPeak() {
        return peak;
    }

    public long getPopularity() {
        return popularity;
    }

    public double getReplayGain() {
        return replayGain;
    }

    public String getStreamStartDate() {
        return streamStartDate;
    }

    public String getTitle() {
        return title;
    }

    public long getTrackNumber() {
        return trackNumber;
    }

    public String getUrl() {
        return url;
    }

    public Object getVersion() {
        return version;
    }

    public long getVolumeNumber() {
        return volumeNumber;
    }

    /**
     * Booleans use is-prefixed getters, the JavaBeans form, while their setters keep the set
     * prefix.
     */
    public boolean isAllowStreaming() {
        return allowStreaming;
    }

    public boolean isEditable() {
        return editable;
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

    public void setAlbum(TidalAlbumShortDto album) {
        this.album = album;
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

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setPeak(double peak) {
        this.peak = peak;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public void setPremiumStreamingOnly(boolean premiumStreamingOnly) {
        this.premiumStreamingOnly = premiumStreamingOnly;
    }

    public void setReplayGain(double replayGain) {
        this.replayGain = replayGain;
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

    public void setTrackNumber(long trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public void setVolumeNumber(long volumeNumber) {
        this.volumeNumber = volumeNumber;
    }

}
