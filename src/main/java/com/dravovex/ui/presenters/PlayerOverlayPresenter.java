package com.dravovex.ui.presenters;

import com.dravovex.domain.AudioTrack;
import com.dravovex.persistence.interactors.IFavouriteManager;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.playback.player.SimplePlayerEventListener;
import com.dravovex.playback.player.SimplePlayerRequestHandler;
import com.dravovex.playback.player.queue.PlaybackQueue;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.ui.INavigator;
import com.dravovex.ui.navigationfsm.overlay.PlayerOverlayState;
import com.dravovex.ui.views.IPlayerOverlayView;
import com.dravovex.util.TrackTimeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relays the overlay's input to the player and pushes the player's state, track, progress and
 * volume, the queue's loop and shuffle modes and the track's favourite mark back to the view.
 * Progress goes to the view in percent of the track, as the seek bars show it.
 */
public class PlayerOverlayPresenter extends BaseOptionsMenuPresenter<IPlayerOverlayView> {

    private final Logger logger = LoggerFactory.getLogger(PlayerOverlayPresenter.class);

    private final INavigator navigator;
    private final PlayerProxy player;
    private final IFavouriteManager favouriteManager;
    private AudioTrack currentTrack;
    private int currentPosition;
    private int durationSec;
    private int progressSec;

    private final SimplePlayerEventListener eventListener = new SimplePlayerEventListener() {
        @Override
        public void onStateChanged(IRenderer.State state, int flags, AudioTrack track) {
            showState(state, flags, track);
        }

        @Override
        public void onTrackChanged(AudioTrack track, int position) {
            // Kept so openContextMenu can hand the track's queue position to the navigator.
            currentPosition = position;
            showTrack(track);
        }

        @Override
        public void onProgressChanged(int progress, int duration, long timestamp) {
            progressSec = progress;
            durationSec = duration;
            showProgress();
        }

        @Override
        public void onVolumeChanged(int volume) {
            IPlayerOverlayView view = getView();
            if (view != null) {
                view.setVolume(volume);
            }
        }

        /** The speaker holds a track that the player did not start here; its state shows it. */
        @Override
        public void onRendererUpdated() {
            player.requestControlState();
        }
    };

    private final SimplePlayerRequestHandler requestHandler = new SimplePlayerRequestHandler() {
        @Override
        public void onStateRequested(IRenderer.State state, AudioTrack track, int flags, int position) {
            currentPosition = position;
            showState(state, flags, track);
        }

        @Override
        public void onVolumeRequested(int volume) {
            // Volume answers take the same path as volume events.
            eventListener.onVolumeChanged(volume);
        }
    };

    public PlayerOverlayPresenter(INavigator navigator, PlayerProxy player, IFavouriteManager favouriteManager) {
        this.navigator = navigator;
        this.player = player;
        this.favouriteManager = favouriteManager;
    }

    private void showState(IRenderer.State state, int flags, AudioTrack track) {
        IPlayerOverlayView view = getView();
        if (view == null) {
            return;
        }
        // A new track reported only through a state change still redraws the track views; an equal
        // track is not redrawn.
        if (track != null && !track.equals(currentTrack)) {
            showTrack(track);
        }
        view.setRendererState(state, flags);
        view.setLoopMode(player.getLoopMode());
        view.setShuffle(player.getShuffleMode() == PlaybackQueue.ShuffleMode.SHUFFLE);
    }

    private void showTrack(AudioTrack track) {
        currentTrack = track;
        IPlayerOverlayView view = getView();
        if (view == null) {
            return;
        }
        view.showNextTrack(track);
        if (track != null) {
            // The duration comes from the track, so percent and remaining time work before the
            // first progress event, which then overwrites it.
            durationSec = (int) track.getDuration();
            view.setCurrentTrack(track);
            view.setFavorite(favouriteManager.isFavourite(track));
        }
    }

