/*
 * Expert equalizer view contract in which each level, filter frequency and balance setter takes an
 * int position, plus reset and save-dialog calls.
 */
package com.dravovex.ui.views;

public interface IEqualizerExpertSettingsView extends IBaseView
{
    void resetExpertSettings();
    void setBassLevel( int position );
    void showSaveDialog();
    void setTrebleLevel( int position );
    void setMidLevel( int position );
    void setLowPassFrequency( int position );
    void setHighPassFrequency( int position );
    void setBalance( int position );
}
