/*
 * Represents one entry of a playlist, linking a playlist id to a media item identifier id and an
 * audio track id, with a position. It is read from a single database row or passed through a
 * parcel as five longs.
 */
package com.dravovex.domain;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistItem implements Parcelable {
    private long id;
    private long playlistId;
    private long mediaItemIdentifierId;
    private long audioTrackId;
    private long orderNum;

    public PlaylistItem() {
    }

    /**
     * Reads the five longs in the same order writeToParcel writes them.
     */
    protected PlaylistItem(Parcel in) {
        id = in.readLong();
        playlistId = in.readLong();
        mediaItemIdentifierId = in.readLong();
        audioTrackId = in.readLong();
        orderNum = in.readLong();
    }

    public static final Creator<PlaylistItem> CREATOR = new Creator<PlaylistItem>() {
        @Override
        public PlaylistItem createFromParcel(Parcel in) {
            return new PlaylistItem(in);
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }
    };

    /**
     * Reads only the cursor's current row and does not move the cursor, so the caller must
     * position it first. Id has no setter and is set only here or from a parcel.
     */
    public static PlaylistItem fromCursor(Cursor cursor) {
        PlaylistItem item = new PlaylistItem();
        item.id = cursor.getLong(cursor.getColumnIndex("id"));
        item.playlistId = cursor.getLong(cursor.getColumnIndex("playlist_id"));
        item.mediaItemIdentifierId = cursor.getLong(cursor.getColumnIndex("media_item_identifier_id"));
        item.audioTrackId = cursor.getLong(cursor.getColumnIndex("audio_track_id"));
        item.orderNum = cursor.getLong(cursor.getColumnIndex("orderNum"));
        return item;
    }

    public void setMediaItemIdentifierId(long mediaItemIdentifierId) {
        this.mediaItemIdentifierId = mediaItemIdentifierId;
    }

    public void setOrderNum(long orderNum) {
        this.orderNum = orderNum;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public long getAudioTrackId() {
        return audioTrackId;
    }

    public long getMediaItemIdentifierId() {
        return mediaItemIdentifierId;
    }

    public long getOrderNum() {
        return orderNum;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order (id, playlist, media item, track, order number) is the contract the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(playlistId);
        dest.writeLong(mediaItemIdentifierId);
        dest.writeLong(audioTrackId);
        dest.writeLong(orderNum);
    }

    public void setAudioTrackId(long audioTrackId) {
        this.audioTrackId = audioTrackId;
    }
}
