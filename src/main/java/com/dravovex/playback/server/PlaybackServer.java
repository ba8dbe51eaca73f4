package com.dravovex.playback.server;

import android.database.Cursor;
import android.provider.MediaStore;

import com.dravovex.KefApplication;
import com.dravovex.util.Settings;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP server on loopback that streams the phone's own audio files to the speaker:
 * /stream/{any}?trackId={MediaStore id}.
 */
public class PlaybackServer {

    private final Logger log = LoggerFactory.getLogger(PlaybackServer.class);
    private Server server;
    private ServerConnector connector;

    /**
     * Starts the server unless it runs. @return true when it runs
     */
    public synchronized boolean start() {
        // A running server counts as started, so a second call builds nothing.
        if (server != null) {
            return true;
        }
        try {
            server = new Server();
            connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            // Port 0, the default, lets the system pick a free port, which getAddress reads back.
            connector.setPort(Settings.getInt(Settings.PLAYBACK_SERVER_PORT, 0));
            server.addConnector(connector);
            ServletContextHandler handler = new ServletContextHandler();
            handler.addServlet(new ServletHolder(new StreamServlet()), "/stream/*");
            server.setHandler(handler);
            server.start();
            return true;
        } catch (Exception e) {
            log.warn("Playback server did not start: {}", e.toString());
            // Cleared so the next start tries again instead of reporting success.
            server = null;
            return false;
        }
    }

    public synchronized void stop() {
        try {
            if (server != null) {
                server.stop();
            }
        } catch (Exception e) {
            log.warn("Playback server did not stop: {}", e.toString());
        } finally {
            // Cleared even when stop throws, so the next start builds a new server.
            server = null;
        }
    }

    /** host:port of the running server */
    public synchronized String getAddress() {
        // getLocalPort gives the port the connector actually bound, which differs from the setting
        // when that is 0.
        return "127.0.0.1:" + connector.getLocalPort();
    }

    private static class StreamServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
            String path = null;
            try (Cursor cursor = KefApplication.getAppContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE},
                    MediaStore.Audio.Media._ID + " = ?", new String[]{request.getParameter("trackId")}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                    // The content type is set only when a row is found.
                    response.setContentType(cursor.getString(1));
                }
            } catch (RuntimeException e) {
                path = null;
            }
            if (path == null || !new File(path).isFile()) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            // The length is set before copying so the response carries Content-Length.
            response.setContentLengthLong(new File(path).length());
            Files.copy(new File(path).toPath(), response.getOutputStream());
        }
    }
}
