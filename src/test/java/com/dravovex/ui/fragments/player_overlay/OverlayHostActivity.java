package com.dravovex.ui.fragments.player_overlay;

import android.os.Bundle;
import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.MediaItemIdentifier;
import com.dravovex.domain.Playlist;
import com.dravovex.domain.Speaker;
import com.dravovex.integration.remotelibrary.upnp.ContainerWrapper;
import com.dravovex.localsearch.SearchCategory;
import com.dravovex.support.optionsmenu.IOptionsMenuParcelableSource;
import com.dravovex.support.optionsmenu.OptionsMenu;
import com.dravovex.ui.navigationfsm.overlay.PlayerOverlayState;
import com.dravovex.ui.presenters.BaseOptionsMenuPresenter;
import java.util.ArrayList;
import java.util.List;
import org.jupnp.model.meta.Device;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.persistence.interactors.IFavouriteManager;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.ui.INavigator;
import com.dravovex.ui.fragments.PlayerOverlayFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** A plain activity holding the player overlay in a sliding panel, as the main screen does. */
public class OverlayHostActivity extends AppCompatActivity implements INavigator,
        BasePlayerOverlayFragment.PlayerProxyProvider, BasePlayerOverlayFragment.FavouriteManagerProvider,
        BasePlayerOverlayFragment.MenuHost, BasePlayerOverlayFragment.DeviceHost {

    static PlayerProxy playerProxy;
    static IFavouriteManager favouriteManager;
    Speaker selectedSpeaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        SlidingUpPanelLayout panel = new SlidingUpPanelLayout(this);
        panel.addView(new FrameLayout(this));
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        panel.addView(container);
        setContentView(panel);
        getSupportFragmentManager().beginTransaction()
                .add(container.getId(), PlayerOverlayFragment.newInstance(), "overlay").commitNow();
    }

    PlayerOverlayFragment overlay() {
        return (PlayerOverlayFragment) getSupportFragmentManager().findFragmentByTag("overlay");
    }

    @Override public PlayerProxy getPlayerProxy() { return playerProxy; }
    @Override public IFavouriteManager getFavouriteManager() { return favouriteManager; }
    @Override public BasePlayerOverlayFragment.MenuItemRegistry getMenuItemRegistry() { return (id, item) -> { }; }
    @Override public BasePlayerOverlayFragment.DeviceController getDeviceController() { return () -> { }; }
    @Override public void openHome() { }
    @Override public void openSpotify() { }
    @Override public void openLibrary() { }
    @Override public void openRemoteLibrary() { }
    @Override public void openSettings() { }
    @Override public void openFavorites() { }
    @Override public void openRecent() { }
    @Override public boolean isNavigationLocked() { return false; }
    @Override public void openPlaylists() { }
    @Override public void openTidal() { }
    @Override public void openNews() { }
    @Override public void openKefRemote() { hidePlayer(); }
    @Override public void closeDrawer() { }
    @Override public boolean isPlayerVisible() { return false; }
    @Override public void showPlayer() { }
    @Override public void hidePlayer() { overlay().setPlayerViewState(PlayerOverlayState.PlayerViewState.HIDDEN); }
    @Override public void showTrackMenu(int atIndex, AudioTrack audioTrack) { }
    @Override public void openItemById(long itemId) { }
    @Override public void restoreState(Bundle argument) { }
    @Override public void showPlaylistPicker(Playlist playlist, ArrayList<Playlist> tracks) { }
    @Override public void selectSpeaker(Speaker speaker) { selectedSpeaker = speaker; }
    @Override public void openContainer(ContainerWrapper container) { }
    @Override public void openSearchCategory(SearchCategory category, String filter) { }
    @Override public void showOptionsMenu(OptionsMenu.MenuType screenType, IOptionsMenuParcelableSource screenSource, BaseOptionsMenuPresenter optionsMenuPresenter) { }
    @Override public void showOptionsMenuWithArgs(OptionsMenu.MenuType screenType, IOptionsMenuParcelableSource screenSource, BaseOptionsMenuPresenter optionsMenuPresenter, Bundle args) { }
    @Override public void setPlayerViewState(PlayerOverlayState.PlayerViewState viewState) { overlay().setPlayerViewState(viewState); }
    @Override public void queueMediaItems(List<MediaItemIdentifier> itemIdentifiers, boolean clearFirst) { }
    @Override public void showUpnpDevice(Device device) { }
    @Override public void hideKeyboard() { }
    @Override public void openAlbumById(long albumId) { }
    @Override public void openAlbumScreen(Bundle args) { }
    @Override public void showLoading() { }
    @Override public void openArtistScreen(Bundle args) { }
    @Override public void hideLoading() { }
    @Override public void playTrack(AudioTrack track) { }
    @Override public void openPlaylistScreen(Bundle args) { }
    @Override public void openSearchScreen(Bundle bundle) { }
    @Override public void showNoConnectionMessage() { }
    @Override public void openSettingsScreen(Bundle bundle) { }
    @Override public void refreshDrawer() { }
    @Override public void openDetailScreen(Bundle bundle) { }
    @Override public void openUrl(String encodedUrl) { }
    @Override public void openNowPlaying(Bundle bundle) { }
    @Override public void clearBackStack() { }
    @Override public void openQueue(Bundle bundle) { }
    @Override public void setDrawerLocked(boolean locked) { }
    @Override public void openDevicePicker(Bundle bundle) { }
    @Override public void openAboutScreen(Bundle bundle) { }
    @Override public void popBackStack() { }
    @Override public void openEqualizerScreen(Bundle bundle) { }
    @Override public void finishActivity() { }
    @Override public void openLoginScreen(Bundle args) { }
    @Override public void openSpotifyScreen(Bundle args) { }
    @Override public void openTidalScreen(Bundle args) { }
    @Override public void navigateBack() { }
    @Override public void openNewsScreen(Bundle args) { }
    @Override public void openRemoteLibraryScreen(Bundle args) { }
    @Override public void openFavouritesScreen(Bundle args) { }
    @Override public void openRecentScreen(Bundle args) { }
}
