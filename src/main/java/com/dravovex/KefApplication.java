/*
 * Holds the app-wide objects, which the rest of the app reaches through static getters on the
 * instance stored in onCreate. Picasso is built in onCreate, while the remote-library service and
 * the DRC component are built on first request. The UPnP service is handed in through
 * setUpnpService and read only when a control point is needed. The event methods only write to the
 * log. Every static getter dereferences the stored instance, so none may be called before onCreate
 * has run.
 */
package com.dravovex;

import android.app.Application;
import android.content.Context;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Supplier;
import com.dravovex.drc.DrcComponent;
import com.dravovex.drc.PlayingSourceTracker;
import com.dravovex.integration.remotelibrary.RemoteLibraryService;
import com.dravovex.integration.remotelibrary.api.RemoteLibraryApi;
import com.squareup.picasso.Picasso;

import org.jupnp.UpnpService;
import org.jupnp.controlpoint.ControlPoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application: holds the app-wide objects the screens and services reach statically, and
 * takes the events they report.
 */
public class KefApplication extends Application {

    private static final Logger LOG = LoggerFactory.getLogger(KefApplication.class);

    /**
     * Assigned in onCreate and never cleared; until then the static getters throw
     * NullPointerException.
     */
    private static KefApplication instance;

    private Picasso picasso;

    private UpnpService upnpService;

    private RemoteLibraryService remoteLibraryService;

    /**
     * Created together with the application object, so getPlayingSourceTracker never returns null
     * once the instance is set.
     */
    private final PlayingSourceTracker playingSourceTracker = new PlayingSourceTracker();

    private DrcComponent drcComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before Picasso is built, so the instance is reachable as soon as onCreate begins.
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

    /** The app's UPnP service, whose control point the remote library uses once it is set. */
    public void setUpnpService(UpnpService upnpService) {
        this.upnpService = upnpService;
    }

    /** The one remote-library service: the browse screen's and the player's MusicService. */
    public synchronized RemoteLibraryService getRemoteLibraryService() {
        if (remoteLibraryService == null) {
            // The supplier reads upnpService on each call, not once, so a service set later
            // through setUpnpService still reaches the remote library; until then it yields an
            // empty Optional. The API and the service share this one supplier.
            Supplier<Optional<ControlPoint>> controlPoint =
                    () -> Optional.ofNullable(upnpService).map(UpnpService::getControlPoint);
            remoteLibraryService = new RemoteLibraryService(new RemoteLibraryApi(controlPoint), controlPoint);
        }
        return remoteLibraryService;
    }

    public static PlayingSourceTracker getPlayingSourceTracker() {
        return instance.playingSourceTracker;
    }

    /** The speaker DRC connection and the player-app launcher, made on first use. */
    public static synchronized DrcComponent getDrcComponent() {
        // Static synchronized locks on the class, so concurrent first calls build only one
        // component; later calls return that same object.
        if (instance.drcComponent == null) {
            instance.drcComponent = new DrcComponent(instance);
        }
        return instance.drcComponent;
    }
}
