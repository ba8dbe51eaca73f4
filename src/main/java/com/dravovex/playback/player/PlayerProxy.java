/*
 * Sits between the screens and one AudioPlayerController. Screen calls go straight to the
 * controller. setController registers the proxy as the controller's events listener and request
 * handler, so each event and answer fans out to every listener or handler registered here. Most
 * forwarding methods dereference controller unchecked and so need setController first. isPlaying,
 * isCurrentTrack and isTrackAvailable instead return false while no controller is set.
 */
package com.dravovex.playback.player;

import com.dravovex.domain.AudioTrack;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.playback.error.SpeakerErrorMessage;
import com.dravovex.playback.player.queue.PlaybackQueue.LoopMode;
import com.dravovex.playback.player.queue.PlaybackQueue.ShuffleMode;
import com.dravovex.playback.player.renderers.IRenderer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens' one handle on the player: forwards their calls to the controller and hands the
 * controller's events and answers to every registered listener and handler.
 */
public class PlayerProxy implements IPlayerEventsListener, IPlayerRequestHandler {

    /**
     * Copy-on-write lists let a listener add or remove itself during a dispatch without a
     * ConcurrentModificationException; the running loop keeps the list as it was when it started.
     */
    private final List<IPlayerEventsListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<IPlayerRequestHandler> requestHandlers = new CopyOnWriteArrayList<>();
    private final List<IPlayerInitListener> initListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until setController is called.
     */
    private AudioPlayerController controller;

    /**
     * Attaches the controller; the init listeners are told.
     */
    public void setController(AudioPlayerController controller) {
        // The controller is stored before the init listeners run, so they can already use the
        // proxy's forwarding calls; calling this again tells every init listener again.
        this.controller = controller;
        controller.setEventsListener(this);
        controller.setRequestHandler(this);
        for (IPlayerInitListener listener : initListeners) {
            listener.onInitialized(this);
        }
    }

    public AudioPlayerController getController() {
        return controller;
    }

    public boolean isInitialized() {
        return controller != null;
    }

    public void addInitListener(IPlayerInitListener listener) {
        // A listener added after setController is told at once on the calling thread; it stays in
        // the list, so a later setController tells it again.
        initListeners.add(listener);
        if (controller != null) {
            listener.onInitialized(this);
        }
    }

    public void removeInitListener(IPlayerInitListener listener) {
        initListeners.remove(listener);
    }

    public void addEventListener(IPlayerEventsListener listener) {
        // The list allows duplicates, so a listener added twice gets each event twice, and one
        // remove drops only one entry.
        eventListeners.add(listener);
    }

    public void removeEventListener(IPlayerEventsListener listener) {
        eventListeners.remove(listener);
    }

    public void addRequestHandler(IPlayerRequestHandler handler) {
        requestHandlers.add(handler);
    }

    public void removeRequestHandler(IPlayerRequestHandler handler) {
        requestHandlers.remove(handler);
    }

    // calls of the screens

    public void requestVolume() { controller.requestVolume(); }
    public void requestMuteState() { controller.requestMute(); }
    public void requestControlState() { controller.requestControlState(); }
    public void requestTransportInfo() { controller.requestTransportInfo(); }
    public void requestQueue() { controller.notifyQueueChanged(); }
    public void setMute(boolean mute) { controller.setMute(mute); }
    public void setVolume(int volume, boolean isNotificationMuted) { controller.setVolume(volume, isNotificationMuted); }
    public boolean incrementVolume() { return controller.incrementVolume(); }
    public boolean decrementVolume() { return controller.decrementVolume(); }
    public void play() { controller.play(); }
    public void pause() { controller.pause(); }
    public void playNext() { controller.playNext(); }
    public void playPrevious() { controller.playPrevious(); }
    public void seek(int positionMilliseconds) { controller.seek(positionMilliseconds); }
    public boolean playTrack(AudioTrack track) { return controller.playTrack(track); }
    public boolean addTracks(List<AudioTrack> tracks) { return controller.addTracks(tracks); }
    public boolean playQueueItem(int position) { return controller.playQueueItem(position, true); }
    public void setLoopMode(LoopMode loopMode) { controller.setLoopMode(loopMode); }
    public void setShuffleMode(ShuffleMode shuffleMode) { controller.setShuffleMode(shuffleMode); }
    public LoopMode getLoopMode() { return controller.getLoopMode(); }
    public ShuffleMode getShuffleMode() { return controller.getShuffleMode(); }
    public IRenderer.State getState() { return controller.getState(); }
    public int getVolume() { return controller.getVolume(); }
    public Boolean isMuted() { return controller.isMuted(); }

