package com.dravovex.support.optionsmenu;

import android.os.Parcelable;

/**
 * An item an options menu is shown for; the menu's header shows its title and subtitle.
 */
public interface IOptionsMenuParcelableSource extends Parcelable {

    /**
     * Parcelable, so the source can travel in a Bundle to the menu.
     */
    String getTitle();

    String getSubtitle();
}
