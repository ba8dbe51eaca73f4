/*
 * Keeps a list of listeners and calls each one with the connection state or device it is given.
 * Nothing is stored, so a listener added later hears only changes made after it was added.
 */
package com.dravovex.discovery;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the speaker's connection state and the current speaker device on to the toolbar icon
 * listeners.
 */
public class NavbarMessagingProxy {

    public enum ConnectionState {
        NO_ERROR_STATE,
        DEVICE_OFFLINE_STATE
    }

    public interface Listener {

        void onConnectionStateChanged(ConnectionState connectionState);

        void onDeviceChanged(UpnpDeviceWrapper device);
    }

    /**
     * No lock guards the list, and duplicates are kept: a listener added twice is called twice,
     * and each removeListener removes one occurrence.
     */
    private final List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setConnectionState(ConnectionState connectionState) {
        // The loop runs over a copy, so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException; a listener added there is not called in this
        // round.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onConnectionStateChanged(connectionState);
        }
    }

    public void setDevice(UpnpDeviceWrapper device) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onDeviceChanged(device);
        }
    }
}
