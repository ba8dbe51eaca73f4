package com.dravovex.drc.ui;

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

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.ui.INavigator;
import com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment;
import com.dravovex.ui.MainActivity;

/** The main screen as an overlay host for tests: its sliding panel, with navigation doing nothing. */
public class OverlayHostActivity extends MainActivity
        implements INavigator, BasePlayerOverlayFragment.PlayerProxyProvider {
    static final int CONTAINER = R.id.player_overlay_container;
    final PlayerProxy playerProxy = new PlayerProxy();

    @Override public PlayerProxy getPlayerProxy() { return playerProxy; }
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
    @Override public void openKefRemote() { }
    @Override public void showTrackMenu(int atIndex, AudioTrack audioTrack) { }
    @Override public void openItemById(long itemId) { }
    @Override public void restoreState(Bundle argument) { }
    @Override public void showPlaylistPicker(Playlist playlist, ArrayList<Playlist> tracks) { }
    @Override public void selectSpeaker(Speaker speaker) { }
    @Override public void openContainer(ContainerWrapper container) { }
    @Override public void openSearchCategory(SearchCategory category, String filter) { }
    @Override public void showOptionsMenu(OptionsMenu.MenuType screenType, IOptionsMenuParcelableSource screenSource, BaseOptionsMenuPresenter optionsMenuPresenter) { }
    @Override public void showOptionsMenuWithArgs(OptionsMenu.MenuType screenType, IOptionsMenuParcelableSource screenSource, BaseOptionsMenuPresenter optionsMenuPresenter, Bundle args) { }
    @Override public void setPlayerViewState(PlayerOverlayState.PlayerViewState viewState) { }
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
