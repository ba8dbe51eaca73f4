package com.dravovex.playback.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravovex.KefApplication;
import com.dravovex.discovery.AppUpnpService;
import com.dravovex.discovery.NavbarMessagingProxy;
import com.dravovex.discovery.UpnpDeviceWrapper;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.drc.speaker.DrcSpotifyListener;
import com.dravovex.domain.Speaker;
import com.dravovex.integration.base.MusicService;
import com.dravovex.persistence.AppDatabase;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.playback.player.upnp.UpnpMediaDevice;
import com.dravovex.playback.server.PlaybackServer;
import com.dravovex.ui.views.IMainView;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

import java.lang.ref.WeakReference;

/**
 * Builds the player as the app runs it: the loopback UPnP service with the devices of the
 * settings, the database with its managers, the controller (on the fake device until the speaker
 * is there) and the proxy. The first MediaRenderer that appears becomes the speaker; when it
 * leaves, the controller goes to the fake device, and when it comes back, the controller is
 * attached to it again.
 */
public class PlayerSetup {

    /**
     * Registry callbacks arrive on UPnP threads. They are posted here so attach and detach run on
     * the main thread, in order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AppUpnpService upnpService = new AppUpnpService();
    private final AppDatabase database;
    private final AudioPlayerController controller;
    private final PlayerProxy playerProxy = new PlayerProxy();
    private UpnpMediaDevice speaker;
    /**
     * Becomes true at the first attach and stays true. Later attaches count as a restored
     * connection.
     */
    private boolean speakerSeen;
    private NavbarMessagingProxy speakerListener;

    /**
     * @param musicService the service of tracks that need resolving (may be null: none of them)
     */
    public PlayerSetup(Context context, WeakReference<? extends IMainView> viewRef, MusicService musicService) {
        database = new AppDatabase(context, "player.db");
        // Until a renderer appears, the controller runs on the fake device for a lost speaker
        // (reason 1), with no track, stopped.
        controller = new AudioPlayerController(new FakeMediaDevice(1, null, IRenderer.State.STOPPED),
                new PlaybackServer(), musicService, viewRef, database);
        controller.setRecentManager(database);
        // Set after the controller is built, so init listeners get a ready controller.
        playerProxy.setController(controller);
    }

    /** Starts the UPnP service; the speaker is attached once its descriptors are read. */
    public PlayerSetup start() {
        upnpService.start();
        upnpService.getRegistry().addListener(new DefaultRegistryListener() {
            @Override
            public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
                // Only MediaRenderer devices are attached. Removals are posted for any device, and
                // detach matches them by UDN.
                if ("MediaRenderer".equals(device.getType().getType())) {
                    mainHandler.post(() -> attach(device));
                }
            }

            @Override
            public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
                mainHandler.post(() -> detach(device));
            }
        });
        // Devices found before the listener was added. One found both here and by the listener is
        // attached only once, because attach returns while a speaker is set.
        for (RemoteDevice device : upnpService.getRegistry().getRemoteDevices()) {
            if ("MediaRenderer".equals(device.getType().getType())) {
                mainHandler.post(() -> attach(device));
            }
        }
        return this;
    }

    private void attach(RemoteDevice device) {
        // One speaker at a time; other renderers are ignored until this one leaves.
        if (speaker != null) {
            return;
        }
        // Gets speakerSeen as it was before this attach: false only for the first one.
        speaker = new UpnpMediaDevice(device, upnpService.getControlPoint(), speakerSeen);
        // The database write runs on the io scheduler and is not waited for.
        runInBackground(() -> database.setCurrentSpeaker(new Speaker(device)));
        // The first renderer initializes the controller; later ones restore its connection.
        if (speakerSeen) {
            controller.onDeviceConnectionRestored(speaker);
        } else {
            controller.initializeWithDevice(speaker);
        }
        // Set after the branch, so the first attach takes the initializing path.
        speakerSeen = true;
        if (speakerListener != null) {
            speakerListener.setDevice(new UpnpDeviceWrapper(device));
        }
        KefApplication.getDrcComponent().getSpeakerDrcConnection().connect(new UpnpDeviceWrapper(device),
                new DrcSpotifyListener() {
                    @Override
                    public void onSnapshotChanged(DrcPlayerSnapshot snapshot) {
                        controller.notifyDrcSnapshot(snapshot);
                    }

                    @Override
                    public void onDisconnected() {
                        // The speaker's presence is followed through UPnP; nothing more to do here.
                    }
                });
    }

    private void detach(RemoteDevice device) {
        // Removals of any other device are ignored.
        if (speaker != null && speaker.getDevice().getIdentity().getUdn().equals(device.getIdentity().getUdn())) {
            leaveSpeaker();
            if (speakerListener != null) {
                speakerListener.setDevice(null);
            }
        }
    }

    /** The controller goes to the fake device and the DRC channel closes; the speaker is not lost. */
    private void leaveSpeaker() {
        speaker.dispose();
        speaker = null;
        controller.onDeviceDisconnected();
        KefApplication.getDrcComponent().getSpeakerDrcConnection().disconnect();
    }

    /** Connects the player to the picked speaker, when its device is in the registry. */
    public void connectTo(Speaker picked) {
        for (RemoteDevice device : upnpService.getRegistry().getRemoteDevices()) {
            // The picked speaker is matched by UDN string. Nothing happens when that device object
            // is already attached.
            if (device.getIdentity().getUdn().getIdentifierString().equals(picked.getIdentifier())
                    && (speaker == null || speaker.getDevice() != device)) {
                // The current speaker must be left first, or attach would return at once.
                if (speaker != null) {
                    leaveSpeaker();
                }
                // Runs attach on the caller's thread; the registry's attaches run on the main
                // thread.
                attach(device);
            }
        }
    }

    /** Told of the speaker's device when it is attached, and of null when it is lost. */
    public void setSpeakerListener(NavbarMessagingProxy speakerListener) {
        this.speakerListener = speakerListener;
    }

    private static void runInBackground(Runnable runnable) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(runnable);
    }

    public PlayerProxy getPlayerProxy() {
        return playerProxy;
    }

    public AudioPlayerController getController() {
        return controller;
    }

    public AppUpnpService getUpnpService() {
        return upnpService;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    /** The attached speaker's device, or null while there is none. */
    public UpnpDeviceWrapper getSpeakerDevice() {
        // A new wrapper on each call.
        return speaker == null ? null : new UpnpDeviceWrapper(speaker.getDevice());
    }

    /** True while the speaker is attached. */
    public boolean isSpeakerConnected() {
        return speaker != null;
    }

    public void release() {
        KefApplication.getDrcComponent().getSpeakerDrcConnection().disconnect();
        controller.dispose();
        if (speaker != null) {
            speaker.dispose();
        }
        upnpService.shutdown();
        // The database is closed last, after the controller, the speaker and the UPnP service are
        // stopped.
        database.close();
    }
}