    private void showProgress() {
        IPlayerOverlayView view = getView();
        // A zero duration would divide by zero, so nothing is shown until a duration is known. For
        // 90 s of 240 s the view gets 37 percent, "-" with 150 s formatted, and 90000 ms.
        if (view != null && durationSec > 0) {
            view.showTrackProgress(progressSec * 100 / durationSec,
                    "-" + TrackTimeUtils.formatDuration(Math.max(0, durationSec - progressSec)),
                    progressSec * 1000L);
        }
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    /** True while the player plays or prepares a track, when the play button shows pause. */
    public boolean isPlaying() {
        IRenderer.State state = player.getState();
        return state == IRenderer.State.PLAYING || state == IRenderer.State.PREPARING;
    }

    public void playNext() {
        player.playNext();
    }

    public void playPrevious() {
        player.playPrevious();
    }

    /** The user drags the song seek bar; nothing is sent to the speaker before the release. */
    public void onSeekProgressChanged(int progress) {
        logger.trace("Seek bar dragged to {}%", progress);
    }

    /** Seeks to the position the seek bar shows, in percent of the track. */
    public void seekTo(int progress) {
        // Percent to milliseconds is progress * durationSec / 100 * 1000, which is progress *
        // durationSec * 10. For 50 percent of 240 s that is 120000 ms. The product is taken in
        // long and then narrowed to int.
        player.seek((int) (progress * durationSec * 10L));
    }

    /**
     * Shows the progress at the seek bar's position at once; with askPlayer the speaker is asked
     * for its position too, which comes back as a progress event.
     */
    public void requestProgress(int progress, boolean askPlayer) {
        // Percent back to whole seconds with integer division: 37 percent of 240 s gives 88 s. A
        // zero duration gives 0 here, and showProgress then shows nothing.
        progressSec = progress * durationSec / 100;
        showProgress();
        if (askPlayer) {
            player.requestTransportInfo();
        }
    }

    public void setShuffle(boolean shuffle) {
        player.setShuffleMode(shuffle ? PlaybackQueue.ShuffleMode.SHUFFLE : PlaybackQueue.ShuffleMode.NORMAL);
        IPlayerOverlayView view = getView();
        if (view != null) {
            view.setShuffle(shuffle);
        }
    }

    public void setLoopMode(PlaybackQueue.LoopMode loopMode) {
        player.setLoopMode(loopMode);
        IPlayerOverlayView view = getView();
        if (view != null) {
            view.setLoopMode(loopMode);
        }
    }

    /** Marks or unmarks the current track as favourite; the stored mark is shown back. */
    public void setFavourite(boolean favourite) {
        // With no current track there is nothing to mark.
        if (currentTrack == null) {
            return;
        }
        favouriteManager.setFavourite(currentTrack, favourite);
        IPlayerOverlayView view = getView();
        if (view != null) {
            // Shows the stored mark rather than the argument.
            view.setFavorite(favouriteManager.isFavourite(currentTrack));
        }
    }

    public void minimize() {
        navigator.setPlayerViewState(PlayerOverlayState.PlayerViewState.MINI_PLAYER);
    }

    /** The track options menu has no screen here; the navigator does what it can. */
    public void openContextMenu() {
        if (currentTrack != null) {
            navigator.showTrackMenu(currentPosition, currentTrack);
        }
    }

    /** Asks the player for its state and volume, which come back through the request handler. */
    public void refreshState() {
        if (player.isInitialized()) {
            player.requestControlState();
            player.requestVolume();
        }
    }

    /**
     * Listeners are registered only while resumed, so events sent while paused are missed;
     * refreshState asks again.
     */
    public void onResume() {
        player.addEventListener(eventListener);
        player.addRequestHandler(requestHandler);
    }

    public void onPause() {
        player.removeEventListener(eventListener);
        player.removeRequestHandler(requestHandler);
    }

    /**
     * Unregisters as onPause does and forgets the track, so the next state redraws the track
     * views.
     */
    public void release() {
        onPause();
        currentTrack = null;
    }
}
