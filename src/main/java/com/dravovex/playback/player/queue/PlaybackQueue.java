package com.dravovex.playback.player.queue;

/**
 * The modes of the playback queue kept by {@link QueueAccessor}.
 */
public final class PlaybackQueue {

    /** DISABLED stops after the last track, QUEUE starts the queue over, SINGLE repeats the track. */
    public enum LoopMode { DISABLED, QUEUE, SINGLE }

    /** NORMAL plays in queue order, SHUFFLE in a random order. */
    public enum ShuffleMode { NORMAL, SHUFFLE }

    /**
     * Only a holder of the two enums; never instantiated.
     */
    private PlaybackQueue() {
    }
}
