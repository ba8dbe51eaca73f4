// Stand-in support: a jupnp configuration for the stand-in media server that binds only to
// 127.0.0.1, has no multicast receiver and no datagram I/O (so no SSDP), and gives each service
// its own Jetty server (jupnp's shared JettyServletContainer opens no connector of its own),
// and a Jetty stream client (the default configuration leaves its client settings unset).
package standin.mediaserver;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.spi.DatagramIO;
import org.jupnp.transport.spi.MulticastReceiver;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.ServletContainerAdapter;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;

public class LoopbackUpnpConfiguration extends DefaultUpnpServiceConfiguration {

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    public LoopbackUpnpConfiguration() {
        super(0, 0, false);
    }

    @Override
    public NetworkAddressFactory createNetworkAddressFactory() {
        return new NetworkAddressFactory() {
            public InetAddress getMulticastGroup() { return null; }
            public int getMulticastPort() { return 0; }
            public int getMulticastResponsePort() { return 0; }
            public int getStreamListenPort() { return 0; }
            public Iterator<NetworkInterface> getNetworkInterfaces() { return Collections.emptyIterator(); }
            public Iterator<InetAddress> getBindAddresses() { return Collections.singletonList(LOOPBACK).iterator(); }
            public boolean hasUsableNetwork() { return true; }
            public Short getAddressNetworkPrefixLength(InetAddress a) { return 8; }
            public byte[] getHardwareAddress(InetAddress a) { return null; }
            public InetAddress getBroadcastAddress(InetAddress a) { return null; }
            public InetAddress getLocalAddress(NetworkInterface i, boolean ipv6, InetAddress remote) { return LOOPBACK; }
            public void logInterfaceInformation() { }
        };
    }

    @Override
    public MulticastReceiver createMulticastReceiver(NetworkAddressFactory factory) {
        return null;
    }

    @Override
    public DatagramIO createDatagramIO(NetworkAddressFactory factory) {
        return null;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public StreamClient createStreamClient() {
        return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory factory) {
        return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(new JettyAdapter(), 0));
    }

    /** One Jetty server per stream server, listening on the loopback address only. */
    static class JettyAdapter implements ServletContainerAdapter {
        private final Server server = new Server();

        public void setExecutorService(ExecutorService executorService) { }

        public int addConnector(String host, int port) throws java.io.IOException {
            ServerConnector connector = new ServerConnector(server);
            connector.setHost(host);
            connector.setPort(port);
            connector.open();
            server.addConnector(connector);
            return connector.getLocalPort();
        }


        public void registerServlet(String contextPath, Servlet servlet) {
            ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
            if (contextPath != null && !contextPath.isEmpty()) handler.setContextPath(contextPath);
            handler.addServlet(new ServletHolder(servlet), "/*");
            server.setHandler(handler);
        }

        public synchronized void startIfNotRunning() {
            try {
                if (!server.isStarted()) server.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void stopIfRunning() {
            try {
                server.stop();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
