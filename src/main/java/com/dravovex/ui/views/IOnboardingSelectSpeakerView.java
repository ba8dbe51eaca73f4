/*
 * Onboarding speaker step contract: show a name, show or hide the list, start searching.
 */
package com.dravovex.ui.views;

public interface IOnboardingSelectSpeakerView extends IBaseOnboardingView
{
    void showSpeakerName( String name );
    void showSpeakerList();
    void hideSpeakerList();
    void startSpeakerSearch();
}
