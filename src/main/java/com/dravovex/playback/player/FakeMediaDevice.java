/*
 * Stands in for a real device so the player still has a renderer and a control while disconnected.
 * The renderer is a FakeRenderer built from the last known state and track. The control drops
 * every command. The reason is only stored, for callers to read back.
 */
package com.dravovex.playback.player;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.control.IRendererControl;
import com.dravovex.playback.player.control.IRendererControlEventsListener;
import com.dravovex.playback.player.control.IRendererControlRequestHandler;
import com.dravovex.playback.player.renderers.FakeRenderer;
import com.dravovex.playback.player.renderers.IRenderer;

/**
 * The device the player is attached to while the speaker is lost (reason 1) or WiFi is lost
 * (reason 2): a {@link FakeRenderer} and a control that changes nothing.
 */
public class FakeMediaDevice implements IMediaDevice {

    private final int reason;
    private final FakeRenderer renderer;
    /**
     * Setters and requests do nothing; volume steps return false without running
     * volumeLimitCallback, the volume reads 0, the mute state reads null (unknown) and the
     * renderer reports itself inactive.
     */
    private final IRendererControl control = new IRendererControl() {
        @Override public void setEventsListener(IRendererControlEventsListener listener) { }
        @Override public void setRequestHandler(IRendererControlRequestHandler handler) { }
        @Override public void requestVolume() { }
        @Override public void requestMute() { }
        @Override public void syncVolume() { }
        @Override public void requestControlState() { }
        @Override public boolean incrementVolume(Runnable volumeLimitCallback) { return false; }
        @Override public boolean decrementVolume(Runnable volumeLimitCallback) { return false; }
        @Override public boolean isRendererActive() { return false; }
        @Override public void play() { }
        @Override public void pause() { }
        @Override public int getVolume() { return 0; }
        @Override public Boolean isMuted() { return null; }
        @Override public void setMute(boolean mute) { }
        @Override public void setVolume(int volume, boolean isNotificationMuted, Runnable volumeLimitCallback) { }
    };

    /**
     * The track may be null, as PlayerSetup passes when it starts with no speaker.
     */
    public FakeMediaDevice(int reason, AudioTrack track, IRenderer.State lastKnownState) {
        this.reason = reason;
        this.renderer = new FakeRenderer(lastKnownState, track);
    }

    public int getReason() {
        return reason;
    }

    @Override public IRenderer getRenderer() { return renderer; }
    @Override public IRendererControl getRendererControl() { return control; }
    /**
     * The same fixed name whatever the reason.
     */
    @Override public String getName() { return "No speaker"; }
    @Override public boolean isAutoReconnected() { return false; }
}
