/*
 * Callbacks the player raises toward the screens: state, track, progress, queue, mute, volume,
 * renderer, error and snapshot changes. PlayerProxy implements them to receive the controller's
 * events and passes each on to its registered listeners. SimplePlayerEventListener supplies empty
 * bodies for all of them.
 */
package com.dravovex.playback.player;

import com.dravovex.domain.AudioTrack;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.playback.error.SpeakerErrorMessage;
import com.dravovex.playback.player.renderers.IRenderer;

import java.util.List;

/**
 * What the player reports to the screens.
 */
public interface IPlayerEventsListener {

    void onStateChanged(IRenderer.State state, int flags, AudioTrack track);

    void onTrackChanged(AudioTrack track, int position);

    void onProgressChanged(int progress, int durationSec, long timestamp);

    void onQueueChanged(List<AudioTrack> queue, int position);

    void onMuteChanged(boolean muted);

    void onVolumeChanged(int volume);

    void onRendererUpdated();

    void onError(SpeakerErrorMessage error);

    void onSpotifySnapshotChanged(DrcPlayerSnapshot snapshot);
}
