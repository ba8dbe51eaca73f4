package com.dravovex.playback.player;

/**
 * Told once the proxy has a player (at once if it has one already).
 */
public interface IPlayerInitListener {
    /**
     * Runs on the thread that set the controller or added the listener.
     */
    void onInitialized(PlayerProxy proxy);
}
