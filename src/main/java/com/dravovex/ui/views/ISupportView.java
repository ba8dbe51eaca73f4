/*
 * Callbacks a support-form presenter uses to drive its screen: pick and title a support type,
 * refresh attachments, enable submit, show speaker details and report success.
 */
package com.dravovex.ui.views;

import com.dravovex.domain.Speaker;

/**
 * The support form as its presenter drives it.
 */
public interface ISupportView extends IBaseView {
    void setSupportTypeTitle(int supportTypeStringResId);

    void showReportIssue();

    void showGiveSuggestions();

    void showGeneralEnquiries();

    void hideSupportTypesList();

    void refreshAttachmentList();

    void setSubmitEnabled(boolean isEnabled);

    void updateSpeakerInformation(Speaker speaker);

    void onSubmitSucceeded();
}
