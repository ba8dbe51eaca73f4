/*
 * View contract that only shows or hides a mode chooser.
 */
package com.dravovex.ui.views;

public interface IEqualizerModeView extends IBaseView
{
    void showModeChooser();
    void hideModeChooser();
}
