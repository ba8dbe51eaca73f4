/*
 * Onboarding step contract with no methods beyond IBaseOnboardingView.
 */
package com.dravovex.ui.views;

public interface IOnboardingSettingsExampleView extends IBaseOnboardingView
{

}
