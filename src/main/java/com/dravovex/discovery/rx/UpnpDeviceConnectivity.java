/*
 * An immutable pair of a remote device and its ONLINE or OFFLINE status, built by
 * DiscoveryPredicate.toConnectivity from a registry event. Both values are fixed in the
 * constructor and are returned as given.
 */
package com.dravovex.discovery.rx;

import com.dravovex.support.connectivity.Statusable;

import org.jupnp.model.meta.RemoteDevice;

/** A remote device and whether it is currently reachable. */
public class UpnpDeviceConnectivity {

    private final RemoteDevice device;
    private final Statusable.Status status;

    public UpnpDeviceConnectivity(RemoteDevice device, Statusable.Status status) {
        this.device = device;
        this.status = status;
    }

    public RemoteDevice getDevice() {
        return device;
    }

    public Statusable.Status getStatus() {
        return status;
    }
}
