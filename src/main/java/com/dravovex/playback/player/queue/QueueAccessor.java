package com.dravovex.playback.player.queue;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.queue.PlaybackQueue.LoopMode;
import com.dravovex.playback.player.queue.PlaybackQueue.ShuffleMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The playback queue: tracks in queue order, the play order (the queue order, or a shuffled one
 * starting at the current track), the current position (an index of the queue, -1 when empty),
 * the tracks the speaker failed to read, and the loop and shuffle modes. Moves follow the modes;
 * changes are reported to the state listener.
 */
public class QueueAccessor {

    public interface QueueStateListener {
        void onQueueChanged();

        /** The track after the current one is another now. */
        void onNextItemChanged();

        void onNextTrackRemoved();

        void onCurrentTrackRemoved();
    }

    private final List<AudioTrack> tracks = new ArrayList<>();
    /**
     * Queue indices in play order, each index of tracks once; rebuilt after every change of tracks
     * or of a position set from outside.
     */
    private final List<Integer> order = new ArrayList<>();
    private final Set<AudioTrack> failed = new HashSet<>();
    private final Random random = new Random();
    private int position = -1;
    private LoopMode loopMode = LoopMode.DISABLED;
    private ShuffleMode shuffleMode = ShuffleMode.NORMAL;
    /**
     * Must be set before replaceTracks, addTracks, removeTrackAt or moveTrack, which call it
     * without a null check.
     */
    private QueueStateListener listener;

    public void setStateListener(QueueStateListener listener) {
        this.listener = listener;
    }

    public List<AudioTrack> getTracks() {
        return new ArrayList<>(tracks);
    }

    public boolean isEmpty() {
        return tracks.isEmpty();
    }

    public int getCurrentPosition() {
        return position;
    }

    public AudioTrack getCurrentTrack() {
        return position >= 0 ? tracks.get(position) : null;
    }

    public LoopMode getLoopMode() {
        return loopMode;
    }

    public ShuffleMode getShuffleMode() {
        return shuffleMode;
    }

    public void setLoopMode(LoopMode loopMode) {
        this.loopMode = loopMode;
    }

    public void setShuffleMode(ShuffleMode shuffleMode) {
        this.shuffleMode = shuffleMode;
        rebuildOrder();
    }

    public void replaceTracks(List<AudioTrack> newTracks) {
        tracks.clear();
        tracks.addAll(newTracks);
        // A new queue forgets which tracks failed and starts at its first track.
        failed.clear();
        position = tracks.isEmpty() ? -1 : 0;
        rebuildOrder();
        listener.onQueueChanged();
    }

    public void addTracks(Collection<AudioTrack> newTracks) {
        // Taken before adding: if the current track was last, or the queue was empty, the added
        // tracks give a new next item.
        boolean wasLast = isLastTrack();
        tracks.addAll(newTracks);
        if (position < 0 && !tracks.isEmpty()) {
            position = 0;
        }
        rebuildOrder();
        listener.onQueueChanged();
        if (wasLast) {
            listener.onNextItemChanged();
        }
    }

    /**
     * Sets the current position; a position out of the queue leaves -1.
     */
    public void setCurrentPosition(int newPosition) {
        position = newPosition >= 0 && newPosition < tracks.size() ? newPosition : -1;
        rebuildOrder();
    }

    public boolean isFirstTrack() {
        // An empty queue, or no current track, counts as both first and last.
        return position < 0 || order.indexOf(position) == 0;
    }

    public boolean isLastTrack() {
        return position < 0 || order.indexOf(position) == order.size() - 1;
    }

    /**
     * Playback goes on past the end of the queue only when the queue loops.
     */
    public boolean shouldContinuePlayback() {
        return loopMode != LoopMode.DISABLED;
    }

    /**
     * The track that follows the current one: the same one in SINGLE loop, none after the last
     * one unless the queue loops.
     */
    public AudioTrack getNextTrack() {
        if (position < 0) {
            return null;
        }
        if (loopMode == LoopMode.SINGLE) {
            return getCurrentTrack();
        }
        if (isLastTrack() && loopMode == LoopMode.DISABLED) {
            return null;
        }
        // Failed tracks are not skipped here, unlike in move; in QUEUE loop the last track is
        // followed by the first.
        return tracks.get(step(1, false));
    }

