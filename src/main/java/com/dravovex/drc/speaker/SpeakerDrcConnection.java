/*
 * Connects to a discovered device with a snapshot listener, exposes its player control, and
 * supports reconnect and disconnect.
 */
package com.dravovex.drc.speaker;

import com.dravovex.discovery.UpnpDeviceWrapper;
import com.dravovex.drc.PlayerControl;

public interface SpeakerDrcConnection {
    PlayerControl getPlayerControl();

    void connect(UpnpDeviceWrapper device, DrcSpotifyListener listener);

    void reconnect();

    void disconnect();

    boolean isConnected();
}
