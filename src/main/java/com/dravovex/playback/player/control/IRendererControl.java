package com.dravovex.playback.player.control;

/**
 * The speaker's own controls (volume, mute, its state), on RenderingControl.
 */
public interface IRendererControl {

    /**
     * Events reach this listener; requests are answered through the separate request handler.
     */
    void setEventsListener(IRendererControlEventsListener listener);

    void setRequestHandler(IRendererControlRequestHandler handler);

    /** Volume is answered through the request handler. */
    void requestVolume();

    /**
     * Mute is answered through the request handler, like volume.
     */
    void requestMute();

    /** Asks for the volume and reports it as an event, so every screen shows it. */
    void syncVolume();

    /** Asks the speaker's state and track; answered through the request handler. */
    void requestControlState();

    /** @return false when the step was refused; the callback runs when the volume limit stops it */
    boolean incrementVolume(Runnable volumeLimitCallback);

    /**
     * Same contract as incrementVolume, one step down.
     */
    boolean decrementVolume(Runnable volumeLimitCallback);

    /** True while this app's renderer plays on the speaker. */
    boolean isRendererActive();

    void play();

    void pause();

    int getVolume();

    Boolean isMuted();

    void setMute(boolean mute);

    /**
     * @param isNotificationMuted the caller shows the value itself: it is not echoed to it
     */
    void setVolume(int volume, boolean isNotificationMuted, Runnable volumeLimitCallback);
}
