/*
 * Binds the support form's views into SupportFragment's fields and wires its taps to the
 * fragment's methods; unbind later nulls every field and removes every listener set here. Every
 * lookup is required, so the layout must hold each id or binding fails at once. Fields typed as
 * TextView, Button or ConstraintLayout are checked by cast, while plain View fields take the view
 * as found. Views with a click handler are also kept here, so unbind can reach them after the
 * fragment's fields are gone.
 */
package com.dravovex.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.ui.widgets.EditTextWithTitleView;
import com.dravovex.ui.widgets.SpeakerInfoView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

public class SupportFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; null after unbind, which is how a second unbind is detected.
     */
    private SupportFragment target;

    /**
     * Held only so unbind can clear the listeners set on these views; the attach, region and back
     * views have no field in the fragment at all.
     */
    private View attachFileView;
    private View regionView;
    private View showLessView;
    private View showAllView;
    private View supportTypeNameView;
    private View viewEmptySpaceView;
    private View buttonBackView;
    private View submitSupportView;

    public SupportFragment_ViewBinding(SupportFragment target, View source) {
        this.target = target;
        // Reused for each view that gets both a field and a click handler.
        View view;
        // A missing id or a view of another class throws IllegalStateException, and the quoted
        // text names the field in that message.
        target.speakerModel = Utils.findRequiredViewAsType(source, R.id.speaker_model, "field 'speakerModel'", SpeakerInfoView.class);
        target.speakerSerialNumber = Utils.findRequiredViewAsType(source, R.id.speaker_serial_number, "field 'speakerSerialNumber'", SpeakerInfoView.class);
        // The serial number line is a plain View field, so it needs no type check.
        target.speakerSerialNumberLine = Utils.findRequiredView(source, R.id.speaker_serial_number_line, "field 'speakerSerialNumberLine'");
        target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", SpeakerInfoView.class);
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", SpeakerInfoView.class);
        target.osVersion = Utils.findRequiredViewAsType(source, R.id.os_version, "field 'osVersion'", SpeakerInfoView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", SpeakerInfoView.class);
        target.issueEncountered = Utils.findRequiredViewAsType(source, R.id.issue_encountered, "field 'issueEncountered'", EditTextWithTitleView.class);
        target.stepsToReproduce = Utils.findRequiredViewAsType(source, R.id.steps_to_reproduce, "field 'stepsToReproduce'", EditTextWithTitleView.class);
        target.contactCheckbox = Utils.findRequiredViewAsType(source, R.id.contact_checkbox, "field 'contactCheckbox'", MaterialCheckBox.class);
        target.contactView = Utils.findRequiredViewAsType(source, R.id.contact_view, "field 'contactView'", LinearLayout.class);
        target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextInputEditText.class);
        target.contactEmail = Utils.findRequiredViewAsType(source, R.id.contact_email, "field 'contactEmail'", TextInputEditText.class);
        target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", TextInputEditText.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextInputEditText.class);
        target.privacyCheckbox = Utils.findRequiredViewAsType(source, R.id.privacy_checkbox, "field 'privacyCheckbox'", MaterialCheckBox.class);
        target.attachmentView = Utils.findRequiredViewAsType(source, R.id.attachment_view, "field 'attachmentView'", RecyclerView.class);
        // The description names both field and method so a missing view reports both.
        view = Utils.findRequiredView(source, R.id.submit_support, "field 'submitSupport' and method 'submitSupportCase'");
        // castView checks the type of the view already found, since that same view also takes the
        // listener.
        target.submitSupport = Utils.castView(view, R.id.submit_support, "field 'submitSupport'", Button.class);
        submitSupportView = view;
        // ButterKnife's debouncing listener ignores any debounced click, on this or another view,
        // until a re-enable message posted to the main thread has run, so a quick double tap sends
        // one submitSupportCase.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitSupportCase();
            }
        });
        target.regionText = Utils.findRequiredViewAsType(source, R.id.region_text, "field 'regionText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.support_type_name, "field 'supportTypeName' and method 'showSupportTypeList'");
        target.supportTypeName = Utils.castView(view, R.id.support_type_name, "field 'supportTypeName'", TextView.class);
        supportTypeNameView = view;
        // Tapping the support type name opens the list of types.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSupportTypeList();
            }
        });
        target.supportTypeScrollView = Utils.findRequiredViewAsType(source, R.id.support_type_scroll_view, "field 'supportTypeScrollView'", NestedScrollView.class);
        target.reportIssueView = Utils.findRequiredViewAsType(source, R.id.report_issue_view, "field 'reportIssueView'", LinearLayout.class);
        target.giveSuggestionsView = Utils.findRequiredViewAsType(source, R.id.give_suggestions_view, "field 'giveSuggestionsView'", LinearLayout.class);
        target.suggestionsDescriptions = Utils.findRequiredViewAsType(source, R.id.suggestions_descriptions, "field 'suggestionsDescriptions'", EditTextWithTitleView.class);
        target.generalEnquiriesView = Utils.findRequiredViewAsType(source, R.id.general_enquiries_view, "field 'generalEnquiriesView'", LinearLayout.class);
        target.enquiriesDescriptions = Utils.findRequiredViewAsType(source, R.id.enquiries_descriptions, "field 'enquiriesDescriptions'", EditTextWithTitleView.class);
        target.supportToolBar = Utils.findRequiredViewAsType(source, R.id.support_toolbar, "field 'supportToolBar'", ConstraintLayout.class);
        target.listSupportTypes = Utils.findRequiredViewAsType(source, R.id.list_support_types, "field 'listSupportTypes'", ListView.class);
        // viewEmptySpace is a plain View, so it is assigned without castView.
        view = Utils.findRequiredView(source, R.id.view_empty_space, "field 'viewEmptySpace' and method 'hideSupportTypesList'");
        target.viewEmptySpace = view;
        viewEmptySpaceView = view;
        // A tap on the empty space outside the type list closes that list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideSupportTypesList();
            }
        });
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", FrameLayout.class);
        target.speakerDetail = Utils.findRequiredViewAsType(source, R.id.speaker_detail, "field 'speakerDetail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.show_all, "field 'showAll' and method 'showSpeakerDetail'");
        target.showAll = Utils.castView(view, R.id.show_all, "field 'showAll'", ConstraintLayout.class);
        showAllView = view;
        // showAll and showLess are two views with opposite handlers that expand and collapse the
        // speaker details.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSpeakerDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.show_less, "field 'showLess' and method 'hideSpeakerDetail'");
        target.showLess = Utils.castView(view, R.id.show_less, "field 'showLess'", ConstraintLayout.class);
        showLessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideSpeakerDetail();
            }
        });
        // Bound for its click alone: the fragment holds no field for this view, so it is kept only
        // in attachFileView.
        view = Utils.findRequiredView(source, R.id.attach_file, "method 'addAttachment'");
        attachFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAttachment();
            }
        });
        // Like attach_file, the region row has only a handler.
        view = Utils.findRequiredView(source, R.id.region, "method 'chooseRegion'");
        regionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseRegion();
            }
        });
        // The back button also has only a handler.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'onButtonBackClicked'");
        buttonBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be nulled once this.target is cleared.
        SupportFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind throws at the check above.
        this.target = null;

        // Nulling the fragment's fields keeps it from holding views of a layout that is being torn
        // down.
        target.speakerModel = null;
        target.speakerSerialNumber = null;
        target.speakerSerialNumberLine = null;
        target.firmwareVersion = null;
        target.appVersion = null;
        target.osVersion = null;
        target.deviceName = null;
        target.issueEncountered = null;
        target.stepsToReproduce = null;
        target.contactCheckbox = null;
        target.contactView = null;
        target.contactName = null;
        target.contactEmail = null;
        target.phoneCode = null;
        target.phoneNumber = null;
        target.privacyCheckbox = null;
        target.attachmentView = null;
        target.submitSupport = null;
        target.regionText = null;
        target.supportTypeName = null;
        target.supportTypeScrollView = null;
        target.reportIssueView = null;
        target.giveSuggestionsView = null;
        target.suggestionsDescriptions = null;
        target.generalEnquiriesView = null;
        target.enquiriesDescriptions = null;
        target.supportToolBar = null;
        target.listSupportTypes = null;
        target.viewEmptySpace = null;
        target.viewLoading = null;
        target.speakerDetail = null;
        target.showAll = null;
        target.showLess = null;

        // Each anonymous listener captured the fragment, so clearing them keeps the views from
        // holding it after unbind; nulling the view fields then drops this object's own
        // references.
        attachFileView.setOnClickListener(null);
        attachFileView = null;
        regionView.setOnClickListener(null);
        regionView = null;
        showLessView.setOnClickListener(null);
        showLessView = null;
        showAllView.setOnClickListener(null);
        showAllView = null;
        supportTypeNameView.setOnClickListener(null);
        supportTypeNameView = null;
        viewEmptySpaceView.setOnClickListener(null);
        viewEmptySpaceView = null;
        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
        submitSupportView.setOnClickListener(null);
        submitSupportView = null;
    }
}
