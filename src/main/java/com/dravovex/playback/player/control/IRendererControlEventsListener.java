/*
 * Callbacks for changes in the speaker's mute, volume, rendering state and audio mode.
 */
package com.dravovex.playback.player.control;

public interface IRendererControlEventsListener {

    void onMuteChanged(boolean muted);

    void onVolumeChanged(int volume);

    void onRenderingStateChanged(boolean isRendering, String audioMode);

    void onAudioModeChanged(boolean isRendering, String audioMode);
}
