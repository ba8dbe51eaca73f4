/*
 * Collects a support form into fields, one setter per input, and after each change recomputes
 * whether submit is enabled for the chosen type. The connected speaker and a list of attachment
 * URIs are kept alongside the form. Submitting builds a multipart form on an I/O thread from the
 * fields that are set, the speaker, app, OS and device details and each attachment's bytes. It
 * posts the form to the support server and reads back a case id, then reports success to the view
 * on the main thread, or shows a toast on failure.
 */
package com.dravovex.ui.presenters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.Speaker;
import com.dravovex.persistence.interactors.IDeviceManager;
import com.dravovex.ui.adapters.navbar.SupportTypeItem;
import com.dravovex.ui.views.ISupportView;
import com.dravovex.util.Settings;
import com.dravovex.util.ToastUtils;
import com.google.gson.JsonParser;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the support form's state, enables submit once the form is complete for the chosen type,
 * and sends the case with its attachments to the support server.
 */
public class SupportPresenter extends BasePresenter<ISupportView> {
    private static final Logger log = LoggerFactory.getLogger(SupportPresenter.class);

    private final IDeviceManager deviceManager;
    /**
     * The application context is used for the content resolver and package info, so it does not
     * depend on the attached view.
     */
    private final Context context = KefApplication.getAppContext();
    /**
     * Kept in the order added and sent in that order. Adding the same URI twice sends it twice.
     */
    private final List<Uri> attachmentFiles = new ArrayList<>();
    private Speaker speaker;
    /**
     * One of "reportIssues", "giveSuggestions" or "generalEnquiries" once a type is chosen, and
     * null before that.
     */
    private String type;
    private String issueEncountered;
    private String stepsToReproduce;
    private String suggestionDescription;
    private String enquiryDescription;
    private boolean contactChecked;
    private String contactName;
    private String contactEmail;
    private String phoneCode;
    private String phoneNumber;
    private boolean privacyAccepted;
    private String countryCode;

