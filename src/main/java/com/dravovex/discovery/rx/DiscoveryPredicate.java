/*
 * Filters registry events down to devices that offer a ContentDirectory service, and maps each
 * event to a device with a status: present becomes ONLINE and removed becomes OFFLINE.
 */
package com.dravovex.discovery.rx;

import com.dravovex.support.connectivity.Statusable;

import io.reactivex.functions.Predicate;

import org.jupnp.model.types.UDAServiceType;

/** Keeps the registry events of media servers: devices that offer a ContentDirectory service. */
public class DiscoveryPredicate {

    private static final UDAServiceType CONTENT_DIRECTORY = new UDAServiceType("ContentDirectory");

    public static Predicate<ReactiveDiscovery.DeviceEvent> create() {
        // The test ignores isPresent, so the removal of a device that has the service also passes;
        // subscribers therefore see media servers leave.
        return event -> event.getDevice().findService(CONTENT_DIRECTORY) != null;
    }

    public static UpnpDeviceConnectivity toConnectivity(ReactiveDiscovery.DeviceEvent event) {
        return new UpnpDeviceConnectivity(event.getDevice(),
                event.isPresent() ? Statusable.Status.ONLINE : Statusable.Status.OFFLINE);
    }
}
