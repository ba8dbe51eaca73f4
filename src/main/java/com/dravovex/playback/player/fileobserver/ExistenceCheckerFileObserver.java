/*
 * Keeps one FileObserver per local track that has a URI, keyed by the track. File events are
 * turned into listener calls posted to the main looper: a finished write restarts the track, and a
 * delete or move removes it. All three public methods are synchronized on the instance, so
 * starting, stopping and releasing never touch the map at the same time.
 */
package com.dravovex.playback.player.fileobserver;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import com.dravovex.domain.AudioTrack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches the file of each observed local track and tells the listener, on the main thread, when
 * it is deleted or moved away, or written again. Tracks of other sources have no file to watch.
 */
public class ExistenceCheckerFileObserver implements ITrackFileObserver {

    private final TrackRemovedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AudioTrack, FileObserver> observers = new HashMap<>();

    public ExistenceCheckerFileObserver(TrackRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void startObserving(final AudioTrack track) {
        // A track that is already watched is skipped, so a second call keeps one observer and
        // gives one callback per event.
        if (!track.isLocalFile() || track.getUri() == null || observers.containsKey(track)) {
            return;
        }
        FileObserver observer = new FileObserver(new File(track.getUri()),
                FileObserver.DELETE_SELF | FileObserver.MOVE_SELF | FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                // FileObserver calls onEvent on its own thread, hence the posts to the handler.
                // CLOSE_WRITE is checked first, and every other event in the mask counts as
                // removal.
                if ((event & FileObserver.CLOSE_WRITE) != 0) {
                    handler.post(() -> listener.onRestartTrack(track));
                } else {
                    handler.post(() -> listener.onTrackRemoved(track));
                }
            }
        };
        observer.startWatching();
        observers.put(track, observer);
    }

    @Override
    public synchronized void stopObserving(AudioTrack track) {
        FileObserver observer = observers.remove(track);
        if (observer != null) {
            observer.stopWatching();
        }
    }

    @Override
    public synchronized void release() {
        for (FileObserver observer : observers.values()) {
            observer.stopWatching();
        }
        observers.clear();
    }
}
