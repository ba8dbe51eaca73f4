// Stand-in for the speaker's DRC channel (the real wire protocol is not available): the stand-in's
// own protocol, newline-delimited JSON over TCP on 127.0.0.1.
//   speaker -> app: a snapshot on connect and on every change:
//     {"state":"ACTIVE"|"IDLE","elapsed":seconds,"trackId":..,"playing":bool,"artist":..,"album":..,
//      "title":..,"albumArtUrl":..}
//   app -> speaker: {"command":"next"} or {"command":"previous"}
// It keeps a streaming session read from a small data file (stubs/data/drc_session.json): the
// elapsed time advances while playing, the track moves on next/previous and at its end.
package standin.speaker.drc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The speaker's DRC channel with one streaming session; start/stop and state changes in-process. */
public class DrcSessionServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs", "data", "drc_session.json");
    
    private final List<JsonObject> tracks = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final int trackDurationSeconds;
    private ServerSocket serverSocket;
    private ScheduledExecutorService ticker;
    private String state = "IDLE";
    private boolean playing;
    private int index;
    private int elapsedSeconds;

    public DrcSessionServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            trackDurationSeconds = data.get("trackDurationSeconds").getAsInt();
            data.getAsJsonArray("tracks").forEach(track -> tracks.add(track.getAsJsonObject()));
        }
    }

    /** Listens on 127.0.0.1 at the given port (0: any free port). */
    public synchronized void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "drc-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "drc-tick");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (ticker != null) ticker.shutdownNow();
        closeQuietly(serverSocket);
        for (Socket client : clients) closeQuietly(client);
        clients.clear();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** ACTIVE starts the session playing from the current track; IDLE ends it. */
    public synchronized void setActive(boolean active) {
        state = active ? "ACTIVE" : "IDLE";
        playing = active;
        broadcast();
    }

    public synchronized void next() {
        moveTo(index + 1);
    }

    public synchronized void previous() {
        moveTo(index - 1);
    }

    public synchronized String getCurrentTrackId() {
        return tracks.get(index).get("trackId").getAsString();
    }

    private void moveTo(int newIndex) {
        index = Math.floorMod(newIndex, tracks.size());
        elapsedSeconds = 0;
        broadcast();
    }

    private synchronized void tick() {
        if (!playing) return;
        elapsedSeconds++;
        if (elapsedSeconds >= trackDurationSeconds) moveTo(index + 1);
        else broadcast();
    }

    private synchronized JsonObject snapshot() {
        JsonObject json = new JsonObject();
        json.addProperty("state", state);
        boolean active = "ACTIVE".equals(state);
        json.addProperty("elapsed", active ? elapsedSeconds : 0);
        json.addProperty("playing", active && playing);
        if (active) {
            JsonObject track = tracks.get(index);
            for (String key : new String[]{"trackId", "title", "artist", "album", "albumArtUrl"}) {
                json.add(key, track.get(key));
            }
        }
        return json;
    }

    private void broadcast() {
        for (Socket client : clients) send(client, snapshot());
    }

    private void send(Socket client, JsonObject message) {
        try {
            OutputStream out = client.getOutputStream();
            synchronized (client) {
                out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            clients.remove(client);
            closeQuietly(client);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                synchronized (this) {
                    clients.add(client);
                    send(client, snapshot());
                }
                Thread reader = new Thread(() -> readLoop(client), "drc-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket client) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty()) continue;
                String command = JsonParser.parseString(line).getAsJsonObject().get("command").getAsString();
                if ("next".equals(command)) next();
                else if ("previous".equals(command)) previous();
            }
        } catch (IOException | RuntimeException e) {
            // The client went away or sent something unreadable: drop it.
        }
        clients.remove(client);
        closeQuietly(client);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }
}
