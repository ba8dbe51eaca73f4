/*
 * Onboarding configuration contract with show calls for connecting, pairing, Wi-Fi setup, firmware
 * update and ready, plus error, progress, password prompt and finish callbacks.
 */
package com.dravovex.ui.views;

public interface IOnboardingSpeakerConfiguringView extends IBaseOnboardingView
{
    void showConnecting();
    void showPairing();
    void showWifiSetup();
    void showFirmwareUpdate();
    void showSpeakerReady();
    void showConfigError();
    void hideConfigProgress();

    void showPasswordPrompt();
    void finishConfiguring();
}
