/*
 * A mutable track bean that travels between components as a Parcelable; the Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. Equality and hashing use only
 * id and source. Sources ANDROID and ITUNES count as files on the phone, and existence checks
 * apply to them alone.
 */
package com.dravovex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A playable track of some source. Duration is in seconds. Two tracks are equal when source and id
 * are equal, so a track parsed back from the speaker's metadata matches the queued one.
 */
public class AudioTrack implements Parcelable, INameable {
    private long id;
    private long mediaId;
    private String name;
    private String artistName;
    private String albumName;
    private long duration;
    private String uri;
    private String streamUrl;
    private String codecs;
    private String albumArtPath;
    /**
     * Defaults to UNSPECIFIED because writeToParcel calls source.name() and hashCode calls
     * source.hashCode(); after setSource(null) both throw NullPointerException.
     */
    private TrackSource source = TrackSource.UNSPECIFIED;
    private TrackMetadata metadata = new TrackMetadata();
    private boolean controlledByApp = true;

    public AudioTrack() {
    }

    /**
     * The order matches writeToParcel field by field; a new field must be added at the same
     * position on both sides, or later values are read into the wrong fields.
     */
    protected AudioTrack(Parcel in) {
        id = in.readLong();
        mediaId = in.readLong();
        name = in.readString();
        artistName = in.readString();
        albumName = in.readString();
        duration = in.readLong();
        uri = in.readString();
        streamUrl = in.readString();
        codecs = in.readString();
        albumArtPath = in.readString();
        // The string must name a TrackSource constant, or valueOf throws IllegalArgumentException.
        source = TrackSource.valueOf(in.readString());
        metadata = in.readParcelable(TrackMetadata.class.getClassLoader());
        // Written as 1 for true and 0 for false, so any other value reads as false.
        controlledByApp = in.readInt() == 1;
    }

    public static final Creator<AudioTrack> CREATOR = new Creator<AudioTrack>() {
        @Override
        public AudioTrack createFromParcel(Parcel in) {
            return new AudioTrack(in);
        }

        @Override
        public AudioTrack[] newArray(int size) {
            return new AudioTrack[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(mediaId);
        dest.writeString(name);
        dest.writeString(artistName);
        dest.writeString(albumName);
        dest.writeLong(duration);
        dest.writeString(uri);
        dest.writeString(streamUrl);
        dest.writeString(codecs);
        dest.writeString(albumArtPath);
        dest.writeString(source.name());
        dest.writeParcelable(metadata, flags);
        dest.writeInt(controlledByApp ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A file of the phone must still be there; tracks of other sources are served from elsewhere.
     */
    public boolean exists() {
        // Tracks that are not local files always count as existing. A local one needs a non-null
        // uri naming an existing file: SPOTIFY with a null uri gives true, and ANDROID with a null
        // uri gives false.
        return !isLocalFile() || (uri != null && new File(uri).exists());
    }

    public boolean isLocalFile() {
        return source == TrackSource.ANDROID || source == TrackSource.ITUNES;
    }

    /**
     * Only tracks this app put on the speaker go to recent; Spotify sessions are the speaker's own.
     */
    public boolean isAddableToRecent() {
        return controlledByApp && source != TrackSource.SPOTIFY;
    }

    public String getFileName() {
        if (uri == null) {
            return null;
        }
        String path = uri.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof AudioTrack)) {
            return false;
        }
        AudioTrack other = (AudioTrack) o;
        // Name, uri and the other fields are ignored, so two tracks with the same id and source
        // are equal even when their titles differ.
        return id == other.id && source == other.source;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. For id 5 this is 5 * 31 + source.hashCode(); an
        // enum's hashCode is identity-based and can differ between runs, so the value should not
        // be stored.
        return Long.valueOf(id).hashCode() * 31 + source.hashCode();
    }

    @Override
    public String toString() {
        return "AudioTrack{" + source + "/" + id + " '" + name + "'}";
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getMediaId() { return mediaId; }
    public void setMediaId(long mediaId) { this.mediaId = mediaId; }
    @Override
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getArtistName() { return artistName; }
    public void setArtistName(String artistName) { this.artistName = artistName; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getStreamUrl() { return streamUrl; }
    public void setStreamUrl(String streamUrl) { this.streamUrl = streamUrl; }
    public String getCodecs() { return codecs; }
    public void setCodecs(String codecs) { this.codecs = codecs; }
    public String getAlbumArtPath() { return albumArtPath; }
    public void setAlbumArtPath(String albumArtPath) { this.albumArtPath = albumArtPath; }
    public TrackSource getSource() { return source; }
    public void setSource(TrackSource source) { this.source = source; }
    public TrackMetadata getMetadata() { return metadata; }
    public void setMetadata(TrackMetadata metadata) { this.metadata = metadata; }
    public boolean isControlledByApp() { return controlledByApp; }
    public void setControlledByApp(boolean controlledByApp) { this.controlledByApp = controlledByApp; }
}