    /**
     * Replaces the queue by the tracks and plays the one at the position.
     */
    public boolean playTracks(List<AudioTrack> tracks, int position) {
        // Short-circuits: if replaceQueue returns false, nothing is played and the result is
        // false. The position counts in the new list, so with three tracks, position 1 plays the
        // second.
        return controller.replaceQueue(tracks) && controller.playQueueItem(position, true);
    }

    public boolean isPlaying() {
        // Null-safe, unlike the plain forwarding calls above.
        return controller != null && controller.getState() == IRenderer.State.PLAYING;
    }

    public boolean isCurrentTrack(AudioTrack track) {
        return controller != null && controller.isPlayingTrack(track);
    }

    public boolean isTrackAvailable(AudioTrack track) {
        return controller != null && controller.isPlayable(track);
    }

    // events of the controller, handed to every listener

    @Override
    public void onStateChanged(IRenderer.State state, int flags, AudioTrack track) {
        // Dispatch is synchronous on the calling thread, in registration order; an exception from
        // one listener stops the listeners after it.
        for (IPlayerEventsListener l : eventListeners) l.onStateChanged(state, flags, track);
    }

    @Override
    public void onTrackChanged(AudioTrack track, int position) {
        for (IPlayerEventsListener l : eventListeners) l.onTrackChanged(track, position);
    }

    @Override
    public void onProgressChanged(int progress, int durationSec, long timestamp) {
        for (IPlayerEventsListener l : eventListeners) l.onProgressChanged(progress, durationSec, timestamp);
    }

    @Override
    public void onQueueChanged(List<AudioTrack> queue, int position) {
        for (IPlayerEventsListener l : eventListeners) l.onQueueChanged(queue, position);
    }

    @Override
    public void onMuteChanged(boolean muted) {
        for (IPlayerEventsListener l : eventListeners) l.onMuteChanged(muted);
    }

    @Override
    public void onVolumeChanged(int volume) {
        for (IPlayerEventsListener l : eventListeners) l.onVolumeChanged(volume);
    }

    @Override
    public void onRendererUpdated() {
        for (IPlayerEventsListener l : eventListeners) l.onRendererUpdated();
    }

    @Override
    public void onError(SpeakerErrorMessage error) {
        for (IPlayerEventsListener l : eventListeners) l.onError(error);
    }

    @Override
    public void onSpotifySnapshotChanged(DrcPlayerSnapshot snapshot) {
        for (IPlayerEventsListener l : eventListeners) l.onSpotifySnapshotChanged(snapshot);
    }

    @Override
    public void onQueueRequested(List<AudioTrack> queue, int position) {
        // Same fan-out for answers: each registered handler, in order, on the calling thread.
        for (IPlayerRequestHandler h : requestHandlers) h.onQueueRequested(queue, position);
    }

    @Override
    public void onMuteRequested(boolean mute) {
        for (IPlayerRequestHandler h : requestHandlers) h.onMuteRequested(mute);
    }

    @Override
    public void onVolumeRequested(int volume) {
        for (IPlayerRequestHandler h : requestHandlers) h.onVolumeRequested(volume);
    }

    @Override
    public void onTrackRequested(AudioTrack track) {
        for (IPlayerRequestHandler h : requestHandlers) h.onTrackRequested(track);
    }

    @Override
    public void onStateRequested(IRenderer.State state, AudioTrack track, int flags, int position) {
        for (IPlayerRequestHandler h : requestHandlers) h.onStateRequested(state, track, flags, position);
    }
}
