package com.dravovex.playback.player.upnp.gena;

/**
 * Told when a GENA subscription starts, fails or ends.
 */
public interface IEventSubscriptionManager {

    /**
     * Called with the callback that holds the newly established subscription.
     */
    void onSubscriptionEstablished(DefaultSubscriptionCallback callback);

    /** The subscription failed or ended without being disposed. */
    void onSubscriptionLost(DefaultSubscriptionCallback callback);
}
