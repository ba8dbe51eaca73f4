/*
 * An immutable value of the speaker's Spotify session at one moment, passed between components as
 * a Parcelable. The Parcel constructor hands its reads to the main constructor in the order
 * writeToParcel writes them. After construction only getters remain.
 */
package com.dravovex.drc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the speaker's Spotify session shows at one moment. Elapsed time is in seconds.
 */
public class DrcPlayerSnapshot implements Parcelable {
    private final SpotifyState spotifyState;
    private final int elapsedTime;
    private final String trackId;
    private final boolean playing;
    private final String artist;
    private final String album;
    private final String songTitle;
    private final String albumArtUrl;

    public DrcPlayerSnapshot(SpotifyState spotifyState, int elapsedTime, String trackId, boolean playing,
                             String artist, String album, String songTitle, String albumArtUrl) {
        this.spotifyState = spotifyState;
        this.elapsedTime = elapsedTime;
        this.trackId = trackId;
        this.playing = playing;
        this.artist = artist;
        this.album = album;
        this.songTitle = songTitle;
        this.albumArtUrl = albumArtUrl;
    }

    protected DrcPlayerSnapshot(Parcel in) {
        // Arguments are evaluated left to right, so the reads follow the write order: state name,
        // elapsed time, track id, playing flag, artist, album, title and art URL. Swapping any two
        // string writes or reads fills the wrong fields without an error.
        this(SpotifyState.valueOf(in.readString()), in.readInt(), in.readString(), in.readInt() == 1,
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<DrcPlayerSnapshot> CREATOR = new Creator<DrcPlayerSnapshot>() {
        @Override
        public DrcPlayerSnapshot createFromParcel(Parcel in) {
            return new DrcPlayerSnapshot(in);
        }

        @Override
        public DrcPlayerSnapshot[] newArray(int size) {
            return new DrcPlayerSnapshot[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // spotifyState must not be null, because name() would throw here; on reading, the name
        // must match a SpotifyState constant or valueOf throws.
        dest.writeString(spotifyState.name());
        dest.writeInt(elapsedTime);
        dest.writeString(trackId);
        // Written as 1 for true and 0 for false, and read back by comparing with 1.
        dest.writeInt(playing ? 1 : 0);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(songTitle);
        dest.writeString(albumArtUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SpotifyState getSpotifyState() { return spotifyState; }
    public int getElapsedTime() { return elapsedTime; }
    public String getTrackId() { return trackId; }
    public boolean isPlaying() { return playing; }
    public String getArtist() { return artist; }
    public String getAlbum() { return album; }
    public String getSongTitle() { return songTitle; }
    public String getAlbumArtUrl() { return albumArtUrl; }
}
