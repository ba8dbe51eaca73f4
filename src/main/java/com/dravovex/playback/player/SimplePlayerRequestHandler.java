package com.dravovex.playback.player;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.renderers.IRenderer;

import java.util.List;

/**
 * Request handler doing nothing, for handlers that want a few of the answers.
 */
public class SimplePlayerRequestHandler implements IPlayerRequestHandler {
    /**
     * Every body is empty, so subclasses override only the answers they need and ignore the rest.
     */
    @Override public void onQueueRequested(List<AudioTrack> queue, int position) { }
    @Override public void onMuteRequested(boolean mute) { }
    @Override public void onVolumeRequested(int volume) { }
    @Override public void onTrackRequested(AudioTrack track) { }
    @Override public void onStateRequested(IRenderer.State state, AudioTrack track, int flags, int position) { }
}
