package com.dravovex;

import android.app.Application;
import android.content.Context;

import com.squareup.picasso.Picasso;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application: holds the app-wide objects the screens and services reach statically, and
 * takes the events they report.
 */
public class KefApplication extends Application {

    private static final Logger LOG = LoggerFactory.getLogger(KefApplication.class);

    private static KefApplication instance;

    private Picasso picasso;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        picasso = new Picasso.Builder(this).build();
    }

    public static KefApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Picasso getPicasso() {
        return instance.picasso;
    }

    public void logUnsupportedTrack(String fileName, String fileFormat) {
        LOG.warn("Unsupported track {} ({})", fileName, fileFormat);
    }

    public void onRemoteLibraryConnected(String deviceName) {
        LOG.info("Remote library {} connected", deviceName);
    }

    public void onRemoteLibraryFailed(String deviceName) {
        LOG.warn("Remote library {} failed", deviceName);
    }

    public void onActionFailed() {
        LOG.warn("A speaker action failed");
    }

    public void handleConnectionLost() {
        LOG.warn("Connection to the speaker lost");
    }

    private org.jupnp.UpnpService upnpService;
    private com.dravovex.integration.remotelibrary.RemoteLibraryService remoteLibraryService;

    /** The app's UPnP service, whose control point the remote library uses once it is set. */
    public void setUpnpService(org.jupnp.UpnpService upnpService) {
        this.upnpService = upnpService;
    }

    /** The one remote-library service: the browse screen's and the player's MusicService. */
    public synchronized com.dravovex.integration.remotelibrary.RemoteLibraryService getRemoteLibraryService() {
        if (remoteLibraryService == null) {
            com.annimon.stream.function.Supplier<com.annimon.stream.Optional<org.jupnp.controlpoint.ControlPoint>> controlPoint =
                    () -> com.annimon.stream.Optional.ofNullable(upnpService).map(org.jupnp.UpnpService::getControlPoint);
            remoteLibraryService = new com.dravovex.integration.remotelibrary.RemoteLibraryService(
                    new com.dravovex.integration.remotelibrary.api.RemoteLibraryApi(controlPoint), controlPoint);
        }
        return remoteLibraryService;
    }
}