    /** Moves on as the loop mode says: SINGLE stays; past the end the queue starts over. */
    public void moveToNext() {
        if (loopMode != LoopMode.SINGLE) {
            forceMoveToNext();
        }
    }

    /** Moves on whatever the loop mode, skipping failed tracks while others remain. */
    public void forceMoveToNext() {
        move(1);
    }

    public void moveToPrevious() {
        if (loopMode != LoopMode.SINGLE) {
            forceMoveToPrevious();
        }
    }

    public void forceMoveToPrevious() {
        move(-1);
    }

    private void move(int direction) {
        if (position >= 0) {
            // Failed tracks are skipped only while some track has not failed. With all failed,
            // skipping would circle back to the current track, so one plain step is taken instead.
            position = step(direction, !areAllTracksFailed());
        }
    }

    /** The queue index one step away in play order, wrapping, optionally over failed tracks. */
    private int step(int direction, boolean skipFailed) {
        int index = order.indexOf(position);
        for (int i = 0; i < order.size(); i++) {
            // Adding the size keeps a backward step non-negative: with 4 tracks, index 0 and
            // direction -1 give 3.
            index = (index + direction + order.size()) % order.size();
            if (!skipFailed || !failed.contains(tracks.get(order.get(index)))) {
                break;
            }
        }
        return order.get(index);
    }

    public void markCurrentTrackFailed() {
        if (position >= 0) {
            // Kept by equality, so an equal track elsewhere in the queue counts as failed too.
            failed.add(getCurrentTrack());
        }
    }

    public boolean areAllTracksFailed() {
        return !tracks.isEmpty() && failed.containsAll(tracks);
    }

    public AudioTrack removeTrackAt(int index) {
        // Worked out before removal, while the order still holds the old indices.
        boolean wasNext = position >= 0 && index != position && tracks.get(index).equals(getNextTrack());
        AudioTrack removed = tracks.remove(index);
        failed.remove(removed);
        boolean wasCurrent = index == position;
        // A removal before the current track shifts it down: at position 3, removing 1 gives 2.
        if (index < position) {
            position--;
        } else if (wasCurrent && position >= tracks.size()) {
            position = tracks.isEmpty() ? -1 : 0;
        }
        rebuildOrder();
        listener.onQueueChanged();
        if (wasCurrent) {
            listener.onCurrentTrackRemoved();
        } else if (wasNext) {
            listener.onNextTrackRemoved();
        }
        return removed;
    }

    public void removeTrackById(long id) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getId() == id) {
                removeTrackAt(i);
                return;
            }
        }
    }

    public void removePositions(List<Integer> positions) {
        List<Integer> sorted = new ArrayList<>(positions);
        // Highest index first, so each removal leaves the indices still to come valid: [1, 3]
        // removes 3, then 1.
        Collections.sort(sorted, Collections.reverseOrder());
        for (int index : sorted) {
            removeTrackAt(index);
        }
    }

    public void moveTrack(int from, int to) {
        // Taken before the move; the position then follows the current track, found again by
        // equality.
        AudioTrack current = getCurrentTrack();
        AudioTrack next = getNextTrack();
        // to is an index in the list after removal: [A, B, C] from 0 to 2 gives [B, C, A].
        tracks.add(to, tracks.remove(from));
        position = current != null ? tracks.indexOf(current) : -1;
        rebuildOrder();
        listener.onQueueChanged();
        if (next != null && !next.equals(getNextTrack())) {
            listener.onNextItemChanged();
        }
    }

    /** Queue order, or in SHUFFLE the current track first and the others at random. */
    private void rebuildOrder() {
        order.clear();
        for (int i = 0; i < tracks.size(); i++) {
            // In SHUFFLE the current track is left out here and put first after shuffling. With 4
            // tracks at position 2 this gives 2, then 0, 1 and 3 in random order.
            if (shuffleMode == ShuffleMode.NORMAL || i != position) {
                order.add(i);
            }
        }
        if (shuffleMode == ShuffleMode.SHUFFLE) {
            Collections.shuffle(order, random);
            if (position >= 0) {
                order.add(0, position);
            }
        }
    }
}
