/*
 * Keeps a local copy of the speaker's Master volume and mute state, and drives its
 * RenderingControl and AVTransport services through renderer.execute, with each answer arriving in
 * a callback. Results go two ways: the request methods answer the requestHandler, while
 * syncVolume, setVolume and handler events report to the listener. The cached volume is the base
 * that every increment and decrement steps from. Play and pause each follow their answer with a
 * transport-state request.
 */
package com.dravovex.playback.player.upnp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravovex.playback.player.control.IRendererControl;
import com.dravovex.playback.player.control.IRendererControlEventsListener;
import com.dravovex.playback.player.control.IRendererControlRequestHandler;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.playback.player.upnp.gena.RendererControlEvent;
import com.dravovex.util.Settings;

import org.jupnp.model.meta.Service;

/**
 * The speaker's RenderingControl (Master channel volume 0-100 and mute) and its play state. It
 * follows the speaker through RenderingControl events (handler message 1; message 2, events were
 * missed). Volume steps are of {@link #VOLUME_STEP}; a volume above the setting
 * {@link #VOLUME_LIMIT} is refused by a step and cut to the limit when set, and the limit callback
 * runs.
 */
public class UpnpRendererControl implements IRendererControl {

    /**
     * Read on every step and every set call, with a default of 100, so a changed setting applies
     * from the next call.
     */
    public static final String VOLUME_LIMIT = "volume.limit";
    static final int VOLUME_STEP = 5;

    private final UpnpRenderer renderer;
    private final Service renderingControl;
    private final Service avTransport;
    private final Handler handler;
    private IRendererControlEventsListener listener;
    private IRendererControlRequestHandler requestHandler;
    /**
     * Stays 0 until an event, a volume answer or a set call updates it, so an increment made
     * before then steps up from 0.
     */
    private int volume;
    /**
     * Null until the first event or GetMute answer, so the first event always reports mute.
     */
    private Boolean muted;

    public UpnpRendererControl(UpnpRenderer renderer, Service renderingControl, Service avTransport) {
        this.renderer = renderer;
        this.renderingControl = renderingControl;
        this.avTransport = avTransport;
        // Bound to the main looper, so both message kinds, and the listener calls they make, run
        // on the main thread whichever thread posts them.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    RendererControlEvent event = (RendererControlEvent) msg.obj;
                    // A negative volume in an event leaves the cached value alone and skips the
                    // volume callback, but mute is still checked.
                    if (event.getVolume() >= 0) {
                        volume = event.getVolume();
                        listener.onVolumeChanged(volume);
                    }
                    // Mute is reported only on a change: for example, a cached false and an event
                    // false give no callback.
                    if (muted == null || muted != event.isMute()) {
                        muted = event.isMute();
                        listener.onMuteChanged(muted);
                    }
                } else if (msg.what == 2) {
                    // Re-reads only the volume; mute waits for the next event.
                    syncVolume();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setEventsListener(IRendererControlEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRequestHandler(IRendererControlRequestHandler handler) {
        this.requestHandler = handler;
    }

    @Override
    public void requestVolume() {
        renderer.execute(UpnpRenderer.action(renderingControl, "GetVolume", 1, null, "Channel", "Master"), response -> {
            // Cached before the handler is told, so getVolume already matches the value the
            // handler receives.
            volume = Integer.parseInt(response.getOutput("CurrentVolume"));
            requestHandler.onVolumeRequested(volume);
        });
    }

    @Override
    public void requestMute() {
        renderer.execute(UpnpRenderer.action(renderingControl, "GetMute", 0, null, "Channel", "Master"), response -> {
            // Accepts true in any case, or 1: an answer of 1 fails parseBoolean but matches the
            // second test, while 0 gives false.
            muted = Boolean.parseBoolean(response.getOutput("CurrentMute")) || "1".equals(response.getOutput("CurrentMute"));
            requestHandler.onMuteRequested(muted);
        });
    }

    @Override
    public void syncVolume() {
        renderer.execute(UpnpRenderer.action(renderingControl, "GetVolume", 1, null, "Channel", "Master"), response -> {
            volume = Integer.parseInt(response.getOutput("CurrentVolume"));
            listener.onVolumeChanged(volume);
        });
    }

    @Override
    public void requestControlState() {
        renderer.execute(UpnpRenderer.action(avTransport, "GetTransportInfo", 10, null), response ->
                requestHandler.onStateRequested(IRenderer.State.fromString(response.getOutput("CurrentTransportState")),
                        renderer.getCurrentTrack()));
    }

    @Override
    public boolean incrementVolume(Runnable volumeLimitCallback) {
        // With a limit of 100: at 95 the step to 100 is allowed; at 100 the step to 105 exceeds
        // the limit, so the callback runs, nothing is sent and false is returned.
        if (volume + VOLUME_STEP > Settings.getInt(VOLUME_LIMIT, 100)) {
            volumeLimitCallback.run();
            return false;
        }
        setVolume(volume + VOLUME_STEP, false, volumeLimitCallback);
        return true;
    }

    @Override
    public boolean decrementVolume(Runnable volumeLimitCallback) {
        // Clamped at 0: at volume 3 it sends 0, and at 0 it sends 0 again.
        setVolume(Math.max(0, volume - VOLUME_STEP), false, volumeLimitCallback);
        return true;
    }

    @Override
    public boolean isRendererActive() {
        IRenderer.State state = renderer.getCurrentState();
        return renderer.getCurrentTrack() != null && renderer.getCurrentTrack().isControlledByApp()
                && state != IRenderer.State.NO_MEDIA_PRESENT && state != IRenderer.State.CONTROL_INTERCEPTED;
    }

    @Override
    public void play() {
        // The Play answer triggers a transport-state request, so the new state reaches the
        // requestHandler; pause does the same.
        renderer.execute(UpnpRenderer.action(avTransport, "Play", 4, null, "Speed", "1"), response -> requestControlState());
    }

    @Override
    public void pause() {
        renderer.execute(UpnpRenderer.action(avTransport, "Pause", 3, null), response -> requestControlState());
    }

    @Override
    public int getVolume() {
        return volume;
    }

    @Override
    public Boolean isMuted() {
        return muted;
    }

    @Override
    public void setMute(boolean mute) {
        // Nothing updates muted here; it changes only through the next event or through
        // requestMute.
        renderer.execute(UpnpRenderer.action(renderingControl, "SetMute", 5, null, "Channel", "Master",
                "DesiredMute", mute), null);
    }

    @Override
    public void setVolume(int volume, boolean isNotificationMuted, Runnable volumeLimitCallback) {
        int limit = Settings.getInt(VOLUME_LIMIT, 100);
        // Direct sets are cut too: 120 with a limit of 80 runs the callback and sends 80.
        if (volume > limit) {
            volumeLimitCallback.run();
            volume = limit;
        }
        // Cached before the action is sent, so a quick second increment builds on the requested
        // value rather than on the speaker's answer.
        this.volume = volume;
        renderer.execute(UpnpRenderer.action(renderingControl, "SetVolume", 8, null, "Channel", "Master",
                "DesiredVolume", new org.jupnp.model.types.UnsignedIntegerTwoBytes(volume)), null);
        // A true isNotificationMuted only skips the listener; the action is still sent.
        if (!isNotificationMuted) {
            listener.onVolumeChanged(volume);
        }
    }
}
