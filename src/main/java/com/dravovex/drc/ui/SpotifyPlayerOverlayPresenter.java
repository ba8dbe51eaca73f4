/*
 * Mediates between the player proxy and the overlay view. startListening registers an event
 * listener and a request handler on the proxy, and subscribes to a subject whose snapshots are
 * throttled to at most one per second and delivered on the main thread; stopListening undoes all
 * of this. Mute state is tracked locally from proxy callbacks so that toggleMute can send the
 * opposite value. Next and previous go to the speaker's PlayerControl.
 */
package com.dravovex.drc.ui;

import com.annimon.stream.function.Consumer;
import com.dravovex.drc.PlayerControl;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.playback.player.IPlayerInitListener;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.playback.player.SimplePlayerEventListener;
import com.dravovex.playback.player.SimplePlayerRequestHandler;
import com.dravovex.ui.INavigator;
import com.dravovex.ui.navigationfsm.overlay.PlayerOverlayState;
import com.dravovex.ui.presenters.BaseOptionsMenuPresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpotifyPlayerOverlayPresenter
        extends BaseOptionsMenuPresenter<ISpotifyPlayerOverlayView> {

    private final Logger logger = LoggerFactory.getLogger(SpotifyPlayerOverlayPresenter.class);

    private final INavigator navigator;
    /**
     * Snapshots from proxy events are published here only while a view is attached, and
     * startListening's subscription renders them.
     */
    private final PublishSubject<DrcPlayerSnapshot> snapshotSubject = PublishSubject.create();

    private final PlayerControl playerControl;
    private final SimplePlayerEventListener eventListener;
    private final SimplePlayerRequestHandler requestHandler;
    private Disposable subscription;
    private DrcPlayerSnapshot lastSnapshot;
    /**
     * Mirrors the last mute value reported by the proxy; it stays false until a mute event or
     * request arrives.
     */
    private boolean muted;
    private PlayerProxy playerProxy;

    public SpotifyPlayerOverlayPresenter(INavigator navigator, PlayerProxy playerProxy, DrcPlayerSnapshot snapshot,
                                         PlayerControl playerControl) {
        this.navigator = navigator;
        this.playerProxy = playerProxy;
        this.playerControl = playerControl;
        this.requestHandler = new SimplePlayerRequestHandler() {
            @Override
            public void onVolumeRequested(int volume) {
                runOnView(view -> view.setVolume(volume));
            }

            @Override
            public void onMuteRequested(boolean mute) {
                muted = mute;
                runOnView(view -> view.setMuted(mute));
            }
        };
        this.eventListener = new SimplePlayerEventListener() {
            @Override
            public void onSpotifySnapshotChanged(DrcPlayerSnapshot spotifySnapshot) {
                lastSnapshot = spotifySnapshot;
                runOnView(view -> {
                    // If the user hid the panel, a new snapshot brings the mini player back before
                    // it is published.
                    if (view.isPanelHidden()) {
                        navigator.setPlayerViewState(PlayerOverlayState.PlayerViewState.MINI_PLAYER);
                    }
                    snapshotSubject.onNext(spotifySnapshot);
                });
            }

            @Override
            public void onVolumeChanged(int volume) {
                runOnView(view -> view.setVolume(volume));
            }

            @Override
            public void onMuteChanged(boolean mute) {
                muted = mute;
                runOnView(view -> view.setMuted(mute));
            }
        };
    }

    public void setMute(boolean mute) {
        logger.trace("User set Mute: {}", mute);
        playerProxy.setMute(mute);
    }

    public void navigateToMiniPlayer() {
        navigator.setPlayerViewState(PlayerOverlayState.PlayerViewState.MINI_PLAYER);
    }

    public void playNext() {
        logger.trace("User clicks \"Play next\"");
        // playerControl comes from the speaker connection and can be null, in which case the tap
        // is only logged.
        if (playerControl != null) {
            playerControl.next();
        } else {
            logger.warn("DrcPlayerControl is null");
        }
    }

    public void playPrevious() {
        logger.trace("User clicks \"Play previous\"");
        if (playerControl != null) {
            playerControl.previous();
        } else {
            logger.warn("DrcPlayerControl is null");
        }
    }

    public void attachPlayer() {
        // The listener removes itself after its first initialization callback, so each
        // attachPlayer call requests volume and mute once.
        this.playerProxy.addInitListener(new IPlayerInitListener() {
            @Override
            public void onInitialized(PlayerProxy proxy) {
                proxy.requestVolume();
                proxy.requestMuteState();
                proxy.removeInitListener(this);
            }
        });
    }

    public void startListening() {
        this.playerProxy.addEventListener(this.eventListener);
        this.playerProxy.addRequestHandler(this.requestHandler);
        // LATEST backpressure plus throttleLatest of 1 s renders the first snapshot of a burst at
        // once and then only the newest one per second; for example, snapshots at 0, 0.2 and 0.7 s
        // show the 0 s one immediately and the 0.7 s one at 1 s.
        this.subscription = snapshotSubject.toFlowable(BackpressureStrategy.LATEST).throttleLatest(1L,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<DrcPlayerSnapshot>() {
            @Override
            public boolean test(DrcPlayerSnapshot spotifyPlayerSnapshot) throws Exception {
                return spotifyPlayerSnapshot != null;
            }
        }).subscribe(snapshot -> {
            runOnView(view -> view.showSnapshot(snapshot));
        });
    }

    public void toggleMute() {
        // Uses the locally tracked value, so before any mute event arrives it sends true.
        setMute(!muted);
    }

    public void stopListening() {
        this.playerProxy.removeEventListener(this.eventListener);
        this.playerProxy.removeRequestHandler(this.requestHandler);
        // This is null if stopListening runs before startListening; the next startListening
        // replaces a disposed subscription.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    public void setVolume(int volume, boolean remote) {
        logger.debug("User changes volume to: {}", volume);
        this.playerProxy.setVolume(volume, remote);
    }

    private void runOnView(Consumer<ISpotifyPlayerOverlayView> action) {
        // Actions are dropped when no view is attached, and that includes snapshot renders.
        ISpotifyPlayerOverlayView view = getView();
        if (view != null) {
            action.accept(view);
        }
    }
}
