/*
 * Extends the speaker-list contract with per-item enable, badge count, and open and close calls.
 */
package com.dravovex.ui.views;

public interface INavbarView extends IMySpeakersView
{
    void setItemEnabled( int itemId, boolean isEnabled );
    void setItemBadge( int itemId, int number );
    void closeNavbar();
    void openNavbar();
}
