package com.dravovex.support.optionsmenu;

/**
 * Options menus the navigator shows for a screen; none of their screens is part of this build.
 */
public final class OptionsMenu {

    /**
     * Never built: the class only holds the nested enum.
     */
    private OptionsMenu() {
    }

    /** The kind of screen an options menu is shown for. */
    public enum MenuType {
    }
}
