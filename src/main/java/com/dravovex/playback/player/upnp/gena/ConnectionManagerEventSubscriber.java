/*
 * Watches a renderer's ConnectionManager service through a 3600-second GENA subscription and only
 * signals the Handler. Each event yields message 1 with no payload, whether or not it holds a
 * LastChange value, and missed events yield empty message 2. The LastChange text is only logged,
 * never parsed. dispose nulls the handler, which is why both callbacks return early once disposed
 * is set.
 */
package com.dravovex.playback.player.upnp.gena;

import android.os.Handler;
import android.os.Message;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionManagerEventSubscriber extends DefaultSubscriptionCallback {
    private final Logger logger = LoggerFactory.getLogger(ConnectionManagerEventSubscriber.class);
    private Handler handler;

    public ConnectionManagerEventSubscriber(Service service, IEventSubscriptionManager evtSubs, Handler recipient) {
        super(service, 3600, evtSubs);
        handler = recipient;
    }

    @Override
    public void dispose() {
        super.dispose();
        handler = null;
    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        logger.debug("CONNECTION MANAGER RECEIVED EVENT");
        if (disposed)
            return;

        Object v = subscription.getCurrentValues().get("LastChange");
        if (v != null && !disposed) {
            String content = v.toString();
            logger.debug("=== Incoming connection manager event");
            logger.debug("= {}", content);
            logger.debug("======================================");
        }
        // Sent after the optional logging, so recipients are notified even when LastChange was
        // absent.
        Message message = handler.obtainMessage(1);
        handler.sendMessage(message);
    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
        if (disposed)
            return;
        handler.sendEmptyMessage(2);
    }
}
