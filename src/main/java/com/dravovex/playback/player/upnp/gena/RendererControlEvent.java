/*
 * Volume and mute decoded from a RenderingControl event. Volume stays -1 when the event did not
 * report it, while mute defaults to false.
 */
package com.dravovex.playback.player.upnp.gena;

public class RendererControlEvent {
    private int volume = -1;
    private boolean mute;

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
