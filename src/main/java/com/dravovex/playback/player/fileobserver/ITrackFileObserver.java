package com.dravovex.playback.player.fileobserver;

import com.dravovex.domain.AudioTrack;

/**
 * Watches the files of the phone's own tracks.
 */
public interface ITrackFileObserver {

    interface TrackRemovedListener {
        /** The track's file was deleted or moved away. */
        void onTrackRemoved(AudioTrack track);

        /** The track's file was written again: the track starts over. */
        void onRestartTrack(AudioTrack track);
    }

    /**
     * Starts watching the track's file; changes are reported through TrackRemovedListener.
     */
    void startObserving(AudioTrack track);

    void stopObserving(AudioTrack track);

    /**
     * Stops every watch.
     */
    void release();
}
