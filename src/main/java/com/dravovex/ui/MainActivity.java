/*
 * Hosts the app's single screen: a drawer whose items open sections, a toolbar, a sliding panel
 * holding the player overlay, and a short-lived volume panel. onCreate builds PlayerSetup, hands
 * its UPnP service to the application, attaches the speaker and player listeners and then starts
 * the player; onDestroy undoes this in reverse. Player events drive the UI: volume changes show
 * the panel, an active Spotify snapshot swaps in the Spotify overlay, and a new app track swaps
 * the default overlay back. Navigator calls either replace content_frame on the back stack, only
 * check a drawer item, change the overlay's view state, or do nothing.
 */
package com.dravovex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.discovery.NavbarMessagingProxy;
import com.dravovex.discovery.UpnpDeviceWrapper;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.drc.model.SpotifyState;
import com.dravovex.drc.ui.SpotifyPlayerOverlayFragment;
import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.MediaItemIdentifier;
import com.dravovex.domain.Playlist;
import com.dravovex.domain.Speaker;
import com.dravovex.integration.remotelibrary.upnp.ContainerWrapper;
import com.dravovex.localsearch.SearchCategory;
import com.dravovex.persistence.AppDatabase;
import com.dravovex.persistence.interactors.IAudioTrackManager;
import com.dravovex.persistence.interactors.IDeviceManager;
import com.dravovex.persistence.interactors.IFavouriteManager;
import com.dravovex.persistence.interactors.IMediaItemIdentifierManager;
import com.dravovex.persistence.interactors.IPlaylistManager;
import com.dravovex.persistence.interactors.IRecentManager;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.playback.player.PlayerSetup;
import com.dravovex.playback.player.SimplePlayerEventListener;
import com.dravovex.support.optionsmenu.IOptionsMenuParcelableSource;
import com.dravovex.support.optionsmenu.OptionsMenu;
import com.dravovex.ui.fragments.PlayerOverlayFragment;
import com.dravovex.ui.fragments.SupportFragment;
import com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment;
import com.dravovex.ui.fragments.player_overlay.MySpeakersDialogFragment;
import com.dravovex.ui.fragments.remotelibrary.RemoteLibraryFragment;
import com.dravovex.ui.navigationfsm.overlay.PlayerOverlayState;
import com.dravovex.ui.presenters.BaseOptionsMenuPresenter;
import com.dravovex.ui.views.IMainView;
import com.dravovex.ui.widgets.SlidingPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.jupnp.model.meta.Device;
import org.jupnp.registry.Registry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the drawer with its sections, the toolbar, the player overlay in the sliding
 * panel and the volume panel. It builds the player for the speaker the settings name and opens
 * the sections for the screens.
 */
