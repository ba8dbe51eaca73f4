/*
 * Settings view contract; the caller supplies the switch's OnCheckedChangeListener and sets its
 * checked state through a separate call.
 */
package com.dravovex.ui.views;

import android.widget.CompoundButton;

public interface ISettingsView extends IBaseView
{
    void showSettingsLoading();
    void showAbout();
    void setSwitchListener( CompoundButton.OnCheckedChangeListener listener );
    void setSwitchChecked( boolean isChecked );
    void showSettingsError();
}
