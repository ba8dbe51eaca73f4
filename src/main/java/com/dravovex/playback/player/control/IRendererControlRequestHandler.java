package com.dravovex.playback.player.control;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.renderers.IRenderer;

/**
 * Answers to the requests made on the renderer control.
 */
public interface IRendererControlRequestHandler {

    /**
     * Answer to requestMute.
     */
    void onMuteRequested(boolean status);

    void onVolumeRequested(int volume);

    void onTrackRequested(AudioTrack track);

    /**
     * Answer to requestControlState: the state and the track together.
     */
    void onStateRequested(IRenderer.State state, AudioTrack track);
}
