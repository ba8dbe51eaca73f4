/*
 * A Parcelable value of id, title and source, written and read in that order. Without an equals
 * override, two instances with the same values are still distinct objects.
 */
package com.dravovex.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies a media item (a track of some source) by id and title, for queues, recent and
 * playlists.
 */
public class MediaItemIdentifier implements Parcelable {
    private long id;
    private String title;
    /**
     * Defaults to UNSPECIFIED so that an instance built with the no-argument constructor can still
     * be written, since writeToParcel calls source.name().
     */
    private TrackSource source = TrackSource.UNSPECIFIED;

    public MediaItemIdentifier() {
    }

    public MediaItemIdentifier(long id, String title, TrackSource source) {
        this.id = id;
        this.title = title;
        this.source = source;
    }

    protected MediaItemIdentifier(Parcel in) {
        // Java evaluates arguments left to right, so the reads inside this() follow the write
        // order of id, title and source name.
        this(in.readLong(), in.readString(), TrackSource.valueOf(in.readString()));
    }

    public static final Creator<MediaItemIdentifier> CREATOR = new Creator<MediaItemIdentifier>() {
        @Override
        public MediaItemIdentifier createFromParcel(Parcel in) {
            return new MediaItemIdentifier(in);
        }

        @Override
        public MediaItemIdentifier[] newArray(int size) {
            return new MediaItemIdentifier[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public TrackSource getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor's reads.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(source.name());
    }
}
