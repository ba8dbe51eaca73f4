/*
 * Stands in as an IRenderer when no device is attached. Every command does nothing, pause and seek
 * refuse by returning false, and the state always reads STOPPED. The state and track given to the
 * constructor stay readable through getLastKnownState and getCurrentTrack.
 */
package com.dravovex.playback.player.renderers;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.checker.IMediaFormatChecker;
import com.dravovex.playback.player.checker.RemotePlaybackChecker;

/**
 * The renderer while no speaker is attached: it plays nothing and keeps the last known state and
 * track of the lost speaker, so a reconnect can decide from them. Its own state is STOPPED.
 */
public class FakeRenderer implements IRenderer {

    private final State lastKnownState;
    private final AudioTrack lastTrack;
    /**
     * Uses the same network format rules as UpnpRenderer, so format checks answer the same way
     * while no speaker is attached.
     */
    private final IMediaFormatChecker formatChecker = new RemotePlaybackChecker();

    public FakeRenderer(State lastKnownState, AudioTrack lastTrack) {
        this.lastKnownState = lastKnownState;
        this.lastTrack = lastTrack;
    }

    public State getLastKnownState() {
        return lastKnownState;
    }

    @Override public void setEventsListener(IRendererEventsListener listener) { }
    @Override public IMediaFormatChecker getFormatChecker() { return formatChecker; }
    @Override public State getCurrentState() { return State.STOPPED; }
    @Override public boolean isStopped() { return true; }
    /**
     * Returns the lost speaker's track rather than null, so callers that read the current track
     * still see what was last playing.
     */
    @Override public AudioTrack getCurrentTrack() { return lastTrack; }
    @Override public void playTrack(AudioTrack track, boolean startProgressReporting) { }
    @Override public void setNextTrack(AudioTrack track) { }
    @Override public void clearNextTrack() { }
    @Override public void play() { }
    @Override public boolean pause() { return false; }
    @Override public void stop() { }
    @Override public boolean seekTo(int positionMilliseconds) { return false; }
    @Override public void requestProgress() { }
    @Override public void requestTransportInfo() { }
    @Override public void requestMediaInfo() { }
    @Override public void onPlaybackIntercepted() { }
    @Override public void reset() { }
}
