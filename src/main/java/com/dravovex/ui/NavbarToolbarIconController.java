/*
 * Keeps the speaker icon of registered toolbar menu items in step with the connection state
 * reported through NavbarMessagingProxy, and raises a connection-lost alert when the state turns
 * offline. Items are stored by ID through addMenuItem. Each state callback records the latest
 * state and repaints every stored item, so an item added later gets the current icon at once. The
 * alert goes through a weakly held FragmentManager and needs both the connectionLost flag and an
 * activity that is not suppressing error dialogs.
 */
package com.dravovex.ui;

import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.discovery.NavbarDeviceUpdater;
import com.dravovex.discovery.NavbarMessagingProxy;
import com.dravovex.discovery.UpnpDeviceWrapper;
import com.dravovex.ui.dialogs.AlertDialogFragment;
import com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavbarToolbarIconController implements NavbarMessagingProxy.Listener,
        BasePlayerOverlayFragment.MenuItemRegistry {
    private final Logger log = LoggerFactory.getLogger(NavbarToolbarIconController.class);
    /**
     * Keyed by menu item ID, so adding an item under an existing ID replaces the earlier item.
     */
    private final Map<Integer, MenuItem> menuItems;
    /**
     * Held weakly so the controller does not keep the fragment manager alive. Once it has been
     * collected, showDialog does nothing.
     */
    private final WeakReference<FragmentManager> fragmentManagerRef;

    private NavbarMessagingProxy.ConnectionState connectionState;
    private boolean connectionLost;
    private MainActivity mainActivity;

    public NavbarToolbarIconController(FragmentManager fragmentManager, MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.menuItems = new HashMap<>();
        fragmentManagerRef = new WeakReference<>(fragmentManager);
        connectionLost = false;
    }

    private void updateMenuIcons(NavbarMessagingProxy.ConnectionState connectionState) {
        // Only NO_ERROR_STATE gets the normal icon. Every other state, offline included, shows the
        // error icon.
        int imageResId = connectionState == NavbarMessagingProxy.ConnectionState.NO_ERROR_STATE ? R.drawable.image_player_speaker : R.drawable.image_player_speaker_error;
        for (MenuItem menuItem : menuItems.values()) {
            if (menuItem != null) {
                menuItem.setIcon(imageResId);
            }
        }
    }

    @Override
    public void addMenuItem(int menuItemId, MenuItem menuItem) {
        menuItems.put(menuItemId, menuItem);

        // connectionState is null before the first callback and after reset. In that case the new
        // item keeps whatever icon it already had.
        if (connectionState != null) {
            updateMenuIcons(connectionState);
        }
    }

    private void showConnectionLostDialog(){
        if (connectionLost) {
            KefApplication.getInstance().handleConnectionLost();
            showDialog(AlertDialogFragment.newInstance(R.string.speaker_error_connection_lost_header,R.string.speaker_error_unable_to_connect));
        }
    }

    @Override
    public void onConnectionStateChanged(NavbarMessagingProxy.ConnectionState connectionState) {
        log.trace("On connection status updated: {}", connectionState.toString());

        // Fires only on the transition into offline. A repeated offline callback finds
        // this.connectionState already equal and skips the dialog. After reset nulls the state,
        // the next offline callback counts as a transition again.
        if (connectionState == NavbarMessagingProxy.ConnectionState.DEVICE_OFFLINE_STATE && this.connectionState != connectionState) {
            if (mainActivity != null && !mainActivity.isErrorDialogSuppressed()) {
                showConnectionLostDialog();
            }
        }
        this.connectionState = connectionState;
        updateMenuIcons(connectionState);
    }

    public void reset() {
        menuItems.clear();
        connectionState = null;
        mainActivity = null;
    }

    private void showDialog(DialogFragment dialog) {
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager != null) {
            String tag = "NavbarToolbarIconControllerDialog";
            if (fragmentManager.findFragmentByTag(tag) == null) {
                dialog.show(fragmentManager, tag);
            }
        }
    }

    public void setConnectionLost(boolean connectionLost) {
        this.connectionLost = connectionLost;
    }

    @Override
    public void onDeviceChanged(UpnpDeviceWrapper device) {
        NavbarDeviceUpdater.onDeviceChanged(this, device);
    }
}