public class MainActivity extends AppCompatActivity implements INavigator, IMainView, IDbManagerFactory,
        BasePlayerOverlayFragment.PlayerProxyProvider,
        BasePlayerOverlayFragment.FavouriteManagerProvider, BasePlayerOverlayFragment.MenuHost,
        BasePlayerOverlayFragment.DeviceHost, MySpeakersDialogFragment.SpeakersHost {

    /** How long the volume panel stays after the last volume change. */
    private static final long VOLUME_PANEL_MILLIS = 2000;

    /**
     * Cast to DrawerLayout wherever it is used, so the layout must make it one.
     */
    View mDrawer;
    Toolbar mToolbar;
    SlidingPanelLayout mOverlayPanel;
    RadioGroup mSideMenuRadioGroup;
    RadioButton mRadioHome;
    RadioButton mRadioSpotifyMenuItem;
    ViewGroup mLayoutVolumePanel;
    ProgressBar mProgressBarVolumeLevel;
    TextView mTextVolumeLevel;

    /**
     * A main-looper handler that only ever runs hideVolumePanel, so removing that runnable clears
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so each new volume change, and onDestroy, can remove the pending hide.
     */
    private final Runnable hideVolumePanel = () -> mLayoutVolumePanel.setVisibility(View.GONE);
    private final NavbarMessagingProxy navbarMessagingProxy = new NavbarMessagingProxy();
    private NavbarToolbarIconController navbarToolbarIconController;
    private PlayerSetup playerSetup;
    /**
     * True from onPause until the next onResume, and false before the first pause.
     */
    private boolean errorDialogSuppressed;
    /**
     * Mirrors the drawer lock set in setDrawerLocked.
     */
    private boolean navigationLocked;

    /**
     * Null until the first Spotify snapshot arrives; showSpotifyOverlay then falls back to an idle
     * one.
     */
    private DrcPlayerSnapshot lastSnapshot;

    private final SimplePlayerEventListener playerListener = new SimplePlayerEventListener() {
        @Override
        public void onVolumeChanged(int volume) {
            // Shows the panel for every reported volume, whatever caused the change.
            showVolumePanel(volume);
        }

        @Override
        public void onTrackChanged(AudioTrack track, int position) {
            // The app's own player took the speaker over: its overlay takes the panel back.
            if (track != null && currentOverlay() instanceof SpotifyPlayerOverlayFragment) {
                // Other overlays, and null tracks, leave the panel unchanged.
                showOverlay(PlayerOverlayFragment.newInstance());
            }
        }

        @Override
        public void onSpotifySnapshotChanged(DrcPlayerSnapshot snapshot) {
            lastSnapshot = snapshot;
            // Switches only into the Spotify overlay, and not again while it is shown; a snapshot
            // that is not ACTIVE leaves the panel as it is.
            if (snapshot.getSpotifyState() == SpotifyState.ACTIVE
                    && !(currentOverlay() instanceof SpotifyPlayerOverlayFragment)) {
                showSpotifyOverlay();
            }
        }
    };

    /** A connected speaker makes a later loss of it a lost connection, with its dialog. */
    private final NavbarMessagingProxy.Listener connectionWatcher = new NavbarMessagingProxy.Listener() {
        // Connection-state changes are not used by this watcher.
        @Override
        public void onConnectionStateChanged(NavbarMessagingProxy.ConnectionState connectionState) {
        }

        @Override
        public void onDeviceChanged(UpnpDeviceWrapper device) {
            // A null device leaves the flag as it was.
            if (device != null) {
                navbarToolbarIconController.setConnectionLost(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The player comes first: the overlay restored with the saved state asks for it.
        KefApplication application = KefApplication.getInstance();
        playerSetup = new PlayerSetup(this, new WeakReference<>(this), application.getRemoteLibraryService());
        application.setUpnpService(playerSetup.getUpnpService());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Bound after setContentView so the layout's views exist.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The toggle ties the drawer to the toolbar's navigation icon; syncState sets the icon to
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, (DrawerLayout) mDrawer, mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        ((DrawerLayout) mDrawer).addDrawerListener(toggle);
        toggle.syncState();

        navbarToolbarIconController = new NavbarToolbarIconController(getSupportFragmentManager(), this);
        // All listeners are attached before playerSetup.start(), so whatever start reports already
        // has receivers.
        navbarMessagingProxy.addListener(connectionWatcher);
        navbarMessagingProxy.addListener(navbarToolbarIconController);
        playerSetup.setSpeakerListener(navbarMessagingProxy);
        playerSetup.getPlayerProxy().addEventListener(playerListener);
        playerSetup.start();

        // After recreation the fragment manager restores the overlay, so only a fresh start adds
        // one.
        if (savedInstanceState == null) {
            showOverlay(PlayerOverlayFragment.newInstance());
        }
    }

    /**
     * Null until an overlay is added.
     */
    private Fragment currentOverlay() {
        return getSupportFragmentManager().findFragmentById(R.id.player_overlay_container);
    }

    /**
     * commitNow makes the new overlay visible to currentOverlay at once; showSpotifyOverlay relies
     * on this when showPlayer runs right after.
     */
    private void showOverlay(Fragment overlay) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.player_overlay_container, overlay)
                .commitNow();
    }

    /** Puts the Spotify overlay in the panel, with the speaker's last snapshot. */
    private void showSpotifyOverlay() {
        // Before any snapshot, the overlay gets an idle one whose other fields are zero, false or
        // null.
        DrcPlayerSnapshot snapshot = lastSnapshot != null ? lastSnapshot : new DrcPlayerSnapshot(SpotifyState.IDLE, 0, null, false, null, null, null, null);
        showOverlay(SpotifyPlayerOverlayFragment.newInstance(snapshot));
        // Runs after the overlay commit, so the Spotify overlay, not the old one, is set to the
        // mini player.
        showPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        errorDialogSuppressed = false;
    }

    @Override
    protected void onPause() {
        // No dialog can be shown once the state may be saved.
        errorDialogSuppressed = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hide so it cannot run after the activity is gone.
        handler.removeCallbacks(hideVolumePanel);
        navbarToolbarIconController.reset();
        // The listener comes off before release, the reverse of the order onCreate used.
        playerSetup.getPlayerProxy().removeEventListener(playerListener);
        playerSetup.release();
        super.onDestroy();
    }

    /**
     * Maps a drawer item's id to its section; an unknown id does nothing.
     */
    void onDrawerItemSelected(View item) {
        int id = item.getId();
        if (id == R.id.layout_home) {
            openHome();
        } else if (id == R.id.layout_library) {
            openLibrary();
        } else if (id == R.id.layout_remote_library) {
            openRemoteLibrary();
        } else if (id == R.id.layout_kef_remote) {
            openKefRemote();
        } else if (id == R.id.layout_news) {
            openNews();
        } else if (id == R.id.layout_favorites) {
            openFavorites();
        } else if (id == R.id.layout_spotify) {
            openSpotify();
        } else if (id == R.id.layout_tidal) {
            openTidal();
        } else if (id == R.id.layout_settings) {
            openSettings();
        } else if (id == R.id.layout_recent) {
            openRecent();
        } else if (id == R.id.layout_playlists) {
            openPlaylists();
        }
    }

    private void showVolumePanel(int volume) {
        // Each change restarts the two-second timer: changes at 0 ms and 1500 ms hide the panel at
        // 3500 ms.
        mProgressBarVolumeLevel.setProgress(volume);
        mTextVolumeLevel.setText(getString(R.string.volume_level, volume));
        mLayoutVolumePanel.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideVolumePanel);
        handler.postDelayed(hideVolumePanel, VOLUME_PANEL_MILLIS);
    }

    /** Checks the section's drawer item and closes the drawer: all an absent section can do. */
    private void selectSection(int drawerItemId) {
        // Checking the radio item updates the drawer even when no fragment is shown for the
        // section.
        mSideMenuRadioGroup.check(drawerItemId);
        closeDrawer();
    }

    private void showSection(int drawerItemId, Fragment fragment) {
        // The fragment replaces content_frame and goes on the back stack, so back returns to the
        // previous section; unlike the overlay's, this commit is asynchronous.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
        selectSection(drawerItemId);
    }

    public boolean isErrorDialogSuppressed() {
        return errorDialogSuppressed;
    }

    @Override
    public PlayerProxy getPlayerProxy() {
        return playerSetup.getPlayerProxy();
    }

    @Override
    public BasePlayerOverlayFragment.MenuItemRegistry getMenuItemRegistry() {
        // The toolbar icon controller doubles as the registry for the overlay's menu items.
        return navbarToolbarIconController;
    }

    @Override
    public BasePlayerOverlayFragment.DeviceController getDeviceController() {
        // Each run passes the setup's current speaker, possibly null, to the navbar proxy.
        return () -> navbarMessagingProxy.setDevice(playerSetup.getSpeakerDevice());
    }

    @Override
    public Registry getUpnpRegistry() {
        return playerSetup.getUpnpService().getRegistry();
    }

    @Override
    public String getCurrentSpeakerIdentifier() {
        UpnpDeviceWrapper speaker = playerSetup.getSpeakerDevice();
        // Null when no speaker is set; otherwise the device's UDN as a string.
        return speaker == null ? null : speaker.getDevice().getIdentity().getUdn().getIdentifierString();
    }

    // IMainView

    @Override
    public void showVolumeLimitDialog() {
        // The dialog offers only OK, which just closes it.
        new AlertDialog.Builder(this).setMessage(R.string.volume_limit_reached)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showTidalError() {
        // No track source of this build is the streaming service.
    }

    // IDbManagerFactory: the player's database holds every manager.

    private AppDatabase database() {
        // AppDatabase is returned as each of the six manager types, so it implements all of their
        // interfaces.
        return playerSetup.getDatabase();
    }

    @Override
    public IAudioTrackManager getAudioTrackManager() {
        return database();
    }

    @Override
    public IMediaItemIdentifierManager getMediaItemIdentifierManager() {
        return database();
    }

    @Override
    public IFavouriteManager getFavouriteManager() {
        return database();
    }

    @Override
    public IDeviceManager getDeviceManager() {
        return database();
    }

    @Override
    public IRecentManager getRecentManager() {
        return database();
    }

    @Override
    public IPlaylistManager getPlaylistManager() {
        return database();
    }

    // INavigator

    @Override
    public void openHome() {
        // Home has no fragment here: only its drawer item is checked.
        selectSection(R.id.layout_home);
    }

    @Override
    public void openSpotify() {
        // The overlay switches before the drawer item is checked and the drawer closes.
        showSpotifyOverlay();
        selectSection(R.id.layout_spotify);
    }

    @Override
    public void openLibrary() {
        selectSection(R.id.layout_library);
    }

    @Override
    public void openRemoteLibrary() {
        showSection(R.id.layout_remote_library, RemoteLibraryFragment.newInstance());
    }

    @Override
    public void openSettings() {
        showSection(R.id.layout_settings, SupportFragment.newInstanceWithoutToolbar());
    }

    @Override
    public void openFavorites() {
        selectSection(R.id.layout_favorites);
    }

    @Override
    public void openRecent() {
        selectSection(R.id.layout_recent);
    }

    @Override
    public boolean isNavigationLocked() {
        return navigationLocked;
    }

    @Override
    public void openPlaylists() {
        selectSection(R.id.layout_playlists);
    }

    @Override
    public void openTidal() {
        selectSection(R.id.layout_tidal);
    }

    @Override
    public void openNews() {
        // News opens as its own activity; the drawer closes but no item is checked.
        startActivity(new Intent(this, NewsActivity.class));
        closeDrawer();
    }

    @Override
    public void openKefRemote() {
        // The remote-control screen is absent: the player gives it the room.
        hidePlayer();
        selectSection(R.id.layout_kef_remote);
    }

    @Override
    public void closeDrawer() {
        ((DrawerLayout) mDrawer).closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean isPlayerVisible() {
        // Any panel state except HIDDEN counts as visible, collapsed included.
        return mOverlayPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    @Override
    public void showPlayer() {
        setPlayerViewState(PlayerOverlayState.PlayerViewState.MINI_PLAYER);
    }

    @Override
    public void hidePlayer() {
        setPlayerViewState(PlayerOverlayState.PlayerViewState.HIDDEN);
    }

    @Override
    public void setPlayerViewState(PlayerOverlayState.PlayerViewState viewState) {
        Fragment overlay = currentOverlay();
        // Only a BasePlayerOverlayFragment takes the state; any other overlay, or none, ignores
        // it.
        if (overlay instanceof BasePlayerOverlayFragment) {
            ((BasePlayerOverlayFragment<?, ?>) overlay).setPlayerViewState(viewState);
        }
    }

    /**
     * Left empty, like the other navigator methods with no body, so calls to them have no effect.
     */
    @Override
    public void showTrackMenu(int atIndex, AudioTrack audioTrack) {
    }

    @Override
    public void openItemById(long itemId) {
    }

    @Override
    public void restoreState(Bundle argument) {
    }

    @Override
    public void showPlaylistPicker(Playlist playlist, ArrayList<Playlist> playlists) {
    }

    @Override
    public void selectSpeaker(Speaker speaker) {
        // The speaker change goes straight to the player setup.
        playerSetup.connectTo(speaker);
    }

    @Override
    public void openContainer(ContainerWrapper container) {
    }

    @Override
    public void openSearchCategory(SearchCategory category, String filter) {
    }

    @Override
    public void showOptionsMenu(OptionsMenu.MenuType screenType, IOptionsMenuParcelableSource screenSource,
                                BaseOptionsMenuPresenter optionsMenuPresenter) {
    }

    @Override
    public void showOptionsMenuWithArgs(OptionsMenu.MenuType screenType, IOptionsMenuParcelableSource screenSource,
                                        BaseOptionsMenuPresenter optionsMenuPresenter, Bundle args) {
    }

    @Override
    public void queueMediaItems(List<MediaItemIdentifier> itemIdentifiers, boolean clearFirst) {
    }

    @Override
    public void showUpnpDevice(Device device) {
    }

    @Override
    public void hideKeyboard() {
        // The focused view's window token identifies the window the keyboard serves; with nothing
        // focused, nothing happens.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void openAlbumById(long albumId) {
    }

    @Override
    public void openAlbumScreen(Bundle args) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void openArtistScreen(Bundle args) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void playTrack(AudioTrack track) {
        getPlayerProxy().playTrack(track);
    }

    @Override
    public void openPlaylistScreen(Bundle args) {
        // The arguments are ignored; it opens the playlists section just as the drawer item does.
        openPlaylists();
    }

    @Override
    public void openSearchScreen(Bundle bundle) {
    }

    @Override
    public void showNoConnectionMessage() {
        new AlertDialog.Builder(this).setTitle(R.string.speaker_error_connection_lost_header)
                .setMessage(R.string.speaker_error_unable_to_connect)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void openSettingsScreen(Bundle bundle) {
        openSettings();
    }

    @Override
    public void refreshDrawer() {
    }

    @Override
    public void openDetailScreen(Bundle bundle) {
    }

    @Override
    public void openUrl(String encodedUrl) {
        // The text is parsed as a URI and handed to whatever activity handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(encodedUrl)));
    }

    @Override
    public void openNowPlaying(Bundle bundle) {
        // Now playing is the overlay at full size, not a separate screen.
        setPlayerViewState(PlayerOverlayState.PlayerViewState.FULL_PLAYER);
    }

    @Override
    public void clearBackStack() {
        // A null name with the inclusive flag pops every back-stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void openQueue(Bundle bundle) {
        // The queue has no screen here; this only hides the player.
        hidePlayer();
    }

    @Override
    public void setDrawerLocked(boolean locked) {
        // Stored so isNavigationLocked agrees with the drawer: locked holds the drawer closed, and
        // unlocked frees it.
        navigationLocked = locked;
        ((DrawerLayout) mDrawer).setDrawerLockMode(locked
                ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void openDevicePicker(Bundle bundle) {
        // The dialog gets the current speaker's identifier, which is null when there is none.
        MySpeakersDialogFragment.newInstance(getCurrentSpeakerIdentifier())
                .show(getSupportFragmentManager(), MySpeakersDialogFragment.TAG);
    }

    @Override
    public void openAboutScreen(Bundle bundle) {
    }

    @Override
    public void popBackStack() {
        // Pops only the top entry, and asynchronously.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void openEqualizerScreen(Bundle bundle) {
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void openLoginScreen(Bundle args) {
    }

    @Override
    public void openSpotifyScreen(Bundle args) {
        openSpotify();
    }

    @Override
    public void openTidalScreen(Bundle args) {
        openTidal();
    }

    @Override
    public void navigateBack() {
        // Goes through onBackPressed, so a back-stack entry is popped before the activity
        // finishes.
        onBackPressed();
    }

    @Override
    public void openNewsScreen(Bundle args) {
        openNews();
    }

    @Override
    public void openRemoteLibraryScreen(Bundle args) {
        openRemoteLibrary();
    }

    @Override
    public void openFavouritesScreen(Bundle args) {
        openFavorites();
    }

    @Override
    public void openRecentScreen(Bundle args) {
        openRecent();
    }
}
