/*
 * Configures jupnp so that its address factory sees only the loopback interface and address. It
 * creates no multicast receiver and no datagram I/O, uses a Jetty stream client, and serves HTTP
 * through a servlet stream server backed by a new LoopbackServletContainer. Remote-device maximum
 * age is set to 0.
 */
package com.dravovex.discovery;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.DatagramIO;
import org.jupnp.transport.spi.MulticastReceiver;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * UPnP on loopback only: HTTP (descriptors, control, events) on 127.0.0.1 through Jetty, no
 * multicast receiver and no datagram I/O, so nothing of SSDP is sent or received. Remote devices
 * never expire, as no SSDP alive message would renew them.
 */
public class LoopbackUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    public LoopbackUpnpServiceConfiguration(int streamListenPort) {
        // The stream listen port goes straight to the servlet stream server; 0 lets the connector
        // take any free port.
        super(streamListenPort, 0, false);
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
            @Override
            protected boolean requiresNetworkInterface() {
                // Returning false lets the factory start even when no usable network interface
                // exists besides loopback.
                return false;
            }

            @Override
            protected void discoverNetworkInterfaces() {
                try {
                    // The loopback address's interface is the only interface registered.
                    networkInterfaces.add(NetworkInterface.getByInetAddress(loopback()));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected void discoverBindAddresses() {
                bindAddresses.add(loopback());
            }

            @Override
            public InetAddress getLocalAddress(NetworkInterface networkInterface, boolean isIPv6, InetAddress remoteAddress) {
                // Whatever interface or remote address is asked for, the local address is
                // loopback, so the callback URLs jupnp builds point at 127.0.0.1.
                return loopback();
            }
        };
    }

    private static InetAddress loopback() {
        try {
            return InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MulticastReceiver createMulticastReceiver(NetworkAddressFactory networkAddressFactory) {
        return null;
    }

    @Override
    public DatagramIO createDatagramIO(NetworkAddressFactory networkAddressFactory) {
        return null;
    }

    @Override
    public StreamClient createStreamClient() {
        return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService(), 10));
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
        // A new container for each stream server gives each UPnP service its own Jetty server on
        // the factory's stream listen port.
        return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(
                new LoopbackServletContainer(), networkAddressFactory.getStreamListenPort()));
    }

    @Override
    public Integer getRemoteDeviceMaxAgeSeconds() {
        return 0;
    }
}
