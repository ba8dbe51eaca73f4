package com.dravovex.playback.player.renderers;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.checker.IMediaFormatChecker;

/**
 * A player on the speaker: plays a track, preloads the next one and reports through its listener.
 */
public interface IRenderer {

    /** Flags of the controls a state allows: 1 play, 2 pause, 4 stop, 8 seek, 16 next, 32 previous. */
    enum State {
        /**
         * Flags add up: PLAYING is 2+4+8+16+32 = 62, PAUSED 61, STOPPED 49, PREPARING 52.
         */
        PLAYING(2 | 4 | 8 | 16 | 32),
        PAUSED(1 | 4 | 8 | 16 | 32),
        STOPPED(1 | 16 | 32),
        PREPARING(4 | 16 | 32),
        /**
         * These two allow play only.
         */
        NO_MEDIA_PRESENT(1),
        CONTROL_INTERCEPTED(1);

        private final int flags;

        State(int flags) {
            this.flags = flags;
        }

        public int getFlags() {
            return flags;
        }

        public boolean hasFlag(int flag) {
            return (flags & flag) != 0;
        }

        /**
         * Works on the given flags, not this state's own, and changes nothing: removeFlag(62, 8)
         * gives 54.
         */
        public int removeFlag(int flags, int flag) {
            return flags & ~flag;
        }

        /**
         * Maps a UPnP TransportState; TRANSITIONING is PREPARING, an unknown state is STOPPED.
         */
        public static State fromString(String transportState) {
            // Must not be null, since a switch on a null String throws NullPointerException.
            // CONTROL_INTERCEPTED never comes from here.
            switch (transportState) {
                case "PLAYING": return PLAYING;
                case "PAUSED_PLAYBACK": return PAUSED;
                case "TRANSITIONING": return PREPARING;
                case "NO_MEDIA_PRESENT": return NO_MEDIA_PRESENT;
                default: return STOPPED;
            }
        }
    }

    enum TransportStatus {
        OK,
        ERROR_OCCURRED;

        public static TransportStatus fromString(String status) {
            // Anything but exactly "OK", null included, is ERROR_OCCURRED.
            return "OK".equals(status) ? OK : ERROR_OCCURRED;
        }
    }

    void setEventsListener(IRendererEventsListener listener);

    IMediaFormatChecker getFormatChecker();

    State getCurrentState();

    boolean isStopped();

    AudioTrack getCurrentTrack();

    /** Sets the track on the speaker and starts it. */
    void playTrack(AudioTrack track, boolean startProgressReporting);

    /**
     * Preloads the track; if the speaker moves on by itself, the listener gets
     * onSwitchedToNextTrack.
     */
    void setNextTrack(AudioTrack track);

    void clearNextTrack();

    void play();

    /** @return false when the speaker does not offer pause now */
    boolean pause();

    void stop();

    /** @return false when the speaker does not offer seek now */
    boolean seekTo(int positionMilliseconds);

    void requestProgress();

    void requestTransportInfo();

    void requestMediaInfo();

    /** Another client took over the playback. */
    void onPlaybackIntercepted();

    /** Stops and forgets the current and next track. */
    void reset();
}
