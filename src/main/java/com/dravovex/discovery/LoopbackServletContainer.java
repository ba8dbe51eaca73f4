/*
 * jupnp's stream server binds through addConnector, installs its servlet through registerServlet,
 * and then calls startIfNotRunning. stopIfRunning stops the Jetty server and replaces it with a
 * new, empty one, so the container can be set up again from the start. Every method locks on the
 * container.
 */
package com.dravovex.discovery;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.transport.spi.ServletContainerAdapter;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.servlet.Servlet;

/**
 * One Jetty server per UPnP service (jupnp's shared container holds one server for the whole
 * process and opens no connector), listening on the address and port the service binds.
 */
public class LoopbackServletContainer implements ServletContainerAdapter {

    private Server server = new Server();

    @Override
    public synchronized void setExecutorService(ExecutorService executorService) {
        // Jetty runs its own thread pool
    }

    @Override
    public synchronized int addConnector(String host, int port) throws IOException {
        // The connector is opened before it is added so its bound port is known at once; with port
        // 0 the system picks a free port, and getLocalPort reports the port actually used.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(host);
        connector.setPort(port);
        connector.open();
        server.addConnector(connector);
        return connector.getLocalPort();
    }

    @Override
    public synchronized void registerServlet(String contextPath, Servlet servlet) {
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        // A null or empty path leaves the handler on the root context.
        if (contextPath != null && !contextPath.isEmpty()) {
            handler.setContextPath(contextPath);
        }
        handler.addServlet(new ServletHolder(servlet), "/*");
        // setHandler replaces any earlier handler, so only the most recently registered servlet
        // serves requests.
        server.setHandler(handler);
    }

    @Override
    public synchronized void startIfNotRunning() {
        // Guards against starting a server that is already started or is still starting.
        if (!server.isStarted() && !server.isStarting()) {
            try {
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public synchronized void stopIfRunning() {
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // Runs in finally, so even a failed stop leaves a new, unstarted server. The old
            // connectors and handler are dropped with it, so addConnector and registerServlet must
            // run again before the next start.
            server = new Server();
        }
    }
}
