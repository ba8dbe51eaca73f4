package com.dravovex.integration.remotelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.discovery.AppUpnpService;
import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.ui.fragments.remotelibrary.RemoteLibraryFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.mediaserver.MediaServerStandIn;

/** The browse screen on the stand-in media server: list, root, folder, paging, a tapped track. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLibraryScreenTest {

    /** Host that hands the screen a player which keeps the queue it is given. */
    public static class Host extends AppCompatActivity implements RemoteLibraryFragment.PlayerProxyProvider {
        final List<AudioTrack> queue = new ArrayList<>();
        int played = -1;
        final PlayerProxy proxy = new PlayerProxy() {
            @Override
            public boolean playTracks(List<AudioTrack> tracks, int position) {
                queue.addAll(tracks);
                played = position;
                return true;
            }
        };

        @Override
        public PlayerProxy getPlayerProxy() {
            return proxy;
        }
    }

    static final MediaServerStandIn server = new MediaServerStandIn("Test Media Server", 0);
    AppUpnpService upnp;

    /** Starts the stand-in and the app's UPnP service pointed at it; waits for the device. */
    static AppUpnpService startUpnp(String... urls) throws Exception {
        System.setProperty("upnp.device.urls", String.join(",", urls));
        AppUpnpService upnp = new AppUpnpService();
        upnp.start();
        KefApplication.getInstance().setUpnpService(upnp);
        waitFor(() -> upnp.getRegistry().getRemoteDevices().size() == urls.length);
        return upnp;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(RemoteLibraryFragment.PAGE_SIZE_SETTING, "2");
        upnp = startUpnp(server.start());
    }

    @After
    public void tearDown() throws Exception {
        upnp.shutdown();
        server.stop();
        System.clearProperty(RemoteLibraryFragment.PAGE_SIZE_SETTING);
        System.clearProperty("upnp.device.urls");
    }

    @Test
    public void browsesTheServerPageByPageAndPlaysATappedTrack() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RemoteLibraryFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.list_remote_library);

        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        tap(list, 0);
        // root holds two albums and a folder; pages of two load as the list lays out
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        tap(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && text(list, 2).equals("Quiet River"));

        tap(list, 1);
        assertEquals(3, host.queue.size());
        assertEquals(1, host.played);
        assertEquals("Open Fields", host.queue.get(1).getName());
        try (InputStream in = new URL(host.queue.get(1).getUri()).openStream()) {
            assertEquals("RIFF", new String(in.readNBytes(4)));
        }
    }

    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((android.widget.TextView) holder.itemView.findViewById(R.id.text_remote_library_title)).getText().toString();
    }
}
