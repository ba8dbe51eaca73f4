package com.dravovex.playback.player;

import com.dravovex.playback.player.control.IRendererControl;
import com.dravovex.playback.player.renderers.IRenderer;

/**
 * A device the player plays on: its renderer and its control.
 */
public interface IMediaDevice {

    /**
     * The renderer that plays on this device.
     */
    IRenderer getRenderer();

    /**
     * Controls the device's volume, mute and play/pause.
     */
    IRendererControl getRendererControl();

    String getName();

    /** True when the device came back by itself rather than by the user's choice. */
    boolean isAutoReconnected();
}
