/*
 * Robolectric test of SocketSpeakerDrcConnection against a DrcSessionServer on a free local port.
 * setUp connects with a listener that records every snapshot and sets a flag on disconnect. The
 * tests poll until the listener shows the expected state. They then check that a next command
 * moves the server's track, and that stopping the server is reported as a lost connection.
 */
package com.dravovex.drc.speaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dravovex.discovery.UpnpDeviceWrapper;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.drc.model.SpotifyState;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;
import org.robolectric.RobolectricTestRunner;

import standin.speaker.drc.DrcSessionServer;

@RunWith(RobolectricTestRunner.class)
public class SocketSpeakerDrcConnectionTest {
    /**
     * CopyOnWriteArrayList lets the listener append while waitFor and the assertions read the
     * list.
     */
    private final List<DrcPlayerSnapshot> snapshots = new CopyOnWriteArrayList<>();
    private boolean disconnected;
    private DrcSessionServer speaker;
    private SocketSpeakerDrcConnection connection;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks any free port.
        speaker = new DrcSessionServer(DrcSessionServer.DEFAULT_DATA);
        speaker.start(0);
        // An active session is what the first assertion expects to see as SpotifyState.ACTIVE.
        speaker.setActive(true);
        connection = new SocketSpeakerDrcConnection(speaker.getPort());
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        // The device identity has a random UDN, a 60-second max age and a description URL on the
        // loopback host.
        RemoteDevice device = new RemoteDevice(new RemoteDeviceIdentity(new UDN(UUID.randomUUID()),
                60, new URL("http", host, 1, "/description.xml"), null, null));
        connection.connect(new UpnpDeviceWrapper(device), new DrcSpotifyListener() {
            @Override
            public void onSnapshotChanged(DrcPlayerSnapshot snapshot) {
                snapshots.add(snapshot);
            }

            @Override
            public void onDisconnected() {
                disconnected = true;
            }
        });
    }

    @After
    public void tearDown() {
        // This also runs after reportsALostConnection, where the server has already been stopped.
        connection.disconnect();
        speaker.stop();
    }

    @Test
    public void deliversSnapshotsAndNextMovesTheSession() {
        waitFor(() -> !snapshots.isEmpty());
        DrcPlayerSnapshot first = snapshots.get(0);
        assertEquals(SpotifyState.ACTIVE, first.getSpotifyState());
        assertEquals("Harbour Lights", first.getSongTitle());
        assertTrue(connection.isConnected());

        connection.getPlayerControl().next();
        // Reads the newest snapshot, because the list keeps every earlier one too.
        waitFor(() -> "track:2".equals(snapshots.get(snapshots.size() - 1).getTrackId()));
        assertEquals("track:2", speaker.getCurrentTrackId());
        assertEquals("Quiet Packets", snapshots.get(snapshots.size() - 1).getSongTitle());
    }

    @Test
    public void reportsALostConnection() {
        waitFor(() -> !snapshots.isEmpty());
        // Stopping the server under an open connection must fire onDisconnected and clear
        // isConnected.
        speaker.stop();
        waitFor(() -> disconnected);
        assertTrue(!connection.isConnected());
    }

    /**
     * Polls every 20 ms for up to 5 seconds. Each round idles the paused main looper so that work
     * posted there runs. Once the deadline passes, the assertion fails the test.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
