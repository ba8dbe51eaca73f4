package com.dravovex.integration.remotelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.discovery.AppUpnpService;
import com.dravovex.ui.MainActivity;
import com.dravovex.util.Settings;


import org.jupnp.support.model.TransportState;

import standin.speaker.StandInSpeaker;
import com.dravovex.ui.fragments.remotelibrary.RemoteLibraryFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.mediaserver.MediaServerStandIn;

/** The drawer's remote library on the stand-in media server: list, root, folder, paging, a tapped track plays on the stand-in speaker. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLibraryScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    final StandInSpeaker speaker = new StandInSpeaker();

    static final MediaServerStandIn server = new MediaServerStandIn("Test Media Server", 0);

    /** Starts the stand-in and the app's UPnP service pointed at it; waits for the device. */
    static AppUpnpService startUpnp(String... urls) throws Exception {
        // Joins the URLs with commas into the device URL property, starts a new service and
        // installs it on the application. It then blocks until the registry knows exactly as many
        // remote devices as URLs were given; two URLs, for example, need two registered devices.
        System.setProperty(Settings.UPNP_DEVICE_URLS, String.join(",", urls));
        AppUpnpService upnp = new AppUpnpService();
        upnp.start();
        KefApplication.getInstance().setUpnpService(upnp);
        waitFor(() -> upnp.getRegistry().getRemoteDevices().size() == urls.length);
        return upnp;
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds in all, idling the main looper
     * after each sleep. The final assertTrue checks the condition once more, so a condition that
     * turns true in the last round still passes.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        // The page size of two is set before the activity is built, so a level of three entries
        // needs a second page.
        System.setProperty(RemoteLibraryFragment.PAGE_SIZE_SETTING, "2");
        // The speaker is started first and listed before the server, and the property is set
        // before setup() builds the activity.
        System.setProperty(Settings.UPNP_DEVICE_URLS, speaker.start(0) + "," + server.start());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.getCurrentSpeakerIdentifier() != null);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        speaker.stop();
        server.stop();
        System.clearProperty(RemoteLibraryFragment.PAGE_SIZE_SETTING);
        System.clearProperty(Settings.UPNP_DEVICE_URLS);
    }

    @Test
    public void browsesTheServerPageByPageAndPlaysATappedTrack() throws Exception {
        activity.findViewById(R.id.layout_remote_library).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list_remote_library);

        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at a fixed 480 by 1600, so that
        // findViewHolderForAdapterPosition finds holders for its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        tap(list, 0);
        // root holds two albums and a folder; pages of two load as the list lays out
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Opens the first root entry. The wait holds until its three rows are loaded and the third
        // reads Quiet River, which with pages of two needs the second page.
        tap(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && text(list, 2).equals("Quiet River"));

        // Tapping the second row must send a URI ending in /media/t2.wav to the speaker and leave
        // it PLAYING.
        tap(list, 1);
        waitFor(() -> speaker.getTransport().getMediaInfo(null).getCurrentURI().endsWith("/media/t2.wav")
                && speaker.getTransport().getTransportInfo(null).getCurrentTransportState() == TransportState.PLAYING);
        // Next goes through the activity's player proxy and shows on the speaker as a URI ending
        // in t3.wav.
        activity.getPlayerProxy().playNext();
        waitFor(() -> speaker.getTransport().getMediaInfo(null).getCurrentURI().endsWith("/media/t3.wav"));
        // Opening the current URI shows that the server really serves the file: a WAV stream
        // starts with the four bytes RIFF.
        try (InputStream in = new URL(speaker.getTransport().getMediaInfo(null).getCurrentURI()).openStream()) {
            assertEquals("RIFF", new String(in.readNBytes(4)));
        }
    }

    /**
     * Lays the list out again before each tap, since earlier taps change its contents. It then
     * clicks the row's item view and idles the main looper so the click is handled.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecyclerView list, int position) {
        // The holder is null while the row is not laid out; returning an empty string lets waitFor
        // keep polling instead of failing with a NullPointerException.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((android.widget.TextView) holder.itemView.findViewById(R.id.text_remote_library_title)).getText().toString();
    }
}
