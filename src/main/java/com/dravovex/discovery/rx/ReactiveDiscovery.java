package com.dravovex.discovery.rx;

import io.reactivex.Observable;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.jupnp.registry.RegistryListener;

/**
 * The remote devices of a jupnp registry as an Observable: first those already known, then each
 * one added, updated or removed, until the subscriber disposes.
 */
public class ReactiveDiscovery {

    /** One registry change: the device and whether it came (or stays) or went. */
    public static class DeviceEvent {
        private final RemoteDevice device;
        private final boolean present;

        DeviceEvent(RemoteDevice device, boolean present) {
            this.device = device;
            this.present = present;
        }

        public RemoteDevice getDevice() {
            return device;
        }

        public boolean isPresent() {
            return present;
        }
    }

    public static Observable<DeviceEvent> observe(Registry registry) {
        // Never completes; it ends only when the subscriber disposes.
        return Observable.create(emitter -> {
            RegistryListener listener = new DefaultRegistryListener() {
                @Override
                public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
                    emitter.onNext(new DeviceEvent(device, true));
                }

                @Override
                public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
                    emitter.onNext(new DeviceEvent(device, true));
                }

                @Override
                public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
                    emitter.onNext(new DeviceEvent(device, false));
                }
            };
            // Set before the listener is added, so disposing at any point removes it.
            emitter.setCancellable(() -> registry.removeListener(listener));
            // Added before the known devices are sent so none added in between is missed. Such a
            // device can then arrive twice: once from the listener, once from the list.
            registry.addListener(listener);
            for (RemoteDevice device : registry.getRemoteDevices()) {
                emitter.onNext(new DeviceEvent(device, true));
            }
        });
    }
}
