/*
 * Onboarding network step contract: shows a Network list or none, starts a scan, and lets the
 * caller read back the chosen name, index and password.
 */
package com.dravovex.ui.views;

import com.dravovex.domain.Network;

import java.util.List;

public interface IOnboardingSelectNetworkView extends IBaseOnboardingView
{
    String getSelectedNetworkName();
    void showNetworkPasswordDialog();
    void showNetworks( List<Network> networks );
    void showNoNetworks();
    void startNetworkScan();

    String getNetworkPassword();
    int getSelectedNetworkIndex();
}
