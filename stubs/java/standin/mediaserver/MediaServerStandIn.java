// Stand-in media server: a UPnP MediaServer (ContentDirectory: Browse, Search,
// GetSearchCapabilities) on 127.0.0.1 only, without SSDP. At start it writes a few short WAV
// tones and album-art PNGs into a temporary folder and serves them over HTTP, so the res and
// albumArtURI URLs it hands out resolve. start() returns the device description URL that the
// app's setting names; main([name [port]]) runs it until killed.
package standin.mediaserver;

import com.dravovex.discovery.LoopbackUpnpServiceConfiguration;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import javax.imageio.ImageIO;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;

/**
 * Wires the pieces together in start. A loopback HTTP file server on a free port comes first,
 * because the catalogue needs its base URL before writeFiles can write a WAV per track and a
 * solid-colour PNG per album or artist into the temporary folder. Then the annotated
 * ContentDirectory service is bound to that one catalogue instance and placed on a local device
 * whose UDN is derived from the name. That device is registered with a loopback UPnP service. stop
 * shuts these down and deletes the folder.
 */
public class MediaServerStandIn {

    private static final int SAMPLE_RATE = 8000;

    private final String name;
    private final int port;
    private UpnpService upnp;
    private HttpServer http;
    private Path folder;
    private LocalDevice device;
    private ContentDirectoryStandIn directory;

    /** port: the UPnP HTTP port, 0 for any free one. The device's UDN follows from the name. */
    public MediaServerStandIn(String name, int port) {
        this.name = name;
        this.port = port;
    }

    /** Starts the file server and the UPnP device; returns the device description URL. */
    @SuppressWarnings("unchecked")
    public synchronized String start() throws Exception {
        folder = Files.createTempDirectory("mediaserver");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(folder) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".png") ? "image/png" : "audio/wav");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        http.start();
        directory = new ContentDirectoryStandIn("http://127.0.0.1:" + http.getAddress().getPort());
        writeFiles();

        LocalService<AbstractContentDirectoryService> service =
                new AnnotationLocalServiceBinder().read(AbstractContentDirectoryService.class);
        service.setManager(new DefaultServiceManager<AbstractContentDirectoryService>(service, null) {
            @Override
            protected AbstractContentDirectoryService createServiceInstance() {
                return directory;
            }
        });
        device = new LocalDevice(new DeviceIdentity(new UDN(java.util.UUID.nameUUIDFromBytes(("mediaserver-" + name).getBytes()))),
                new UDADeviceType("MediaServer", 1),
                new DeviceDetails(name, new ManufacturerDetails("Stand-in"), new ModelDetails("Stand-in Media Server")),
                service);
        upnp = new UpnpServiceImpl(new LoopbackUpnpServiceConfiguration(port));
        upnp.startup();
        upnp.getRegistry().addDevice(device);
        int port = upnp.getRouter().getActiveStreamServers(InetAddress.getLoopbackAddress()).get(0).getPort();
        return "http://127.0.0.1:" + port + upnp.getConfiguration().getNamespace().getDescriptorPathString(device);
    }

    public synchronized void stop() throws IOException {
        if (upnp != null) upnp.shutdown();
        if (http != null) http.stop(0);
        if (folder != null) {
            try (java.util.stream.Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        upnp = null;
        http = null;
    }

    public String getUdn() {
        return device.getIdentity().getUdn().getIdentifierString();
    }

    private void writeFiles() throws IOException {
        Files.createDirectories(folder.resolve("media"));
        Files.createDirectories(folder.resolve("art"));
        int i = 0;
        for (ContentDirectoryStandIn.Node track : directory.tracks()) {
            Files.write(folder.resolve("media/" + track.id + ".wav"), wav(track.seconds, 330 + 110 * i++));
        }
        for (ContentDirectoryStandIn.Node node : directory.nodes.values()) {
            if (node.isTrack() || node.cls.endsWith("storageFolder")) continue;
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Color color = new Color(Math.abs(node.id.hashCode()) & 0xFFFFFF);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            Files.write(folder.resolve("art/" + node.id + ".png"), out.toByteArray());
        }
    }

    static int wavSize(int seconds) {
        return 44 + seconds * SAMPLE_RATE * 2;
    }

    /** A mono 16-bit PCM WAV file holding a sine tone. */
    private static byte[] wav(int seconds, int frequency) {
        int samples = seconds * SAMPLE_RATE;
        ByteBuffer b = ByteBuffer.allocate(wavSize(seconds)).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE)));
        }
        return b.array();
    }

    public static void main(String[] args) throws Exception {
        MediaServerStandIn server = new MediaServerStandIn(args.length > 0 ? args[0] : "Stand-in Media Server",
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.start());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try { server.stop(); } catch (IOException ignored) { }
        }));
        Thread.currentThread().join();
    }
}
