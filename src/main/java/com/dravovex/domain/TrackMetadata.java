/*
 * Carries the audio format details of a track (mime type, bitrate, sample rate, channel count and
 * bit depth), plus a cache key and a display string. Values come from constructors, setters or
 * database rows via fromCursor and listFromCursor, go back to rows through toContentValues, and
 * travel in parcels. Each path carries a different subset: the parcel skips the cache key, while
 * rows skip the display quality.
 */
package com.dravovex.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TrackMetadata implements Parcelable {
    /**
     * One shared instance with default values: zero numbers and an empty mime type.
     */
    public static final TrackMetadata EMPTY = new TrackMetadata();

    private String displayQuality;
    /**
     * Defaults to empty rather than null, but fromCursor and the Parcel constructor overwrite it
     * with whatever they read.
     */
    private String mimeType = "";
    private int bitrate;
    private int sampleRate;
    private int channelCount;
    private int bitDepth;
    private String cacheKey;

    public TrackMetadata() {
    }

    /**
     * Leaves cacheKey and displayQuality null.
     */
    public TrackMetadata(String mimeType, int bitrate, int sampleRate, int channelCount, int bitDepth) {
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitDepth = bitDepth;
    }

    /**
     * Reads in writeToParcel's order; the cache key is not in the parcel, so it is null here.
     */
    public TrackMetadata(Parcel in) {
        mimeType = in.readString();
        bitrate = in.readInt();
        sampleRate = in.readInt();
        channelCount = in.readInt();
        bitDepth = in.readInt();
        displayQuality = in.readString();
    }

    public static final Creator<TrackMetadata> CREATOR = new Creator<TrackMetadata>() {
        @Override
        public TrackMetadata createFromParcel(Parcel in) {
            return new TrackMetadata(in);
        }

        @Override
        public TrackMetadata[] newArray(int size) {
            return new TrackMetadata[size];
        }
    };

    /**
     * Reads only the current row without moving the cursor; displayQuality is not read and stays
     * null.
     */
    public static TrackMetadata fromCursor(Cursor cursor) {
        TrackMetadata item = new TrackMetadata();
        item.mimeType = cursor.getString(cursor.getColumnIndex("mime"));
        item.bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
        item.sampleRate = cursor.getInt(cursor.getColumnIndex("sample_rate"));
        item.channelCount = cursor.getInt(cursor.getColumnIndex("channel_count"));
        item.cacheKey = cursor.getString(cursor.getColumnIndex("cache_key"));
        item.bitDepth = cursor.getInt(cursor.getColumnIndex("bit_depth"));
        return item;
    }

    /**
     * Looks up the column positions once, then walks every row from the first, creating one object
     * per row in cursor order; an empty cursor gives an empty list.
     */
    public static List<TrackMetadata> listFromCursor(Cursor cursor) {
        List<TrackMetadata> items = new ArrayList<>();

        if (cursor.moveToFirst()) {
            int mimePos = cursor.getColumnIndex("mime");
            int bitratePos = cursor.getColumnIndex("bitrate");
            int sampleRatePos = cursor.getColumnIndex("sample_rate");
            int channelCountPos = cursor.getColumnIndex("channel_count");
            int cacheKeyPos = cursor.getColumnIndex("cache_key");
            int bitDepthPos = cursor.getColumnIndex("bit_depth");

            while (!cursor.isAfterLast()) {
                TrackMetadata item = new TrackMetadata();
                item.mimeType = cursor.getString(mimePos);
                item.bitrate = cursor.getInt(bitratePos);
                item.sampleRate = cursor.getInt(sampleRatePos);
                item.channelCount = cursor.getInt(channelCountPos);
                item.cacheKey = cursor.getString(cacheKeyPos);
                item.bitDepth = cursor.getInt(bitDepthPos);

                items.add(item);
                cursor.moveToNext();
            }
        }
        return items;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getDisplayQuality() {
        return displayQuality;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six values in a fixed order; cacheKey is left out, so it does not survive parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeInt(bitrate);
        dest.writeInt(sampleRate);
        dest.writeInt(channelCount);
        dest.writeInt(bitDepth);
        dest.writeString(displayQuality);
    }

    @Override
    public String toString() {
        return "TrackMetadata{" +
                "mDisplayQuality='" + displayQuality + '\'' +
                ", mFileFormat='" + mimeType + '\'' +
                ", mBitrate=" + bitrate +
                ", mSampleRate=" + sampleRate +
                ", mChannelCount=" + channelCount +
                ", mBitDepth=" + bitDepth +
                ", mCacheKey='" + cacheKey + '\'' +
                '}';
    }

    /**
     * Writes each column that fromCursor reads back; displayQuality is not stored.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("mime", mimeType);
        values.put("bitrate", bitrate);
        values.put("channel_count", channelCount);
        values.put("sample_rate", sampleRate);
        values.put("cache_key", cacheKey);
        values.put("bit_depth", bitDepth);
        return values;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setDisplayQuality(String displayQuality) {
        this.displayQuality = displayQuality;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
