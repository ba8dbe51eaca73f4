/*
 * User equalizer view contract with int-position setters for bass, treble, mid, both filters and
 * balance, plus reset and save.
 */
package com.dravovex.ui.views;

public interface IEqualizerUserSettingsView extends IBaseView
{
    void resetUserSettings();
    void setUserBass( int position );
    void setUserTreble( int position );
    void saveUserSettings();
    void setUserMid( int position );
    void setUserLowPass( int position );
    void setUserHighPass( int position );
    void setUserBalance( int position );
}
