package com.dravovex.discovery;

import com.dravovex.util.Settings;

import org.jupnp.UpnpServiceImpl;
import org.jupnp.model.gena.RemoteGENASubscription;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.protocol.RetrieveRemoteDescriptors;
import org.jupnp.registry.Registry;
import org.jupnp.registry.RegistryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's UPnP service on loopback. Without SSDP, devices come from the description URLs of the
 * setting {@link Settings#UPNP_DEVICE_URLS}: each is added by retrieving its descriptors, and
 * checked at intervals; a device that stops answering is removed from the registry (its listeners
 * see it leave) and added again once it answers.
 */
public class AppUpnpService extends UpnpServiceImpl {

    private final Logger log = LoggerFactory.getLogger(AppUpnpService.class);
    private final List<String> deviceUrls;
    private ScheduledExecutorService checker;

    public AppUpnpService() {
        // Port 0 lets the stream server bind any free port.
        super(new LoopbackUpnpServiceConfiguration(0));
        deviceUrls = Settings.getList(Settings.UPNP_DEVICE_URLS);
    }

    /**
     * A speaker's first event can come before its subscription is in the registry; jupnp's wait for
     * the pending subscriptions then gives up without looking again and the event is lost.
     */
    @Override
    protected Registry createRegistry(ProtocolFactory protocolFactory) {
        return new RegistryImpl(this) {
            @Override
            public RemoteGENASubscription getWaitRemoteSubscription(String subscriptionId) {
                RemoteGENASubscription subscription = super.getWaitRemoteSubscription(subscriptionId);
                // Falls back to a direct lookup. The result is still null if the subscription
                // never arrived.
                return subscription != null ? subscription : getRemoteSubscription(subscriptionId);
            }
        };
    }

    /**
     * Starts the service and the device checks; the first check runs at once.
     */
    public synchronized void start() {
        startup();
        checker = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, the next check starts the set number of seconds (3 by default) after
        // the last one ends, so slow checks never overlap.
        checker.scheduleWithFixedDelay(this::checkDevices, 0,
                Settings.getInt(Settings.UPNP_CHECK_SECONDS, 3), TimeUnit.SECONDS);
    }

    @Override
    public synchronized void shutdown() {
        if (checker != null) {
            // Interrupts a running check before the registry is shut down.
            checker.shutdownNow();
        }
        super.shutdown();
    }

    /**
     * Adds every listed device that is not in the registry and removes those that stopped
     * answering.
     */
    public void checkDevices() {
        // Each URL is handled on its own; an exception for one URL is logged and the loop goes on.
        for (String url : deviceUrls) {
            try {
                RemoteDevice device = findDevice(url);
                if (device == null) {
                    addDevice(new URL(url));
                } else if (!answers(url)) {
                    log.info("Device at {} stopped answering", url);
                    getRegistry().removeDevice(device);
                }
            } catch (Exception e) {
                log.warn("Device check of {} failed: {}", url, e.toString());
            }
        }
    }

    /**
     * Retrieves the device and service descriptors at the URL and adds the device to the registry.
     */
    public void addDevice(URL descriptorUrl) throws Exception {
        // A name-based UUID of the URL, so the same URL always gives the same UDN across checks
        // and restarts.
        UDN udn = new UDN(UUID.nameUUIDFromBytes(descriptorUrl.toString().getBytes(StandardCharsets.UTF_8)));
        RemoteDeviceIdentity identity =
                new RemoteDeviceIdentity(udn, 0, descriptorUrl, null, InetAddress.getByName(descriptorUrl.getHost()));
        // Runs on the calling thread, so the check waits for the descriptors.
        new RetrieveRemoteDescriptors(this, new RemoteDevice(identity)).run();
    }

    private RemoteDevice findDevice(String url) {
        for (RemoteDevice device : getRegistry().getRemoteDevices()) {
            // Exact string match: a URL written differently in the setting counts as another
            // device.
            if (device.getIdentity().getDescriptorURL().toString().equals(url)) {
                return device;
            }
        }
        return null;
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 2 s for connect and 2 s for read bound one check of a dead device to about 4 s.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            int code = connection.getResponseCode();
            connection.disconnect();
            // Only 200 counts as answering; any other status or an exception does not.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }
}
