/*
 * Subscribes to a renderer's RenderingControl service for 3600 seconds and decodes each LastChange
 * value with jUPnP's RenderingControl parser. It posts a RendererControlEvent holding volume and
 * mute to the Handler as message 1. Missed events produce empty message 2. dispose nulls the
 * handler, so the callbacks check disposed before using it.
 */
package com.dravovex.playback.player.upnp.gena;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.lastchange.Event;
import org.jupnp.support.lastchange.EventedValue;
import org.jupnp.support.renderingcontrol.lastchange.ChannelMute;
import org.jupnp.support.renderingcontrol.lastchange.ChannelVolume;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RenderingControllerEventSubscriber extends DefaultSubscriptionCallback {
    private final Logger logger = LoggerFactory.getLogger(RenderingControllerEventSubscriber.class);
    private RenderingControlLastChangeParser renderingControlParser;
    private Handler handler;

    public RenderingControllerEventSubscriber(Service service, IEventSubscriptionManager eventSubscriptionManager, Handler handler) {
        super(service, 3600, eventSubscriptionManager);
        renderingControlParser = new RenderingControlLastChangeParser();
        this.handler = handler;
    }

    @Override
    public void dispose() {
        super.dispose();
        handler = null;
    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        Object v = subscription.getCurrentValues().get("LastChange");
        String content = v.toString();
        logger.debug("Rendering control event:\n{}", content);
        // Empty content, or a subscriber that has been disposed, ends here without any message.
        if (TextUtils.isEmpty(content) || disposed)
            return;
        try {

            // Only values reported for instance 0 are read.
            UnsignedIntegerFourBytes id = new UnsignedIntegerFourBytes(0);
            Event event = renderingControlParser.parse(content);
            RendererControlEvent evt = new RendererControlEvent();
            EventedValue val;
            // A missing Volume leaves -1 in the event, so a receiver can tell no volume was
            // reported. Mute has no such marker and reads false when absent.
            val = event.getEventedValue(id, RenderingControlVariable.Volume.class);
            if (val != null) {
                ChannelVolume value = (ChannelVolume) val.getValue();
                evt.setVolume(value.getVolume());
            }
            val = event.getEventedValue(id, RenderingControlVariable.Mute.class);
            if (val != null) {
                ChannelMute value = (ChannelMute) val.getValue();
                evt.setMute(value.getMute());
            }
            // Message 1 carries the decoded event. A parse or cast failure jumps to the catch and
            // sends nothing.
            Message message = handler.obtainMessage(1, evt);
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
        if (disposed)
            return;
        // What code 2 signals lost events without any payload or count.
        handler.sendEmptyMessage(2);
    }
}
