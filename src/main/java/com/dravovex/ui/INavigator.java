/*
 * Declares the navigation contract the UI calls to switch screens, control the drawer, show or
 * hide the player overlay and loading state, present menus and pickers, and start playback or
 * queueing. Screen openers come in two families: parameterless methods such as openLibrary, and
 * open...Screen methods that take a Bundle of arguments. The interface holds no state. How each
 * request maps onto screens, dialogs or the back stack is left to implementations.
 */
package com.dravovex.ui;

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

public interface INavigator {

    void openHome();

    void openSpotify();

    void openLibrary();

    void openRemoteLibrary();

    void openSettings();

    void openFavorites();

    void openRecent();

    /**
     * Pure queries such as this and isPlayerVisible return state. The void methods request changes
     * and report no outcome, so callers that need the result must query afterwards.
     */
    boolean isNavigationLocked();

    void openPlaylists();

    void openTidal();

    void openNews();

    void openKefRemote();

    void closeDrawer();

    boolean isPlayerVisible();

    void showPlayer();

    void hidePlayer();

    void showTrackMenu(int atIndex, AudioTrack audioTrack);

    void openItemById(long itemId);

    void restoreState(Bundle argument);

    void showPlaylistPicker(Playlist playlist, ArrayList<Playlist> playlists);

    void selectSpeaker(Speaker speaker);

    void openContainer(ContainerWrapper container);

    void openSearchCategory(SearchCategory category, String filter);

    /**
     * Menus needing no extra arguments use this form. showOptionsMenuWithArgs takes the same three
     * inputs plus a Bundle.
     */
    void showOptionsMenu(OptionsMenu.MenuType screenType, IOptionsMenuParcelableSource screenSource, BaseOptionsMenuPresenter optionsMenuPresenter);

    void showOptionsMenuWithArgs(OptionsMenu.MenuType screenType, IOptionsMenuParcelableSource screenSource, BaseOptionsMenuPresenter optionsMenuPresenter, Bundle args);

    void setPlayerViewState(PlayerOverlayState.PlayerViewState viewState);

    void queueMediaItems(List<MediaItemIdentifier> itemIdentifiers, boolean clearFirst);

    void showUpnpDevice(Device device);

    void hideKeyboard();

    void openAlbumById(long albumId);

    void openAlbumScreen(Bundle args);

    void showLoading();

    void openArtistScreen(Bundle args);

    void hideLoading();

    void playTrack(AudioTrack track);

    void openPlaylistScreen(Bundle args);

    void openSearchScreen(Bundle bundle);

    void showNoConnectionMessage();

    void openSettingsScreen(Bundle bundle);

    void refreshDrawer();

    void openDetailScreen(Bundle bundle);

    void openUrl(String encodedUrl);

    void openNowPlaying(Bundle bundle);

    /**
     * Back navigation is split into three separately declared operations: clearBackStack,
     * popBackStack and navigateBack. Callers choose the one that matches their case, since the
     * contract does not route one through another.
     */
    void clearBackStack();

    void openQueue(Bundle bundle);

    void setDrawerLocked(boolean locked);

    void openDevicePicker(Bundle bundle);

    void openAboutScreen(Bundle bundle);

    void popBackStack();

    void openEqualizerScreen(Bundle bundle);

    void finishActivity();

    void openLoginScreen(Bundle args);

    void openSpotifyScreen(Bundle args);

    void openTidalScreen(Bundle args);

    void navigateBack();

    void openNewsScreen(Bundle args);

    void openRemoteLibraryScreen(Bundle args);

    void openFavouritesScreen(Bundle args);

    void openRecentScreen(Bundle args);
}
