package com.dravovex.discovery;

/**
 * Turns a change of the current speaker device into the connection state the toolbar icons show:
 * no device means the speaker is offline.
 */
public final class NavbarDeviceUpdater {

    private NavbarDeviceUpdater() {
    }

    public static void onDeviceChanged(NavbarMessagingProxy.Listener listener, UpnpDeviceWrapper device) {
        // Only presence counts: any non-null device gives NO_ERROR_STATE.
        listener.onConnectionStateChanged(device == null
                ? NavbarMessagingProxy.ConnectionState.DEVICE_OFFLINE_STATE
                : NavbarMessagingProxy.ConnectionState.NO_ERROR_STATE);
    }
}
