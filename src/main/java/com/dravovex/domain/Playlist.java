/*
 * Models a stored playlist and its track ids, built from joined database rows, turned back into
 * row values for writing, and passed between components as a Parcelable. fromCursor folds many
 * rows into one object per playlist id, while toContentValues and writeToParcel each write a
 * different subset of the fields. Id 1 is reserved for the favorites playlist, which
 * createFavorites builds and isFavorites detects. The options-menu title and subtitle come from
 * the name and the track count.
 */
package com.dravovex.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.support.optionsmenu.IOptionsMenuParcelableSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Playlist implements IOptionsMenuParcelableSource {
    private long id;
    private String name;
    private String cover;
    private int orderNum;
    private long lastModified;
    /**
     * Final and created empty, so the track list is never null; fromCursor, the Parcel constructor
     * and callers of getTrackIds all add to this same list.
     */
    private final List<Long> trackIds = new ArrayList<>();
    private String uri;
    /**
     * Not written to the parcel, so a parceled copy has mediaItems null until setMediaItems is
     * called again.
     */
    private transient List<MediaItemIdentifier> mediaItems;

    public Playlist() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected Playlist(Parcel in) {
        id = in.readLong();
        name = in.readString();
        cover = in.readString();
        orderNum = in.readInt();
        lastModified = in.readLong();
        in.readList(trackIds, List.class.getClassLoader());
        uri = in.readString();
    }

    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    /**
     * Expects one row per playlist-track pair, with the columns read below. Rows are grouped by id
     * through a map, so rows of one playlist need not be adjacent, and the result keeps the order
     * in which each id first appeared. For rows (id 1, track 5), (id 2, no track), (id 1, track
     * 7), it returns playlist 1 with tracks [5, 7], then playlist 2 with no tracks. Name, cover
     * and the other fields come from the first row seen for each id.
     */
    public static List<Playlist> fromCursor(Cursor cursor) {
        Map<Long, Playlist> playlistMap = new LinkedHashMap<>();

        // An empty cursor yields an empty list; otherwise the loop leaves the cursor past its last
        // row.
        if (cursor.moveToFirst()) {
            int idPos = cursor.getColumnIndex("id");
            int namePos = cursor.getColumnIndex("name");
            int coverPos = cursor.getColumnIndex("cover");
            int orderNumPos = cursor.getColumnIndex("orderNum");
            int lastModifiedPos = cursor.getColumnIndex("last_modified");
            int trackIdPos = cursor.getColumnIndex("audio_track_id");
            int uriPos = cursor.getColumnIndex("uri");

            // One row per track; rows of the same playlist are merged into one entry
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(idPos);
                if (playlistMap.containsKey(id)) {
                    addTrackId(cursor, trackIdPos, playlistMap.get(id));
                } else {
                    Playlist item = new Playlist();
                    item.setId(id);
                    item.setName(cursor.getString(namePos));
                    item.setOrderNum(cursor.getInt(orderNumPos));
                    item.setCover(cursor.getString(coverPos));
                    item.setLastModified(cursor.getLong(lastModifiedPos));
                    item.setUri(cursor.getString(uriPos));

                    addTrackId(cursor, trackIdPos, item);

                    playlistMap.put(item.getId(), item);
                }
                cursor.moveToNext();
            }
        }

        return new ArrayList<>(playlistMap.values());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public List<Long> getTrackIds() {
        return trackIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a Playlist.
        if (o == null || Playlist.class != o.getClass()) return false;

        Playlist playlist = (Playlist) o;

        // Equality uses only id and name, matching hashCode; tracks, cover and uri are ignored.
        if (id != playlist.id) return false;
        return name != null ? name.equals(playlist.name) : playlist.name == null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isTrackListEmpty() {
        return trackIds == null || trackIds.isEmpty();
    }

    /**
     * The track count both chooses the plural form and fills the format argument.
     */
    @Override
    public String getSubtitle() {
        int count = trackIds.size();
        return KefApplication.getAppContext().getResources().getQuantityString(R.plurals.plural_tracks, count, count);
    }

    @Override
    public String getTitle() {
        return name;
    }

    public boolean hasUri() {
        return uri != null;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public boolean isFavorites() {
        return id == 1L;
    }

    /**
     * Holds only name, orderNum, cover and uri; id, lastModified and the track ids are not
     * included.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("orderNum", orderNum);
        values.put("cover", cover);
        values.put("uri", uri);
        return values;
    }

    @Override
    public String toString() {
        return "Playlist{" +
                "mId=" + id +
                ", mName='" + name + '\'' +
                ", mCover='" + cover + '\'' +
                ", mOrderNum=" + orderNum +
                ", mTrackIds=" + trackIds +
                ", mUri=" + uri +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeInt(orderNum);
        dest.writeLong(lastModified);
        dest.writeList(trackIds);
        dest.writeString(uri);
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * A null track column, as on the row of a playlist with no tracks, adds nothing, so such a
     * playlist ends with an empty list.
     */
    private static void addTrackId(Cursor c, int trackIdPos, Playlist playlist) {
        List<Long> trackIds = playlist.getTrackIds();
        if (!c.isNull(trackIdPos)) {
            trackIds.add(c.getLong(trackIdPos));
        }
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Builds the favorites entry with the reserved id 1 that isFavorites checks and takes its name
     * from a string resource; no tracks, cover or uri are set.
     */
    public static Playlist createFavorites() {
        Playlist playlist = new Playlist();
        playlist.setId(1L);
        playlist.setName(KefApplication.getAppContext().getString(R.string.text_favorites));
        return playlist;
    }

    public void setMediaItems(List<MediaItemIdentifier> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public List<MediaItemIdentifier> getMediaItems() {
        return mediaItems;
    }
}
