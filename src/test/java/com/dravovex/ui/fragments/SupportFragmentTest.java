/*
 * Exercises SupportFragment, opened from MainActivity's drawer, against a SupportServer. The
 * server's URL sits in the "support.server.url" system property, and its cases land in a temporary
 * folder, so a submission can be checked as files on disk: case.properties plus its attachments
 * under a CASE-n folder. open() builds the activity, sets a current Speaker, taps the settings
 * item and runs the looper for two seconds. Every helper after that (click, type, chooseType,
 * attach) idles the main looper, so validation and listeners settle before the next assertion
 * reads the submit button. The controller exists only after open(), which is why stopServer checks
 * it for null.
 */
package com.dravovex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.application.Preferences;
import com.dravovex.domain.Speaker;
import com.dravovex.ui.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.support.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {
    /**
     * The rule gives each test its own folder and deletes it afterwards, so case numbering
     * restarts at CASE-1 in every test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private SupportServer server;
    private File store;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View root;

    @Before
    public void startServer() throws Exception {
        store = tmp.newFolder("cases");
        // The server is assigned and started in one expression. The URL that start(0) returns
        // becomes the property value, so it must be in place before open() builds the activity.
        System.setProperty("support.server.url", (server = new SupportServer(store)).start(0));
    }

    @After
    public void stopServer() throws Exception {
        // The controller stays null until open() runs, and destroying the activity before the
        // server stops ends any request still pending.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("support.server.url");
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The speaker's fields feed the form. The model appears on screen with a descriptive
        // prefix, and the serial number is sent as speakerSerialNumber, as the first test checks.
        Speaker speaker = new Speaker();
        speaker.setIdentifier("uuid-1");
        speaker.setModel("SP3994");
        speaker.setSerialNumber("SN-42");
        speaker.setVersion("4.2.1");
        // This is set before the settings tap, so the speaker is already current when the fragment
        // is created.
        activity.getDeviceManager().setCurrentSpeaker(speaker);
        activity.findViewById(R.id.layout_settings).performClick();
        idle();
        root = support().getView();
        // idleFor moves the looper clock forward by two seconds and runs every delayed task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the submit debounce
    }

    private SupportFragment support() {
        return (SupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Opens the type picker by tapping the type name, then clicks the row at the position, passing
     * the position as both position and id. In these tests, 0 is a reported issue, 1 a suggestion
     * and 2 an enquiry.
     */
    private void chooseType(int position) {
        click(R.id.support_type_name);
        ListView list = root.findViewById(R.id.list_support_types);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private void type(int id, String text) {
        View view = root.findViewById(id);
        (view instanceof EditText ? (EditText) view : (EditText) view.findViewById(R.id.edit_text)).setText(text);
        idle();
    }

    private boolean submitEnabled() {
        return root.findViewById(R.id.submit_support).isEnabled();
    }

    /**
     * The choice is the dialog row, where 0 asks for an image and 1 for a video, as the MIME types
     * in attachmentsAreListedAndRemoved show. The recorded picker intent is answered with
     * RESULT_OK and the file URI, then returned so the caller can check its type.
     */
    private Intent attach(int choice, Uri file) {
        click(R.id.attach_file);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        idle();
        return picker;
    }

    /**
     * Unlike the other files' waits, this one never fails. It gives up after 100 rounds of 50 ms,
     * about 5 seconds, so the caller must assert afterwards.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void reportedIssueWithImageReachesServerAndScreenCloses() throws Exception {
        open();
        // A model row holds its text in a data_value child.
        assertEquals("Compact speaker (SP3994)", ((TextView) root.findViewById(R.id.speaker_model).findViewById(R.id.data_value)).getText().toString());
        chooseType(0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.report_issue_view).getVisibility());
        type(R.id.issue_encountered, "No sound");
        type(R.id.steps_to_reproduce, "Press play");
        File image = tmp.newFile("photo.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        attach(0, Uri.fromFile(image));
        // Type and fields are complete, yet submit stays off until the privacy box is ticked.
        assertFalse(submitEnabled());
        click(R.id.privacy_checkbox);
        assertTrue(submitEnabled());
        click(R.id.submit_support);
        // A successful submission removes the fragment from content_frame, so support() returning
        // null marks the end.
        waitFor(() -> support() == null);
        assertNull(support());
        Properties fields = new Properties();
        // CASE-1 is the first case number in the empty store, and the attached photo lands beside
        // case.properties.
        try (FileInputStream in = new FileInputStream(new File(store, "CASE-1/case.properties"))) {
            fields.load(in);
        }
        assertEquals("reportIssues", fields.getProperty("type"));
        assertEquals("No sound", fields.getProperty("issueEncountered"));
        assertEquals("Press play", fields.getProperty("stepsToReproduce"));
        assertEquals("SN-42", fields.getProperty("speakerSerialNumber"));
        // The country code comes from the default US locale, as
        // savedCountryWinsOverTheLocaleWhichIsSavedOtherwise also shows.
        assertEquals("US", fields.getProperty("countryCode"));
        assertEquals(3, Files.readAllBytes(new File(store, "CASE-1/photo.png").toPath()).length);
    }

    @Test
    public void submitNeedsTheChosenTypesFieldsAndPrivacy() {
        open();
        click(R.id.privacy_checkbox);
        type(R.id.suggestions_descriptions, "More colours");
        assertFalse(submitEnabled()); // no type chosen yet
        chooseType(1);
        assertTrue(submitEnabled());
        chooseType(2);
        assertFalse(submitEnabled()); // enquiry description still empty
        type(R.id.enquiries_descriptions, "Where to buy?");
        assertTrue(submitEnabled());
        chooseType(0);
        type(R.id.issue_encountered, "No sound");
        assertFalse(submitEnabled()); // steps missing
        type(R.id.steps_to_reproduce, "Press play");
        assertTrue(submitEnabled());
        click(R.id.privacy_checkbox);
        assertFalse(submitEnabled());
    }

    @Test
    public void contactFieldsAreCheckedOnlyWhenContactIsTicked() {
        open();
        chooseType(1);
        type(R.id.suggestions_descriptions, "More colours");
        click(R.id.privacy_checkbox);
        click(R.id.contact_checkbox);
        assertEquals(View.VISIBLE, root.findViewById(R.id.contact_view).getVisibility());
        type(R.id.contact_name, "123");
        type(R.id.contact_email, "ann@example.org");
        type(R.id.phone_number, "5550100");
        assertFalse(submitEnabled()); // a name needs a letter
        type(R.id.contact_name, "Ann O'Neil");
        assertTrue(submitEnabled());
        type(R.id.contact_email, "ann@@example");
        assertFalse(submitEnabled());
        type(R.id.contact_email, "");
        assertFalse(submitEnabled());
        type(R.id.contact_email, "ann@example.org");
        type(R.id.phone_code, "");
        assertFalse(submitEnabled());
        click(R.id.contact_checkbox);
        assertTrue(submitEnabled());
    }

    @Test
    public void attachmentsAreListedAndRemoved() throws Exception {
        open();
        chooseType(0);
        // The MIME type of each picker intent shows which dialog row asks for which kind of file.
        assertEquals("video/*", attach(1, Uri.fromFile(tmp.newFile("clip.mp4"))).getType());
        assertEquals("image/*", attach(0, Uri.fromFile(tmp.newFile("shot.png"))).getType());
        RecyclerView list = root.findViewById(R.id.attachment_view);
        // Without a measure and layout pass, the RecyclerView has no child rows, so getChildAt
        // would return null. The 1000 by 1000 layout leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("clip.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.text_file_name)).getText().toString());
        // Removing the first row leaves the image as the only attachment, and the name is read
        // through the presenter, since the list is not laid out again.
        list.getChildAt(0).findViewById(R.id.button_remove).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("shot.png", support().presenter.getFileName(support().presenter.getAttachmentFiles().get(0)));
    }

    @Test
    public void savedCountryWinsOverTheLocaleWhichIsSavedOtherwise() {
        // On the first open nothing is saved, so the region shows the locale's country and the
        // code "US" is saved. The second open, after France and FR are saved, shows the saved
        // country instead.
        open();
        assertEquals("United States", ((TextView) root.findViewById(R.id.region_text)).getText().toString());
        assertEquals("US", Preferences.getUserCountryCode());
        Preferences.setUserCountry("France");
        Preferences.setUserCountryCode("FR");
        open();
        assertEquals("France", ((TextView) root.findViewById(R.id.region_text)).getText().toString());
    }

    @Test
    public void refusedCaseKeepsTheFormAndTellsTheUser() throws Exception {
        // The finally block restores the US locale, so later tests in the same JVM see the default
        // again.
        Locale.setDefault(new Locale("en")); // no country: the server refuses the case
        try {
            open();
            chooseType(2);
            type(R.id.enquiries_descriptions, "Where to buy?");
            click(R.id.privacy_checkbox);
            click(R.id.submit_support);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("The case could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
            assertNotNull(support());
            // A refused case leaves no CASE folder in the store, while the fragment stays open for
            // another try.
            assertEquals(0, store.list((d, n) -> n.startsWith("CASE")).length);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}
