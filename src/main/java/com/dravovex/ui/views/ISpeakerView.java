/*
 * Speaker view contract that shows or hides the details and connecting states and shows a name
 * text.
 */
package com.dravovex.ui.views;

public interface ISpeakerView extends IBaseView
{
    void showSpeakerDetails();
    void hideSpeakerDetails();
    void showSpeakerConnecting();
    void showSpeakerNameText(String name);
    void hideSpeakerConnecting();
}
