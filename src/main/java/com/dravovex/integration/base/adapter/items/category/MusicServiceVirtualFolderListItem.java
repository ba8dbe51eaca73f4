/*
 * Describes a folder row with its title, subtitle and the kind of items opening it holds, drawn
 * with either a drawable icon id or an artwork URL plus child count. Each of the two factories
 * fills the drawing field it does not use with its empty value.
 */
package com.dravovex.integration.base.adapter.items.category;

import com.dravovex.integration.base.ContainerType;
import com.dravovex.integration.base.Location;
import com.dravovex.integration.base.adapter.items.MusicServiceListItem;

/** A folder row, drawn with a fixed icon or with artwork from a URL. */
public class MusicServiceVirtualFolderListItem extends MusicServiceListItem {

    private final String title;
    private final String subtitle;
    private final int iconRes;
    private final String artworkUrl;
    /**
     * Number of items inside the folder, or -1 when the factory had none to give.
     */
    private final int childCount;
    private final ContainerType type;

    /**
     * Private, so rows are built only through the two factories.
     */
    private MusicServiceVirtualFolderListItem(Location location, String title, String subtitle, int iconRes,
                                              String artworkUrl, int childCount, ContainerType type) {
        super(location);
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.artworkUrl = artworkUrl;
        this.childCount = childCount;
        this.type = type;
    }

    public static MusicServiceVirtualFolderListItem createWithIcon(Location location, String title, String subtitle,
                                                                   int iconRes, ContainerType type) {
        // An icon row has no artwork URL and an unknown child count, -1.
        return new MusicServiceVirtualFolderListItem(location, title, subtitle, iconRes, null, -1, type);
    }

    /** childCount: -1 when unknown. */
    public static MusicServiceVirtualFolderListItem createWithArtwork(Location location, String title, String subtitle,
                                                                      String artworkUrl, int childCount, ContainerType type) {
        // An artwork row gets icon id 0, the value getIconRes reports for artwork rows.
        return new MusicServiceVirtualFolderListItem(location, title, subtitle, 0, artworkUrl, childCount, type);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    /** 0 when the folder is drawn with artwork. */
    public int getIconRes() {
        return iconRes;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public int getChildCount() {
        return childCount;
    }

    public ContainerType getContainerType() {
        return type;
    }
}
