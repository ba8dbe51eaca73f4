/*
 * Wraps a discovered UPnP device for the player. The constructor looks up its AVTransport,
 * RenderingControl and ConnectionManager services and builds the renderer and its control on them.
 * It then starts three GENA subscriptions on the control point, which post events to the
 * renderer's handler, the control's handler and a main-thread handler. The device itself receives
 * the established and lost callbacks of the subscriptions and only logs them. dispose ends each
 * subscription but leaves the renderer and the control as they are.
 */
package com.dravovex.playback.player.upnp;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.playback.player.IMediaDevice;
import com.dravovex.playback.player.control.IRendererControl;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.playback.player.upnp.gena.AvTransportEventSubscriber;
import com.dravovex.playback.player.upnp.gena.ConnectionManagerEventSubscriber;
import com.dravovex.playback.player.upnp.gena.DefaultSubscriptionCallback;
import com.dravovex.playback.player.upnp.gena.IEventSubscriptionManager;
import com.dravovex.playback.player.upnp.gena.RenderingControllerEventSubscriber;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A UPnP MediaRenderer speaker as the player's device: its AVTransport renderer, its
 * RenderingControl control, and the GENA subscriptions of AVTransport, RenderingControl and
 * ConnectionManager, started with the device and ended by {@link #dispose()}.
 */
public class UpnpMediaDevice implements IMediaDevice, IEventSubscriptionManager {

    private final Logger log = LoggerFactory.getLogger(UpnpMediaDevice.class);
    private final Device<?, ?, ?> device;
    private final boolean autoReconnected;
    private final UpnpRenderer renderer;
    private final UpnpRendererControl rendererControl;
    private final List<DefaultSubscriptionCallback> subscriptions = new ArrayList<>();

    public UpnpMediaDevice(Device<?, ?, ?> device, ControlPoint controlPoint, boolean autoReconnected) {
        this.device = device;
        this.autoReconnected = autoReconnected;
        Service avTransport = device.findService(new UDAServiceType("AVTransport"));
        Service renderingControl = device.findService(new UDAServiceType("RenderingControl"));
        Service connectionManager = device.findService(new UDAServiceType("ConnectionManager"));
        renderer = new UpnpRenderer(controlPoint, avTransport);
        // Built after the renderer, which it receives along with AVTransport; the subscribers
        // below then take the handlers these two own.
        rendererControl = new UpnpRendererControl(renderer, renderingControl, avTransport);
        // Each subscriber gets this object as its subscription manager and a handler to post to.
        // The AVTransport one also gets a MetadataParser for the track metadata inside its events.
        subscriptions.add(new AvTransportEventSubscriber(avTransport, this, renderer.getHandler(), new MetadataParser()));
        subscriptions.add(new RenderingControllerEventSubscriber(renderingControl, this, rendererControl.getHandler()));
        subscriptions.add(new ConnectionManagerEventSubscriber(connectionManager, this, new Handler(Looper.getMainLooper())));
        for (DefaultSubscriptionCallback subscription : subscriptions) {
            // Subscriptions are executed only after all three are in the list, so dispose reaches
            // every one that was started.
            controlPoint.execute(subscription);
        }
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public void dispose() {
        for (DefaultSubscriptionCallback subscription : subscriptions) {
            subscription.dispose();
        }
    }

    @Override public IRenderer getRenderer() { return renderer; }
    @Override public IRendererControl getRendererControl() { return rendererControl; }
    @Override public String getName() { return device.getDetails().getFriendlyName(); }
    @Override public boolean isAutoReconnected() { return autoReconnected; }

    @Override
    public void onSubscriptionEstablished(DefaultSubscriptionCallback callback) {
        log.debug("Events of {} subscribed", callback.getService().getServiceType());
    }

    @Override
    public void onSubscriptionLost(DefaultSubscriptionCallback callback) {
        log.warn("Events of {} lost", callback.getService().getServiceType());
    }
}
