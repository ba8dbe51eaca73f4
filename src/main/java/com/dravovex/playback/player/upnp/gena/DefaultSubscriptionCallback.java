/*
 * Base for GENA subscriptions whose subclasses handle the events. A successful subscribe is passed
 * to the manager as established, and a failure or an end is passed as lost unless dispose has run,
 * so an end caused by dispose is never reported as lost.
 */
package com.dravovex.playback.player.upnp.gena;

import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GENA subscription that reports its life to the subscription manager; once disposed it ends the
 * subscription and drops later events.
 */
public abstract class DefaultSubscriptionCallback extends org.jupnp.controlpoint.SubscriptionCallback {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultSubscriptionCallback.class);
    /**
     * Volatile, so a dispose on one thread is seen by subscription callbacks running on another.
     */
    protected volatile boolean disposed;
    private final IEventSubscriptionManager manager;

    protected DefaultSubscriptionCallback(Service service, int requestedDurationSeconds, IEventSubscriptionManager manager) {
        super(service, requestedDurationSeconds);
        this.manager = manager;
    }

    public void dispose() {
        // Set before end(), so the failed or ended callback that follows finds the flag and skips
        // the manager.
        disposed = true;
        end();
    }

    @Override
    protected void established(GENASubscription subscription) {
        LOG.debug("Subscribed to {}", getService());
        manager.onSubscriptionEstablished(this);
    }

    @Override
    protected void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception, String defaultMsg) {
        LOG.warn("Subscription failed: {}", defaultMsg);
        if (!disposed) {
            manager.onSubscriptionLost(this);
        }
    }

    @Override
    protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus) {
        LOG.debug("Subscription ended: {}", reason);
        if (!disposed) {
            manager.onSubscriptionLost(this);
        }
    }
}
