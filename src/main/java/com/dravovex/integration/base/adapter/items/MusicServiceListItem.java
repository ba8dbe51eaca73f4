package com.dravovex.integration.base.adapter.items;

import com.dravovex.integration.base.Location;

/** One row of a music service list: a folder to open or a track to play. */
public abstract class MusicServiceListItem {

    private final Location location;

    protected MusicServiceListItem(Location location) {
        this.location = location;
    }

    /** Where opening this item leads. */
    public Location getLocation() {
        // The same instance is returned each time, so matches() on it stores its bindings in this
        // item's location.
        return location;
    }

    public abstract String getTitle();

    public abstract String getSubtitle();
}
