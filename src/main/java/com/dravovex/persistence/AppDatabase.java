/*
 * Stores speakers, recently played tracks and favourite tracks in three SQLite tables, and serves
 * them through the device, recent and favourite manager interfaces. Speakers are matched by their
 * identifier text, and one row at a time is flagged current. Track rows are keyed by the source
 * name plus the track id. refresh reads the current speaker on the io scheduler and pushes a flag
 * into nextTrackEnabled. isNextTrackEnabled hands that flag out one value per subscriber.
 */
package com.dravovex.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.GaplessSetting;
import com.dravovex.domain.Speaker;
import com.dravovex.persistence.interactors.IAudioTrackManager;
import com.dravovex.persistence.interactors.IDeviceManager;
import com.dravovex.persistence.interactors.IFavouriteManager;
import com.dravovex.persistence.interactors.IMediaItemIdentifierManager;
import com.dravovex.persistence.interactors.IPlaylistManager;
import com.dravovex.persistence.interactors.IRecentManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database with the speakers, the recent and the favourite tracks, and the
 * managers on it. Every value goes into the SQL as a parameter.
 */
public class AppDatabase extends SQLiteOpenHelper implements IDeviceManager, IRecentManager, IFavouriteManager,
        IAudioTrackManager, IMediaItemIdentifierManager, IPlaylistManager {

    /**
     * Starts empty, so subscribers wait until the first refresh pushes a value; after that each
     * new subscriber gets the latest value at once.
     */
    private final BehaviorSubject<Boolean> nextTrackEnabled = BehaviorSubject.create();

    public AppDatabase(Context context, String name) {
        // Schema version 1, with no cursor factory; SQLiteOpenHelper runs onCreate the first time
        // the database file is opened.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // gapless holds a GaplessSetting constant name, and querySpeakers reads it back with
        // valueOf; current is a 0/1 flag.
        db.execSQL("CREATE TABLE speaker (id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT UNIQUE, "
                + "friendly_name TEXT, model TEXT, serial_number TEXT, host TEXT, version TEXT, "
                + "gapless TEXT NOT NULL DEFAULT 'UNDEFINED', current INTEGER NOT NULL DEFAULT 0)");
        // The (source, track_id) key lets addToRecent's CONFLICT_REPLACE overwrite a track's
        // earlier row instead of adding a second one.
        db.execSQL("CREATE TABLE recent (source TEXT, track_id INTEGER, title TEXT, played_at INTEGER, "
                + "PRIMARY KEY (source, track_id))");
        db.execSQL("CREATE TABLE favourite (source TEXT, track_id INTEGER, title TEXT, PRIMARY KEY (source, track_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The arguments come in the order of "source = ? AND track_id = ?"; for example, a track with
     * id 42 gives {source name, "42"}.
     */
    private static String[] key(AudioTrack track) {
        return new String[]{track.getSource().name(), String.valueOf(track.getId())};
    }

    // speakers

    private List<Speaker> querySpeakers(String selection, String[] args) {
        // Column indexes below follow the projection array, so reordering that array breaks each
        // getter; rows come back in ascending id order.
        List<Speaker> speakers = new ArrayList<>();
        // try-with-resources closes the cursor even when valueOf throws on an unknown name.
        try (Cursor c = getReadableDatabase().query("speaker", new String[]{"id", "identifier", "friendly_name",
                "model", "serial_number", "version", "gapless", "current"}, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                Speaker speaker = new Speaker();
                speaker.setId(c.getLong(0));
                speaker.setIdentifier(c.getString(1));
                speaker.setFriendlyName(c.getString(2));
                speaker.setModel(c.getString(3));
                speaker.setSerialNumber(c.getString(4));
                speaker.setVersion(c.getString(5));
                speaker.setGaplessSetting(GaplessSetting.valueOf(c.getString(6)));
                // Any stored value other than 1 reads as inactive.
                speaker.setActive(c.getInt(7) == 1);
                speakers.add(speaker);
            }
        }
        return speakers;
    }

    @Override
    public List<Speaker> getSpeakers() {
        return querySpeakers(null, null);
    }

    @Override
    public Speaker getCurrentSpeaker() {
        // If several rows were flagged, the id ordering makes the lowest id win; with none flagged
        // the result is null.
        List<Speaker> current = querySpeakers("current = 1", null);
        return current.isEmpty() ? null : current.get(0);
    }

    @Override
    public void setCurrentSpeaker(Speaker speaker) {
        SQLiteDatabase db = getWritableDatabase();
        // Clearing every flag and setting the new one share one transaction, so a failure part way
        // through rolls both back.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("current", 0);
            db.update("speaker", values, null, null);
            // The same ContentValues is reused: put overwrites current with 1, and the speaker
            // fields are added to it.
            values.put("current", 1);
            values.put("identifier", speaker.getIdentifier());
            values.put("friendly_name", speaker.getFriendlyName());
            values.put("model", speaker.getModel());
            values.put("serial_number", speaker.getSerialNumber());
            values.put("version", speaker.getFirmwareVersion());
            // An existing row is updated in place and keeps its id; when no row matches, a new one
            // is inserted and the speaker gets its row id (insert returns -1 on error).
            if (db.update("speaker", values, "identifier = ?", new String[]{speaker.getIdentifier()}) == 0) {
                speaker.setId(db.insert("speaker", null, values));
            }
            // Without this mark, endTransaction rolls everything back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void setGaplessSetting(Speaker speaker, GaplessSetting setting) {
        ContentValues values = new ContentValues();
        values.put("gapless", setting.name());
        // Matches no row if the identifier is unknown, but the in-memory setting changes anyway;
        // nextTrackEnabled only changes on refresh.
        getWritableDatabase().update("speaker", values, "identifier = ?", new String[]{speaker.getIdentifier()});
        speaker.setGaplessSetting(setting);
    }

    @Override
    public Observable<Boolean> isNextTrackEnabled() {
        return nextTrackEnabled.take(1);
    }

    @Override
    public void refresh() {
        Schedulers.io().scheduleDirect(() -> {
            Speaker speaker = getCurrentSpeaker();
            // True when there is no current speaker or its setting is anything but DISABLED; for
            // example, UNDEFINED gives true and DISABLED gives false.
            nextTrackEnabled.onNext(speaker == null || speaker.getGaplessSetting() != GaplessSetting.DISABLED);
        });
    }

    // recent and favourites

    @Override
    public void addToRecent(AudioTrack track) {
        ContentValues values = new ContentValues();
        values.put("source", track.getSource().name());
        values.put("track_id", track.getId());
        values.put("title", track.getName());
        // Wall-clock milliseconds; with REPLACE, replaying a track only renews this time and the
        // title.
        values.put("played_at", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public boolean isFavourite(AudioTrack track) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT 1 FROM favourite WHERE source = ? AND track_id = ?", key(track))) {
            // moveToFirst is true exactly when a matching row exists.
            return c.moveToFirst();
        }
    }

    @Override
    public void setFavourite(AudioTrack track, boolean favourite) {
        // Adding twice leaves one row, and deleting a track that is not stored changes nothing.
        if (favourite) {
            ContentValues values = new ContentValues();
            values.put("source", track.getSource().name());
            values.put("track_id", track.getId());
            values.put("title", track.getName());
            getWritableDatabase().insertWithOnConflict("favourite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            getWritableDatabase().delete("favourite", "source = ? AND track_id = ?", key(track));
        }
    }
}
