/*
 * A support-request screen that collects speaker, app and device details, the text for one of
 * three request kinds, optional contact details, a region and file attachments, and passes each
 * edit to the presenter. onViewCreated reads the toolbar flag, registers the file picker, starts
 * the presenter, and only then builds the widgets, because the setup methods read from the
 * presenter and their listeners write to it. Each text watcher and checkbox listener pushes its
 * current value into the presenter straight away; contact fields push null when their input is
 * empty or invalid. The overridden view-interface methods switch which request section is shown,
 * refresh attachments, fill in speaker data, enable submit and close the screen after a successful
 * submission.
 */
package com.dravovex.ui.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.application.Preferences;
import com.dravovex.domain.Speaker;
import com.dravovex.support.logging.UserInfoDump;
import com.dravovex.ui.adapters.navbar.Item;
import com.dravovex.ui.adapters.navbar.SupportTypeItem;
import com.dravovex.ui.adapters.supportscreen.SupportAttachmentFileListAdapter;
import com.dravovex.ui.adapters.supportscreen.SupportTypesAdapter;
import com.dravovex.ui.presenters.SupportPresenter;
import com.dravovex.ui.views.ISupportView;
import com.dravovex.ui.widgets.EditTextWithTitleView;
import com.dravovex.ui.widgets.SpeakerInfoView;
import com.dravovex.util.FirmwareUtils;
import com.dravovex.util.GetUserCountryTask;
import com.dravovex.util.TransitionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupportFragment extends BaseFragment<ISupportView, SupportPresenter> implements ISupportView {
    /**
     * Replaced in onViewCreated by a logger looked up by class name.
     */
    private Logger log = LoggerFactory.getLogger(SupportFragment.class);
    @BindView(R.id.speaker_model) SpeakerInfoView speakerModel;
    @BindView(R.id.speaker_serial_number) SpeakerInfoView speakerSerialNumber;
    @BindView(R.id.speaker_serial_number_line) View speakerSerialNumberLine;
    @BindView(R.id.firmware_version) SpeakerInfoView firmwareVersion;

    @BindView(R.id.app_version) SpeakerInfoView appVersion;
    @BindView(R.id.os_version) SpeakerInfoView osVersion;
    @BindView(R.id.device_name) SpeakerInfoView deviceName;

    @BindView(R.id.issue_encountered) EditTextWithTitleView issueEncountered;
    @BindView(R.id.steps_to_reproduce) EditTextWithTitleView stepsToReproduce;

    @BindView(R.id.contact_checkbox) MaterialCheckBox contactCheckbox;
    @BindView(R.id.contact_view) LinearLayout contactView;
    @BindView(R.id.contact_name) TextInputEditText contactName;
    @BindView(R.id.contact_email) TextInputEditText contactEmail;
    @BindView(R.id.phone_code) TextInputEditText phoneCode;
    @BindView(R.id.phone_number) TextInputEditText phoneNumber;

    @BindView(R.id.privacy_checkbox) MaterialCheckBox privacyCheckbox;
    @BindView(R.id.attachment_view)
    RecyclerView attachmentView;

    @BindView(R.id.submit_support)
    Button submitSupport;

    @BindView(R.id.region_text)
    TextView regionText;
    @BindView(R.id.support_type_name)
    TextView supportTypeName;

    @BindView(R.id.support_type_scroll_view) NestedScrollView supportTypeScrollView;
    // Report Issue View
    @BindView(R.id.report_issue_view) LinearLayout reportIssueView;
    // give suggestions View
    @BindView(R.id.give_suggestions_view) LinearLayout giveSuggestionsView;
    @BindView(R.id.suggestions_descriptions) EditTextWithTitleView suggestionsDescriptions;

    // general enquiries
    @BindView(R.id.general_enquiries_view) LinearLayout generalEnquiriesView;
    @BindView(R.id.enquiries_descriptions) EditTextWithTitleView enquiriesDescriptions;

    @BindView(R.id.support_toolbar) ConstraintLayout supportToolBar;
    @BindView(R.id.list_support_types)
    ListView listSupportTypes;

    @BindView(R.id.view_empty_space) View viewEmptySpace;
    @BindView(R.id.view_loading)
    FrameLayout viewLoading;

    @BindView(R.id.speaker_detail) LinearLayout speakerDetail;
    @BindView(R.id.show_all)
    ConstraintLayout showAll;

    @BindView(R.id.show_less)
    ConstraintLayout showLess;

    private SupportTypesAdapter typesAdapter;
    private SupportAttachmentFileListAdapter attachmentAdapter;
    /**
     * Set in onViewCreated; chooseImage and chooseVideo launch it with a MIME filter, and the
     * picked Uri arrives in onFileSelected.
     */
    ActivityResultLauncher<String> getContent;
    /**
     * Stays false until onViewCreated reads the "support_toolbar" argument.
     */
    private Boolean showToolbar = false;
    /**
     * Elapsed-realtime milliseconds of the last submit tap that was accepted; only isClickAllowed
     * updates it.
     */
    private long lastClickTime = 0;

    /**
     * The suggestion text goes to the presenter whole after every edit, so clearing the field
     * sends an empty string rather than null.
     */
    private void setupSuggestionsField() {
        suggestionsDescriptions.setTitle(R.string.sup_descriptions);
        suggestionsDescriptions.setEditTextHint(R.string.sup_suggestion_hint);
        suggestionsDescriptions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setSuggestionDescription(s.toString());
            }
        });
    }

    /**
     * Sets fixed values for app, OS and device, and wires the issue fields and the attachment
     * list; model, serial and firmware values are filled later by updateSpeakerInformation.
     */
    private void setupDetailFields() {
        speakerModel.setTitle(R.string.sup_speaker_model);
        speakerSerialNumber.setTitle(R.string.sup_serial_number);
        firmwareVersion.setTitle(R.string.sup_firmware_version);

        appVersion.setTitle(R.string.sup_app_version);
        // If the package lookup fails, the app version value is simply left unset and the error is
        // only logged.
        try {
            appVersion.setDataValue(requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            log.debug("No package info", e);
        }
        osVersion.setTitle(R.string.sup_os_version);
        osVersion.setDataValue(Build.VERSION.RELEASE);
        deviceName.setTitle(R.string.sup_device_name);
        // The format string receives two arguments, manufacturer then model.
        deviceName.setDataValue(getString(R.string.sup_device_model,Build.MANUFACTURER, Build.MODEL));

        issueEncountered.setTitle(R.string.sup_issue_encountered);
        issueEncountered.setEditTextHint(R.string.sup_issue_encountered_hint);
        issueEncountered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setIssueEncountered(s.toString());
            }
        });

        stepsToReproduce.setTitle(R.string.sup_steps_to_reproduce_the_issue);
        stepsToReproduce.setEditTextHint(R.string.sup_steps_to_reproduce_the_issue_hint);
        stepsToReproduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setStepsToReproduce(s.toString());
            }
        });


        // The adapter is given the presenter and the presenter's attachment collection;
        // refreshAttachmentList later asks it to redraw that collection.
        attachmentAdapter = new SupportAttachmentFileListAdapter(presenter);
        attachmentAdapter.setFiles(presenter.getAttachmentFiles());
        attachmentView.setAdapter(attachmentAdapter);
        attachmentView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // The details start collapsed, with only the "show all" control visible.
        hideSpeakerDetail(); //hides the details of speaker by default
    }

    /**
     * Saved preferences take priority over the detected user info. For example, a saved country
     * "Germany" with code "DE" is shown as it is, while an empty saved country is replaced by the
     * detected pair. In both cases the pair is then written back and shown.
     */
    private void loadUserRegion() {
        GetUserCountryTask.UserInfoDto userInfoDto = UserInfoDump.INSTANCE.getUserInfo();
        // Saved preferences take priority over the detected user info
        String userCountry = Preferences.getUserCountry();
        String userCountryCode = Preferences.getUserCountryCode();
        if (userCountry == null || userCountry.isEmpty()) {
            // country is not saved in the preferences yet; use the detected one and save it
            userCountry = userInfoDto.getCountry();
            userCountryCode = userInfoDto.getCountryCode();
        }
        // This runs on every load, so detected values are saved the first time and are reused
        // after that.
        Preferences.setUserCountry(userCountry);
        Preferences.setUserCountryCode(userCountryCode);

        // The country name goes on screen; only the code is passed on to the presenter.
        updateRegion(userCountry, userCountryCode);
    }

    /**
     * Fills the type list with three items keyed "reportIssues", "giveSuggestions" and
     * "generalEnquiries". The list allows a single choice and starts hidden.
     */
    private void setupSupportTypes() {
        typesAdapter = new SupportTypesAdapter(this.getContext());
        listSupportTypes.setAdapter(typesAdapter);
        // With motion-event splitting turned off, a second finger cannot tap another row at the
        // same time.
        listSupportTypes.setMotionEventSplittingEnabled(false);
        listSupportTypes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listSupportTypes.setOnItemClickListener((parent, view, position, id) -> onSupportTypeClicked(parent, view, position, id));

        List<Item> mSupportTypes = new ArrayList<>();
        mSupportTypes.add(new SupportTypeItem("reportIssues"));
        mSupportTypes.add(new SupportTypeItem("giveSuggestions"));
        mSupportTypes.add(new SupportTypeItem("generalEnquiries"));
        typesAdapter.setItems(mSupportTypes);

        // The list stays hidden until support_type_name is tapped.
        hideSupportTypesList();
    }


    /**
     * One-second debounce for submit. If a tap is accepted at 5000 ms, a tap at 5600 ms is
     * rejected because 600 is below 1000, and lastClickTime stays at 5000. The next tap at 6100 ms
     * passes and moves the window forward.
     */
    private boolean isClickAllowed() {
        if ((SystemClock.elapsedRealtime() - lastClickTime < 1000)){
            return false;
        }
        else{
            lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
    }

    /**
     * The keyboard is closed first so it does not stay over the loading overlay.
     */
    private void showLoading() {
        hideKeyboard();
        viewLoading.setVisibility(View.VISIBLE);
    }

    private void hideGiveSuggestions() {
        giveSuggestionsView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        viewLoading.setVisibility(View.GONE);
    }

    private void hideGeneralEnquiries() {
        generalEnquiriesView.setVisibility(View.GONE);
    }

    private void hideReportIssue() {
        reportIssueView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    private void hideKeyboard() {
        if (requireActivity().getCurrentFocus() != null)  {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * GetContent delivers null when the picker is closed without a choice, so nothing is added in
     * that case.
     */
    private void onFileSelected(Uri result) {
        log.debug("SupportCase mGetContent " + result);
        if (result != null)
            presenter.addAttachment(result);
    }


    /**
     * The presenter is told the new state before the UI changes. The serial-number row, its
     * divider and the contact fields are shown or hidden together.
     */
    private void onContactCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        hideKeyboard();
        presenter.setContactChecked(isChecked);
        if (isChecked) {
            speakerSerialNumberLine.setVisibility(View.VISIBLE);
            speakerSerialNumber.setVisibility(View.VISIBLE);
            contactView.setVisibility(View.VISIBLE);
        } else {
            speakerSerialNumberLine.setVisibility(View.GONE);
            speakerSerialNumber.setVisibility(View.GONE);
            contactView.setVisibility(View.GONE);
        }
    }

    private void onPrivacyCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        hideKeyboard();
        presenter.setPrivacyAccepted(isChecked);
    }

    /**
     * The position indexes the adapter. Rows that are not a SupportTypeItem are ignored, and the
     * list is not hidden here.
     */
    private void onSupportTypeClicked(AdapterView<?> parent, View view, int position, long id) {
        log.debug("SupportCase OnItemClick");
        Item item = typesAdapter.getItem(position);
        if (item instanceof SupportTypeItem) {
            log.debug("SupportCase OnItemClick: " + ((SupportTypeItem) item).getType());
            presenter.onSupportTypeSelected((SupportTypeItem)item);
        }
    }

    /**
     * The "support_toolbar" key must match the key read in onViewCreated; false hides the toolbar.
     */
    public static SupportFragment newInstanceWithoutToolbar() {

        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putBoolean("support_toolbar", false);
        fragment.setArguments(args);
        return fragment;
    }
    public static SupportFragment newInstanceWithToolbar() {

        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putBoolean("support_toolbar", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Name and email are checked on every keystroke in onTextChanged. Valid text is passed on, and
     * anything else is passed as null, so the presenter keeps only acceptable contact values.
     */
    private void setupInputListeners() {

        contactCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onContactCheckedChanged(buttonView, isChecked));

        contactName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs at least one letter in any script, and otherwise only letters, digits,
                // hyphens, spaces and apostrophes. "Anne-Marie O'Neil" passes; "123" fails because
                // it has no letter, and "Jo!" fails because of the "!".
                String nameRegx = "^(?=.*\\p{L})[\\p{L}0-9- ']+$"; // allows letters of multiple languages
                Pattern p = Pattern.compile(nameRegx);
                Matcher m = p.matcher(s);
                // An empty field fails even before the regex, so clearing the name sends null.
                boolean nameStatus = s.toString() != null && !s.toString().isEmpty() && m.matches();
                if (nameStatus) {
                    log.debug("SupportCase nameValid");
                    presenter.setContactName(s.toString());
                } else {
                    log.debug("SupportCase nameInvalid");
                    presenter.setContactName(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contactEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String emailRegx = "^(?!.*?[.]{2})[a-zA-Z0-9]+[a-zA-Z0-9+.\\_\\%\\-]*"+"@"+
                                   "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"+
                                   "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})*"+
                                   "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{1,25}"+
                                   "$";
                Pattern p = Pattern.compile(emailRegx);
                Matcher m = p.matcher(s);
                boolean emailStatus = s.toString() != null && !s.toString().isEmpty() && m.matches();
                if (emailStatus) {

                    log.debug("SupportCase emailValid");
                    presenter.setContactEmail(s.toString());
                } else {
                    log.debug("SupportCase emailInvalid");
                    presenter.setContactEmail(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty code is sent as null, not as an empty string; the phone number below
                // follows the same rule.
                if (s.toString() != null && !s.toString().isEmpty())
                    presenter.setPhoneCode(s.toString());
                else
                    presenter.setPhoneCode(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The watcher is added before this text is set, so the watcher fires and the presenter
        // receives the initial code without any typing.
        phoneCode.setText(R.string.sup_phone_code_hint);

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !s.toString().isEmpty())
                    presenter.setPhoneNumber(s.toString());
                else
                    presenter.setPhoneNumber(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Lets links in the checkbox label be tapped.
        privacyCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        privacyCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onPrivacyCheckedChanged(buttonView, isChecked));
    }

    private void updateToolbarVisibility() {
        supportToolBar.setVisibility(showToolbar? View.VISIBLE : View.GONE);
    }

    private void setupEnquiriesField() {
        enquiriesDescriptions.setTitle(R.string.sup_descriptions);
        enquiriesDescriptions.setEditTextHint(R.string.sup_enquiries_hint);
        enquiriesDescriptions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setEnquiryDescription(s.toString());
            }
        });
    }

    /**
     * Shows the generic "type of support" label until the presenter sets a specific title.
     */
    public void setDefaultSupportType() {
        supportTypeName.setText(R.string.sup_type_of_support);
    }

    /**
     * Shows the country name and gives the presenter only the code, so the presenter's value
     * follows whichever region was shown last.
     */
    public void updateRegion(String country, String countryCode) {
        log.debug("SupportCase updateUserRegion: " + country + " " + countryCode);
        regionText.setText(country);
        presenter.setCountryCode(countryCode);
    }

    //////////////// view interface impl ///////////

    @Override
    public void setSupportTypeTitle(int supportTypeStringResId) {
        supportTypeName.setText(supportTypeStringResId);
    }
    @Override
    public void showReportIssue() {
        // Each of the three show methods makes the scroll container visible and leaves exactly one
        // section visible.
        supportTypeScrollView.setVisibility(View.VISIBLE);
        reportIssueView.setVisibility(View.VISIBLE);
        hideGiveSuggestions();
        hideGeneralEnquiries();
    }

    /**
     * Works only after onViewCreated has registered getContent.
     */
    public void chooseImage() {
        getContent.launch("image/*");
    }
    public void chooseVideo() {
        getContent.launch("video/*");
    }

    //////////////// binding callback ////////////

    @OnClick(R.id.attach_file)
    public void addAttachment() {
        hideKeyboard();
        // Opens the attachment dialog on the activity's fragment manager; the keyboard is closed
        // first.
        AttachmentDialogFragment.showDialog(getActivity().getSupportFragmentManager());
    }


    @OnClick(R.id.region)
    public void chooseRegion() {
        hideKeyboard();
        RegionDialogFragment.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * show_less and show_all swap visibility, so only one of the two controls is visible at a
     * time.
     */
    @OnClick(R.id.show_less)
    public void hideSpeakerDetail() {
        hideKeyboard();
        speakerDetail.setVisibility(View.GONE);
        showAll.setVisibility(View.VISIBLE);
        showLess.setVisibility(View.GONE);
    }

    @OnClick(R.id.show_all)
    public void showSpeakerDetail() {
        hideKeyboard();
        speakerDetail.setVisibility(View.VISIBLE);
        showAll.setVisibility(View.GONE);
        showLess.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.support_type_name)
    public void showSupportTypeList() {
        hideKeyboard();
        viewEmptySpace.setVisibility(View.VISIBLE);
        // The overlay is made visible before the fade so the animation can be seen.
        TransitionUtil.fadeIn(viewEmptySpace);
        listSupportTypes.setVisibility(View.VISIBLE);

    }
    /**
     * Runs when the overlay behind the list is tapped and when the presenter calls it through the
     * view interface.
     */
    @Override
    @OnClick({R.id.view_empty_space}) // taps outside the support types list
    public void hideSupportTypesList() {
        listSupportTypes.setVisibility(View.GONE);
        TransitionUtil.fadeOut(viewEmptySpace);
        viewEmptySpace.setVisibility(View.GONE);
    }

    @Override
    public void refreshAttachmentList() {
        log.debug("SupportCase updateAttachmentFileList");
        attachmentAdapter.refreshFiles();
    }

    @OnClick(R.id.button_back)
    public void onButtonBackClicked() {
        requireActivity().onBackPressed();
    }

    /**
     * Debounced so that quick repeat taps do not submit twice. The loading overlay stays up until
     * onSubmitSucceeded hides it.
     */
    @OnClick(R.id.submit_support)
    public void submitSupportCase() {
        if (isClickAllowed()) {
            showLoading();
            presenter.submitSupportCase();
        }
    }

    @Override
    public void showGiveSuggestions() {
        supportTypeScrollView.setVisibility(View.VISIBLE);
        hideReportIssue();
        giveSuggestionsView.setVisibility(View.VISIBLE);
        hideGeneralEnquiries();
    }

    @Override
    public void showGeneralEnquiries() {
        supportTypeScrollView.setVisibility(View.VISIBLE);
        hideReportIssue();
        hideGiveSuggestions();
        generalEnquiriesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing flag counts as false, which means no toolbar.
        showToolbar = getArguments().getBoolean("support_toolbar", false);

        log = LoggerFactory.getLogger(SupportFragment.class.getName());
        log.debug("SupportCase onCreate");
        // Shows the keyboard and resizes the window so the form stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                                                   WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registered here, before the fragment reaches the started state, so the launcher is ready
        // before chooseImage or chooseVideo can run.
        getContent = registerForActivityResult(new ActivityResultContracts.GetContent(),
                                               result -> onFileSelected(result));

        // The presenter is initialised and loaded before the setup calls below, which read its
        // attachment files and attach listeners that write to it.
        presenter.init();
        presenter.loadData();

        updateToolbarVisibility();
        setupSupportTypes();
        setupDetailFields();
        setupSuggestionsField();
        setupEnquiriesField();
        loadUserRegion();
        setupInputListeners();
        // Submit starts disabled; only setSubmitEnabled turns it back on.
        submitSupport.setEnabled(false);
        setDefaultSupportType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_support;
    }

    @Override
    protected int getAnimationStyle() {
        return Integer.MIN_VALUE;
    }

    @Override
    public SupportPresenter createPresenter() {
        // The presenter is built with the hosting activity's device manager.
        return new SupportPresenter(baseActivity.getDeviceManager());
    }

    /**
     * Closes the overlay, then leaves the screen the same way the back button does.
     */
    @Override
    public void onSubmitSucceeded() {
        hideLoading();
        requireActivity().onBackPressed();
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        submitSupport.setEnabled(isEnabled);
    }

    /**
     * Fills the model, serial-number and firmware values that setupDetailFields leaves blank.
     */
    @Override
    public void updateSpeakerInformation(Speaker speaker) {
        log.debug("SupportCase updateConnectedSpeakerInformation");
        // Any model that isSp3994 does not recognise is shown with the LS50 label.
        speakerModel.setDataValue(Speaker.isSp3994(speaker.getModel()) ? R.string.sup_lsx : R.string.sup_ls_50);
        speakerSerialNumber.setDataValue(speaker.getSerialNumber());
        // The raw firmware version is shown in the form FirmwareUtils.formatVersion produces.
        firmwareVersion.setDataValue(FirmwareUtils.formatVersion(speaker.getFirmwareVersion()));
    }
}