    public SupportPresenter(IDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /** Starts an empty form: no type, no fields, no attachments. */
    public void init() {
        attachmentFiles.clear();
        type = issueEncountered = stepsToReproduce = suggestionDescription = enquiryDescription = null;
        contactName = contactEmail = phoneCode = phoneNumber = countryCode = null;
        // speaker is not reset here; it is set only by loadData.
        contactChecked = privacyAccepted = false;
    }

    /** Shows the connected speaker's details, when a speaker is connected. */
    public void loadData() {
        speaker = deviceManager.getCurrentSpeaker();
        if (speaker != null && getView() != null) {
            getView().updateSpeakerInformation(speaker);
        }
    }

    public List<Uri> getAttachmentFiles() {
        // This is the presenter's own list, so changes made through it skip refreshAttachmentList.
        return attachmentFiles;
    }

    public void addAttachment(Uri file) {
        attachmentFiles.add(file);
        if (getView() != null) {
            getView().refreshAttachmentList();
        }
    }

    public void removeAttachment(Uri file) {
        // Removes only the first equal URI.
        attachmentFiles.remove(file);
        if (getView() != null) {
            getView().refreshAttachmentList();
        }
    }

    /** The file's name as its provider gives it, else the last part of its path. */
    public String getFileName(Uri file) {
        // Only the display name column is asked for. try-with-resources closes the cursor and
        // accepts a null one.
        try (Cursor cursor = context.getContentResolver().query(file,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // Used when the provider returns no cursor or no row.
        return file.getLastPathSegment();
    }

    public void onSupportTypeSelected(SupportTypeItem item) {
        type = item.getType();
        ISupportView view = getView();
        view.setSupportTypeTitle(item.getTitleResId());
        // Any type other than the first two shows the general enquiry form.
        switch (type) {
            case "reportIssues":
                view.showReportIssue();
                break;
            case "giveSuggestions":
                view.showGiveSuggestions();
                break;
            default:
                view.showGeneralEnquiries();
                break;
        }
        view.hideSupportTypesList();
        updateSubmit();
    }

    public void setIssueEncountered(String text) {
        issueEncountered = text;
        updateSubmit();
    }

    public void setStepsToReproduce(String text) {
        stepsToReproduce = text;
        updateSubmit();
    }

    public void setSuggestionDescription(String text) {
        suggestionDescription = text;
        updateSubmit();
    }

    public void setEnquiryDescription(String text) {
        enquiryDescription = text;
        updateSubmit();
    }

    public void setContactChecked(boolean checked) {
        contactChecked = checked;
        updateSubmit();
    }

    /** Null when the name is not valid. */
    public void setContactName(String name) {
        contactName = name;
        updateSubmit();
    }

    /** Null when the e-mail is not valid. */
    public void setContactEmail(String email) {
        contactEmail = email;
        updateSubmit();
    }

    public void setPhoneCode(String code) {
        phoneCode = code;
        updateSubmit();
    }

    public void setPhoneNumber(String number) {
        phoneNumber = number;
        updateSubmit();
    }

    public void setPrivacyAccepted(boolean accepted) {
        privacyAccepted = accepted;
        updateSubmit();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        updateSubmit();
    }

    private static boolean given(String text) {
        // Null, empty and whitespace-only text all count as missing.
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Complete: a type with its own fields, privacy accepted, and, when contact is asked for, a
     * valid name and e-mail and a phone code and number.
     */
    private boolean isComplete() {
        // An unknown or null type is never complete. For example, giveSuggestions with a
        // suggestion of "  " gives false.
        boolean typeFields = "reportIssues".equals(type) ? given(issueEncountered) && given(stepsToReproduce)
                : "giveSuggestions".equals(type) ? given(suggestionDescription)
                : "generalEnquiries".equals(type) && given(enquiryDescription);
        // With contact unchecked, the name, e-mail and phone fields are not required.
        boolean contact = !contactChecked
                || given(contactName) && given(contactEmail) && given(phoneCode) && given(phoneNumber);
        return typeFields && contact && privacyAccepted;
    }

    private void updateSubmit() {
        if (getView() != null) {
            // Called after every setter and after a type change, so the button always reflects the
            // current fields.
            getView().setSubmitEnabled(isComplete());
        }
    }

    public void submitSupportCase() {
        // The network call runs on an I/O thread, and both outcomes are handled on the main
        // thread.
        Single.fromCallable(this::postCase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(caseId -> {
                    log.info("Support case {} submitted", caseId);
                    if (getView() != null) {
                        getView().onSubmitSucceeded();
                    }
                }, error -> {
                    log.warn("Support case not submitted", error);
                    // The toast needs no view, so a failure is shown even after the view has left.
                    ToastUtils.show(R.string.sup_submit_failed);
                });
    }

    private String postCase() throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // add skips null values, so unset fields are left out of the form rather than sent empty.
        add(body, "type", type);
        if ("reportIssues".equals(type)) {
            add(body, "issueEncountered", issueEncountered);
            add(body, "stepsToReproduce", stepsToReproduce);
        } else {
            // For a general enquiry, and for any other non-report type, the enquiry text is sent.
            add(body, "description", "giveSuggestions".equals(type) ? suggestionDescription : enquiryDescription);
        }
        add(body, "contact", String.valueOf(contactChecked));
        if (contactChecked) {
            add(body, "name", contactName);
            add(body, "email", contactEmail);
            // Code and number are joined with one space: "+1" and "555" give "+1 555".
            add(body, "phone", phoneCode + " " + phoneNumber);
        }
        add(body, "privacyAccepted", String.valueOf(privacyAccepted));
        add(body, "countryCode", countryCode);
        // Speaker details come from the last loadData; with no connected speaker they are left
        // out.
        if (speaker != null) {
            add(body, "speakerModel", speaker.getModel());
            add(body, "speakerSerialNumber", speaker.getSerialNumber());
            add(body, "firmwareVersion", speaker.getFirmwareVersion());
        }
        try {
            add(body, "appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info is missing, appVersion is left out and the case is still sent.
            log.debug("No package info", e);
        }
        add(body, "osVersion", Build.VERSION.RELEASE);
        add(body, "deviceName", Build.MANUFACTURER + " " + Build.MODEL);
        ContentResolver resolver = context.getContentResolver();
        // Each attachment is read fully into memory. It is sent as "attachment" with its file
        // name, and as application/octet-stream when the resolver knows no type.
        for (Uri file : attachmentFiles) {
            String mime = resolver.getType(file);
            try (InputStream in = resolver.openInputStream(file)) {
                body.addFormDataPart("attachment", getFileName(file),
                        RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), readAll(in)));
            }
        }
        // The base URL comes from settings, with "/cases" appended.
        Request request = new Request.Builder().url(Settings.get("support.server.url", null) + "/cases").post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is read before the status check so that a refusal carries the server's text
            // in its exception.
            String answer = response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException("Support server refused the case: " + response.code() + " " + answer);
            }
            // The answer must be a JSON object with a caseId string. Any other shape throws and
            // ends in the failure toast.
            return JsonParser.parseString(answer).getAsJsonObject().get("caseId").getAsString();
        }
    }

    private static void add(MultipartBody.Builder body, String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, value);
        }
    }

    /**
     * Copies the stream in 8 KiB chunks until read returns -1. The caller's try block closes the
     * stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
