/*
 * Shared onboarding step contract: step state, advancing, indexing, and errors passed as an int.
 */
package com.dravovex.ui.views;

public interface IBaseOnboardingView extends IBaseView
{
    void setStepState( int stepNumber, boolean state );
    void showNextStep();
    void setStepIndex( int index );
    void showStepError( int message );
}
