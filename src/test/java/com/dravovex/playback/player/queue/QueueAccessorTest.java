/*
 * Plain JUnit tests of QueueAccessor, without Robolectric, on a queue of three tracks whose ids 0
 * to 2 match their starting positions. A listener records each queue callback by a short name in
 * events, so tests can assert which changes were reported and in what order. The tests cover loop
 * modes at the queue ends, shuffle order, the skipping of failed tracks, and how removals affect
 * the current track.
 */
package com.dravovex.playback.player.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.queue.PlaybackQueue.LoopMode;
import com.dravovex.playback.player.queue.PlaybackQueue.ShuffleMode;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QueueAccessorTest {

    private final QueueAccessor queue = new QueueAccessor();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        queue.setStateListener(new QueueAccessor.QueueStateListener() {
            @Override public void onQueueChanged() { events.add("queue"); }
            @Override public void onNextItemChanged() { events.add("next"); }
            @Override public void onNextTrackRemoved() { events.add("nextRemoved"); }
            @Override public void onCurrentTrackRemoved() { events.add("currentRemoved"); }
        });
        List<AudioTrack> tracks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AudioTrack track = new AudioTrack();
            track.setId(i);
            tracks.add(track);
        }
        queue.replaceTracks(tracks);
    }

    @Test
    public void loopModesDecideTheMovesAtTheEnds() {
        // With no loop mode set, the last track has no next track.
        queue.setCurrentPosition(2);
        assertTrue(queue.isLastTrack());
        assertNull("no next track after the last without loop", queue.getNextTrack());
        // QUEUE wraps in both directions: next from 2 is 0, and previous from 0 is 2.
        queue.setLoopMode(LoopMode.QUEUE);
        assertEquals(0, queue.getNextTrack().getId());
        queue.moveToNext();
        assertEquals(0, queue.getCurrentPosition());
        queue.moveToPrevious();
        assertEquals(2, queue.getCurrentPosition());
        // SINGLE makes the current track its own next track, and moveToNext stays on it.
        queue.setLoopMode(LoopMode.SINGLE);
        assertEquals(2, queue.getNextTrack().getId());
        queue.moveToNext();
        assertEquals("SINGLE repeats", 2, queue.getCurrentPosition());
        // forceMoveToNext steps on despite SINGLE, wrapping from the last track to 0.
        queue.forceMoveToNext();
        assertEquals("the user leaves the repeated track", 0, queue.getCurrentPosition());
        assertTrue(queue.isFirstTrack());
        // An index past the end leaves no current track, reported as -1.
        queue.setCurrentPosition(5);
        assertEquals(-1, queue.getCurrentPosition());
    }

    @Test
    public void shuffleVisitsEveryTrackOnceFromTheCurrentOne() {
        queue.setCurrentPosition(1);
        // Turning shuffle on makes the current track, 1, the first of the shuffled order.
        queue.setShuffleMode(ShuffleMode.SHUFFLE);
        assertTrue(queue.isFirstTrack());
        Set<Integer> seen = new HashSet<>();
        // Three moves collect three distinct positions, and the third move returns to the starting
        // track 1.
        for (int i = 0; i < 3; i++) {
            seen.add(queue.getCurrentPosition());
            queue.moveToNext();
        }
        assertEquals(3, seen.size());
        assertEquals(1, queue.getCurrentPosition());
    }

    @Test
    public void failedTracksAreSkippedUntilAllFailed() {
        queue.setCurrentPosition(1);
        // Track 1 is marked failed while current; moving on from 0 then skips it and lands on 2.
        queue.markCurrentTrackFailed();
        queue.setCurrentPosition(0);
        queue.moveToNext();
        assertEquals(2, queue.getCurrentPosition());
        queue.markCurrentTrackFailed();
        // Failures are tracked per track, so two of three marked is not all.
        assertFalse(queue.areAllTracksFailed());
        queue.setCurrentPosition(0);
        queue.markCurrentTrackFailed();
        assertTrue(queue.areAllTracksFailed());
    }

    @Test
    public void removingTracksKeepsTheCurrentOneAndTellsWhatChanged() {
        queue.setCurrentPosition(1);
        events.clear();
        // Removing the track after the current one reports the queue change and then nextRemoved.
        queue.removeTrackAt(2);
        assertEquals("[queue, nextRemoved]", events.toString());
        // Removing a track before the current one shifts the current position from 1 down to 0,
        // and it still holds the track with id 1.
        queue.removeTrackAt(0);
        assertEquals(0, queue.getCurrentPosition());
        assertEquals(1, queue.getCurrentTrack().getId());
        events.clear();
        // Removing the current track by id reports currentRemoved and leaves no current position.
        queue.removeTrackById(1);
        assertEquals("[queue, currentRemoved]", events.toString());
        assertEquals(-1, queue.getCurrentPosition());
    }
}
