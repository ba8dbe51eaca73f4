package com.dravovex.discovery;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDeviceIdentity;

/**
 * A UPnP device the app found, with the host it answers on.
 */
public class UpnpDeviceWrapper {
    private final Device<?, ?, ?> device;

    public UpnpDeviceWrapper(Device<?, ?, ?> device) {
        this.device = device;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public String getHost() {
        // Only remote devices: any other identity type throws ClassCastException.
        return ((RemoteDeviceIdentity) device.getIdentity()).getDescriptorURL().getHost();
    }
}
