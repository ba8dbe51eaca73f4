package com.dravovex.ui.views;

/**
 * The main screen as the player sees it.
 */
public interface IMainView {

    /** The volume was kept at the limit; the user is told why. */
    void showVolumeLimitDialog();

    /** The streaming service refused the track; its error is shown. */
    void showTidalError();
}
