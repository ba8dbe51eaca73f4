/*
 * Adapter with empty bodies for every IPlayerEventsListener callback, so a subclass overrides only
 * the events it cares about and can still be registered on PlayerProxy. Any event it does not
 * override is silently ignored. An override need not call super, since each body here is empty.
 */
package com.dravovex.playback.player;

import com.dravovex.domain.AudioTrack;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.playback.error.SpeakerErrorMessage;
import com.dravovex.playback.player.renderers.IRenderer;

import java.util.List;

/**
 * Events listener doing nothing, for listeners that want a few of the events.
 */
public class SimplePlayerEventListener implements IPlayerEventsListener {
    @Override public void onStateChanged(IRenderer.State state, int flags, AudioTrack track) { }
    @Override public void onTrackChanged(AudioTrack track, int position) { }
    @Override public void onProgressChanged(int progress, int durationSec, long timestamp) { }
    @Override public void onQueueChanged(List<AudioTrack> queue, int position) { }
    @Override public void onMuteChanged(boolean muted) { }
    @Override public void onVolumeChanged(int volume) { }
    @Override public void onRendererUpdated() { }
    @Override public void onError(SpeakerErrorMessage error) { }
    @Override public void onSpotifySnapshotChanged(DrcPlayerSnapshot snapshot) { }
}
