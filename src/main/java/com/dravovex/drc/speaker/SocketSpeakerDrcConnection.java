/*
 * Keeps one TCP session with the speaker. connect starts a daemon reader thread that opens the
 * socket, turns each received line into a DrcPlayerSnapshot and posts it to the listener. The
 * PlayerControl commands are written from a separate single sender thread. A generation counter,
 * read and changed only under the object's lock, ties each reader to the connect that started it,
 * so a reader outdated by a later connect or disconnect closes its socket quietly and reports
 * nothing. The socket field is shared by the reader, the sender and isConnected, hence volatile.
 */
package com.dravovex.drc.speaker;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.discovery.UpnpDeviceWrapper;
import com.dravovex.drc.PlayerControl;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.drc.model.SpotifyState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The speaker's DRC channel over TCP at the device's host and the given port, in the speaker
 * stand-in's protocol: one JSON object a line, snapshots from the speaker, {"command":...} to it.
 * The listener is called on the main thread; a connection that ends without disconnect() is
 * reported through onDisconnected.
 */
public class SocketSpeakerDrcConnection implements SpeakerDrcConnection {
    private final Logger logger = LoggerFactory.getLogger(SocketSpeakerDrcConnection.class);
    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so commands reach the socket in call order and the caller never waits on the
     * network.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final PlayerControl playerControl = new PlayerControl() {
        @Override
        public void next() {
            send("next");
        }

        @Override
        public void previous() {
            send("previous");
        }
    };
    private UpnpDeviceWrapper device;
    private DrcSpotifyListener listener;
    /**
     * Set only by a reader whose generation still matches once its socket is open; cleared by
     * disconnect.
     */
    private volatile Socket socket;
    /** Counts connects and disconnects; a reader whose count is old is no longer wanted. */
    private int generation;

    public SocketSpeakerDrcConnection(int port) {
        this.port = port;
    }

    @Override
    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    @Override
    public synchronized void connect(UpnpDeviceWrapper device, DrcSpotifyListener listener) {
        // Bumps the generation first, so any earlier reader is retired before the new one starts;
        // for example 0 becomes 1 and the new reader keeps wanted = 1.
        disconnect();
        this.device = device;
        this.listener = listener;
        String host = device.getHost();
        int wanted = generation;
        // The socket is opened on the reader thread because the Socket constructor blocks until
        // the connection is made.
        Thread reader = new Thread(() -> read(host, listener, wanted), "drc-connection");
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    public synchronized void reconnect() {
        // Nothing to reconnect before the first connect; otherwise the same device and listener
        // get a fresh session.
        if (device != null) {
            connect(device, listener);
        }
    }

    @Override
    public synchronized void disconnect() {
        // Closing the socket makes the reader's readLine fail, and the check after its loop then
        // sees a count that differs from its wanted value and stays silent.
        generation++;
        Socket current = socket;
        socket = null;
        close(current);
    }

    @Override
    public boolean isConnected() {
        Socket current = socket;
        return current != null && !current.isClosed();
    }

    private void read(String host, DrcSpotifyListener listener, int wanted) {
        try {
            Socket current = new Socket(host, port);
            synchronized (this) {
                // A disconnect or another connect came first: this one is no longer wanted.
                if (generation != wanted) {
                    close(current);
                    return;
                }
                socket = current;
            }
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(current.getInputStream(), StandardCharsets.UTF_8));
            // A line that is not a JSON object, or that lacks state, elapsed or playing, throws a
            // RuntimeException that ends the session like a network error.
            for (String line; (line = in.readLine()) != null; ) {
                DrcPlayerSnapshot snapshot = parse(JsonParser.parseString(line).getAsJsonObject());
                // The snapshot goes to the listener this reader was started with, on the main
                // thread.
                mainHandler.post(() -> listener.onSnapshotChanged(snapshot));
            }
        } catch (IOException | RuntimeException e) {
            logger.warn("DRC connection to {}:{} ended: {}", host, port, e.toString());
        }
        synchronized (this) {
            // Ended by the speaker or the network, not by disconnect(): tell the listener.
            if (generation == wanted) {
                // Clears and closes the socket and bumps the generation, so the same drop cannot
                // be reported again.
                disconnect();
                mainHandler.post(listener::onDisconnected);
            }
        }
    }

    private void send(String command) {
        sender.execute(() -> {
            // The socket is read when the command runs, not when it was queued; with no open
            // session the command is dropped with a warning.
            Socket current = socket;
            if (current == null) {
                logger.warn("No DRC connection for command {}", command);
                return;
            }
            JsonObject json = new JsonObject();
            json.addProperty("command", command);
            try {
                current.getOutputStream().write((json + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                logger.warn("DRC command {} failed: {}", command, e.toString());
            }
        });
    }

    private static DrcPlayerSnapshot parse(JsonObject json) {
        // Throws when state is not a SpotifyState name or when elapsed or playing is missing; the
        // text fields may be absent or JSON null.
        return new DrcPlayerSnapshot(SpotifyState.valueOf(json.get("state").getAsString()),
                json.get("elapsed").getAsInt(), text(json, "trackId"), json.get("playing").getAsBoolean(),
                text(json, "artist"), text(json, "album"), text(json, "title"), text(json, "albumArtUrl"));
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
