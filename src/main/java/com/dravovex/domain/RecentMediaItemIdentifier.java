/*
 * Records a media item together with a row id and the time it was last played, for passing between
 * components as a Parcelable. The nested MediaItemIdentifier is parceled through its own
 * Parcelable implementation.
 */
package com.dravovex.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentMediaItemIdentifier implements Parcelable {
    private long id;
    private MediaItemIdentifier mediaItem;
    private long lastPlayedTime;

    public RecentMediaItemIdentifier() {
    }

    /**
     * The media item is read with its own class's loader so that the nested Parcelable can be
     * rebuilt; the order matches writeToParcel.
     */
    protected RecentMediaItemIdentifier(Parcel in) {
        id = in.readLong();
        mediaItem = in.readParcelable(MediaItemIdentifier.class.getClassLoader());
        lastPlayedTime = in.readLong();
    }

    public static final Creator<RecentMediaItemIdentifier> CREATOR = new Creator<RecentMediaItemIdentifier>() {
        @Override
        public RecentMediaItemIdentifier createFromParcel(Parcel in) {
            return new RecentMediaItemIdentifier(in);
        }

        @Override
        public RecentMediaItemIdentifier[] newArray(int size) {
            return new RecentMediaItemIdentifier[size];
        }
    };

    public void setId(long id) {
        this.id = id;
    }

    public void setLastPlayedTime(long lastPlayedTime) {
        this.lastPlayedTime = lastPlayedTime;
    }

    public long getId() {
        return id;
    }

    public long getLastPlayedTime() {
        return lastPlayedTime;
    }

    public MediaItemIdentifier getMediaItem() {
        return mediaItem;
    }

    @Override
    public String toString() {
        // A missing media item is shown as null.
        return "RecentMediaItemIdentifier{" +
                "mLastPlayedTime=" + lastPlayedTime +
                ", mId=" + id +
                ", mMediaItem=" + (mediaItem == null ? null : mediaItem.getTitle()) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Writes the nested item with flags 0 between the two longs; a null item is written as
        // null and reads back as null.
        dest.writeParcelable(mediaItem, 0);
        dest.writeLong(lastPlayedTime);
    }

    public void setMediaItem(MediaItemIdentifier mediaItem) {
        this.mediaItem = mediaItem;
    }
}
