/*
 * Callbacks carrying the controller's answers about queue, mute, volume, track and state.
 * PlayerProxy receives each one and forwards it to every registered handler.
 */
package com.dravovex.playback.player;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.renderers.IRenderer;

import java.util.List;

/**
 * Answers to what a screen asked the player.
 */
public interface IPlayerRequestHandler {

    void onQueueRequested(List<AudioTrack> queue, int position);

    void onMuteRequested(boolean mute);

    void onVolumeRequested(int volume);

    void onTrackRequested(AudioTrack track);

    void onStateRequested(IRenderer.State state, AudioTrack track, int flags, int position);
}
