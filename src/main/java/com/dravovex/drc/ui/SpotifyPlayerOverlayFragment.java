/*
 * Shows the full and mini player for a speaker-driven streaming session. The presenter pushes
 * DrcPlayerSnapshot objects, and showSnapshot either fills in track text, album art and enabled
 * controls for ACTIVE, or clears everything for IDLE. The first snapshot comes from the "snapshot"
 * argument set by newInstance, unless Bridge restored mPlayerSnapshot from saved state. onResume
 * makes the presenter listen and ask for volume and mute once the player proxy initializes, and
 * onPause stops the listening. When a snapshot has no usable track id, a delayed CheckPlayingTask
 * compares elapsed times to decide whether to mark the playing source.
 */
package com.dravovex.drc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.TrackSource;
import com.dravovex.drc.DrcComponent;
import com.dravovex.drc.PlayerControl;
import com.dravovex.drc.SpotifyLauncher;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.drc.model.SpotifyState;
import com.dravovex.ui.MainActivity;
import com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment;
import com.dravovex.ui.navigationfsm.overlay.PlayerOverlayState;
import com.dravovex.ui.widgets.SpotifyMiniPlayerView;
import com.livefront.bridge.Bridge;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import icepick.State;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpotifyPlayerOverlayFragment extends
        BasePlayerOverlayFragment<ISpotifyPlayerOverlayView, SpotifyPlayerOverlayPresenter>
        implements ISpotifyPlayerOverlayView, View.OnClickListener {
    private final Logger logger = LoggerFactory.getLogger(SpotifyPlayerOverlayFragment.class);

    @BindView(R.id.mini_player)
    public SpotifyMiniPlayerView mMiniPlayer;

    /**
     * Both come from the application-wide component when the fragment object is constructed,
     * before any lifecycle callback runs.
     */
    private final DrcComponent drcComponent = KefApplication.getDrcComponent();
    private final SpotifyLauncher spotifyLauncher = drcComponent.getSpotifyLauncher();

    /**
     * Elapsed time of the last ACTIVE snapshot shown; CheckPlayingTask compares against it.
     */
    private int currentElapsed = 0;
    /**
     * Restored by Bridge in onViewCreated and saved in onSaveInstanceState; it holds the last
     * snapshot passed to showSnapshot.
     */
    @State
    DrcPlayerSnapshot mPlayerSnapshot;

    /**
     * Keeps CheckPlayingTasks from stacking: it is set when one is posted and cleared only when
     * that task runs, so snapshots arriving within the 1200 ms window schedule nothing.
     */
    private boolean checkPending;

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.image_player_minimize);
        // The navigation icon collapses the overlay to the mini player through the presenter.
        mToolbar.setNavigationOnClickListener(view -> {
            presenter.navigateToMiniPlayer();
        });
        mToolbar.inflateMenu(R.menu.menu_spotify_player_overlay);
        // Only the remote-control action is handled, by hiding the player; returning false lets
        // other items fall through.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() != R.id.action_remote_control) {
                return false;
            }
            mOverlayNavigator.hidePlayer();
            return true;
        });
    }

    /**
     * The snapshot goes into the arguments, so both createPresenter and onViewCreated can read it
     * after recreation.
     */
    public static SpotifyPlayerOverlayFragment newInstance(DrcPlayerSnapshot snapshot) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("snapshot", snapshot);
        SpotifyPlayerOverlayFragment fragment = new SpotifyPlayerOverlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadAlbumArt(String imageUrl) {
        KefApplication.getPicasso()
                .load(imageUrl)
                .into(mImageAlbumArt);
    }

    // Without a track id, decide after a delay whether playback is progressing.
    private void scheduleCheckPlaying(final int elapsed) {
        // Example: snapshots at elapsed 40 and then 41 that arrive within 1200 ms post only one
        // task, and that task captured 40 as its start.
        if (!checkPending) {
            checkPending = true;
            handler.postDelayed(new CheckPlayingTask(elapsed), 1200L);
        }
    }

    @Override
    protected View getOverlayAnchorView() {
        return mMiniPlayer;
    }

    @Override
    protected void toggleMute() {
        presenter.toggleMute();
    }

    /**
     * Volume updates are only logged; no widget changes.
     */
    @Override
    public void setVolume(int volume) {
        logger.debug("Update volume to: {}", volume);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_play_next:
                presenter.playNext();
                return;
            case R.id.button_play_previous:
                presenter.playPrevious();
                return;
            default:
                return;
        }
    }

    @OnClick({R.id.mini_player})
    void onMiniPlayerClicked() {
        mOverlayNavigator.setPlayerViewState(PlayerOverlayState.PlayerViewState.FULL_PLAYER);
    }

    /**
     * Does not call super and adds nothing here; the toolbar menu is inflated in setupToolbar
     * instead.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @OnClick({R.id.button_open_spotify})
    void onOpenSpotifyClicked() {
        spotifyLauncher.open();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_remote_control) {
            return super.onOptionsItemSelected(item);
        }
        ((MainActivity)getActivity()).hidePlayer();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the listeners and disposes the snapshot subscription, so no updates reach the
        // view while it is paused.
        presenter.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startListening registers the request handler that receives onVolumeRequested and
        // onMuteRequested before attachPlayer's init listener requests volume and mute state.
        presenter.startListening();
        presenter.attachPlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bridge.saveInstanceState(this, outState);
    }

    @OnClick({R.id.logo})
    void onSpotifyLogoClicked() {
        spotifyLauncher.open();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupPanel();
        mButtonPlayNext.setOnClickListener(this);
        mButtonPlayPrevious.setOnClickListener(this);
        // Bridge restores @State fields such as mPlayerSnapshot; with no saved state the fragment
        // falls back to the argument snapshot.
        Bridge.restoreInstanceState(this, savedInstanceState);
        if (savedInstanceState == null) {
            mPlayerSnapshot = getArguments().getParcelable("snapshot");
        }
        // This is null when the argument was absent, and the view then keeps its layout defaults
        // until the presenter delivers a snapshot.
        if (mPlayerSnapshot != null) {
            showSnapshot(mPlayerSnapshot);
        }
    }

    @Override
    public boolean isPanelHidden() {
        return mSlidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    @Override
    protected void onVolumeChanged(int volume) {
        // Always passes remote=true, which the presenter forwards to the player proxy.
        presenter.setVolume(volume, true);
    }

    @Override
    public void showSnapshot(DrcPlayerSnapshot snapshot) {
        mPlayerSnapshot = snapshot;
        // ACTIVE fills every field and enables next/previous, IDLE resets them, and any other
        // state throws, so a new SpotifyState value needs a branch here.
        if (snapshot.getSpotifyState() == SpotifyState.ACTIVE) {
            int elapsed = snapshot.getElapsedTime();
            // Updated on every ACTIVE snapshot so that a pending CheckPlayingTask sees the newest
            // elapsed time.
            currentElapsed = elapsed;
            logger.trace("Render snapshot. Elapsed time: {}", elapsed);
            mMiniPlayer.setButtonNextEnable(true);
            mMiniPlayer.setButtonPreviousEnable(true);
            mMiniPlayer.setSpotifyLogoVisible(true);
            String trackId = snapshot.getTrackId();
            // With no track id (empty or the literal "empty"), CheckPlayingTask decides the
            // playing source; with an id, isPlaying decides it directly.
            if (TextUtils.isEmpty(trackId) || "empty".equals(trackId)) {
                scheduleCheckPlaying(elapsed);
            } else if (snapshot.isPlaying()) {
                KefApplication.getPlayingSourceTracker().setPlayingSource(TrackSource.SPOTIFY);
            } else {
                KefApplication.getPlayingSourceTracker().clearPlayingSource();
            }
            mMiniPlayer.setArtistAndAlbumName(getString(R.string.player_artist_and_album, snapshot.getArtist(), snapshot.getAlbum()));
            updateAlbumArt(snapshot);
            String songTitle = snapshot.getSongTitle();
            mTextSongTitle.setText(songTitle);
            mTextArtistAndAlbumName.setText(getString(R.string.player_artist_and_album, snapshot.getArtist(), snapshot.getAlbum()));
            mMiniPlayer.setSongTitle(songTitle);
        } else if (snapshot.getSpotifyState() == SpotifyState.IDLE) {
            // The IDLE branch leaves the playing source tracker untouched.
            logger.trace("Render snapshot in IDLE state");
            mMiniPlayer.setButtonNextEnable(false);
            mMiniPlayer.setButtonPreviousEnable(false);
            mMiniPlayer.setSpotifyLogoVisible(false);
            mMiniPlayer.setProgress(0);
            mMiniPlayer.setArtistAndAlbumName("");
            mImageAlbumArt.setImageResource(R.drawable.vector_album_cover_default_big);
            mTextSongTitle.setText("");
            mTextArtistAndAlbumName.setText("");
            mMiniPlayer.setSongTitle("");
        } else {
            throw new IllegalArgumentException("Unknown spotify state: " + snapshot.getSpotifyState());
        }
    }

    @Override
    public void setMuted(boolean muted) { }

    @Override
    public SpotifyPlayerOverlayPresenter createPresenter() {
        DrcPlayerSnapshot snapshot = getArguments().getParcelable("snapshot");
        // playerControl may be null; the presenter's next and previous then only log a warning.
        PlayerControl playerControl = drcComponent.getSpeakerDrcConnection().getPlayerControl();
        return new SpotifyPlayerOverlayPresenter(mOverlayNavigator, mPlayerProxyProvider.getPlayerProxy(),
                snapshot, playerControl);
    }

    private void updateAlbumArt(DrcPlayerSnapshot snapshot) {
        // Cancels any earlier Picasso load into the same view first, so a slow response for a
        // previous track cannot overwrite the new art.
        KefApplication.getPicasso().cancelRequest(mImageAlbumArt);
        String albumArtUrl = snapshot.getAlbumArtUrl();
        if (TextUtils.isEmpty(albumArtUrl)) {
            mImageAlbumArt.setImageResource(R.drawable.vector_album_cover_default_big);
        } else {
            loadAlbumArt(albumArtUrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_overlay_spotify;
    }

    @Override
    protected int getInitialOffset() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected int getMiddlePartLayoutId() {
        return R.layout.player_middle_part_spotify;
    }

    @Override
    protected int getMiniPlayerLayoutId() {
        return R.layout.layout_mini_spotify_container;
    }

    @Override
    protected int getRepeatButtonLayoutId() {
        return R.layout.layout_repeat_button_spotify;
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.spotify_toolbar;
    }

    /**
     * Runs on the fragment's handler 1200 ms after scheduling, using the elapsed time captured at
     * that moment.
     */
    private class CheckPlayingTask implements Runnable {
        private final int startElapsed;

        @Override
        public void run() {
            // Skips the tracker update once the fragment is detached, but still clears
            // checkPending so a later snapshot can schedule a new check.
            if (isAdded()) {
                logger.warn("CheckPlayingTask: current: {}, on start: {}", currentElapsed, startElapsed);
                // Example: started at 40 with currentElapsed now 41 means playback advanced, so
                // SPOTIFY is set; still 40, or lower after a seek or a new track, clears it.
                if (currentElapsed > startElapsed) {
                    KefApplication.getPlayingSourceTracker().setPlayingSource(TrackSource.SPOTIFY);
                } else {
                    KefApplication.getPlayingSourceTracker().clearPlayingSource();
                }
            }
            checkPending = false;
        }

        private CheckPlayingTask(int timeOnStart) {
            startElapsed = timeOnStart;
        }
    }
}
