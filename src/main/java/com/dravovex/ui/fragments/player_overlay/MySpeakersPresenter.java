/*
 * Builds the speaker rows from the UPnP registry and turns a picked row into a speaker selection
 * on the navigator. loadSpeakers must run before onSpeakerPicked, because picks are looked up by
 * position in the row list it fills, with the header at position 0.
 */
package com.dravovex.ui.fragments.player_overlay;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.domain.Speaker;
import com.dravovex.ui.INavigator;
import com.dravovex.ui.adapters.navbar.HeaderItem;
import com.dravovex.ui.adapters.navbar.Item;
import com.dravovex.ui.adapters.navbar.SpeakerItem;
import com.dravovex.ui.presenters.BasePresenter;
import com.dravovex.ui.views.IMySpeakersView;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.Registry;

/**
 * Lists the speakers (media renderers) the UPnP registry knows, under a header, and connects the
 * player to the one the user picks through the navigator.
 */
public class MySpeakersPresenter extends BasePresenter<IMySpeakersView> {

    private final INavigator navigator;
    private final Registry registry;
    private final List<Item> items = new ArrayList<>();

    public MySpeakersPresenter(INavigator navigator, Registry registry) {
        this.navigator = navigator;
        this.registry = registry;
    }

    public void loadSpeakers(String currentSpeakerIdentifier) {
        items.clear();
        List<Speaker> speakers = new ArrayList<>();
        for (RemoteDevice device : registry.getRemoteDevices()) {
            // Only remote devices offering an AVTransport service count as speakers, and each one
            // found is marked active and available.
            if (device.findService(new UDAServiceType("AVTransport")) != null) {
                Speaker speaker = new Speaker(device);
                speaker.setActive(true);
                speaker.setAvailable(true);
                speakers.add(speaker);
            }
        }
        IMySpeakersView view = getView();
        // With no view attached, the rows stay cleared and nothing is shown.
        if (view == null) {
            return;
        }
        if (speakers.isEmpty()) {
            view.showSpeakersEmpty();
            return;
        }
        items.add(new HeaderItem(R.string.speakers_header_available));
        for (int i = 0; i < speakers.size(); i++) {
            // The second argument is true only for the last speaker.
            items.add(new SpeakerItem(speakers.get(i), i == speakers.size() - 1));
        }
        view.showSpeakerItems(items);
        // Positions count the header: with speakers A and B, and B current, the rows are header,
        // A, B and selectSpeaker(2) runs.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SpeakerItem && ((SpeakerItem) items.get(i)).getSpeaker()
                    .getIdentifier().equals(currentSpeakerIdentifier)) {
                view.selectSpeaker(i);
            }
        }
    }

    /** The user picked the row at index: the player connects to its speaker. */
    public void onSpeakerPicked(int index) {
        Item item = items.get(index);
        // The header and disabled rows are ignored; index must be below the row count.
        if (item instanceof SpeakerItem && item.isEnabled()) {
            navigator.selectSpeaker(((SpeakerItem) item).getSpeaker());
            IMySpeakersView view = getView();
            if (view != null) {
                view.selectSpeaker(index);
            }
        }
    }
}
