/*
 * Robolectric tests of the player overlay fragment inside MainActivity. Snapshots are fed in three
 * ways: through the activity's player proxy, straight into showSnapshot, or from a DrcSpeaker
 * reached over UPnP and the DRC port given as system properties. The tests check the rendered
 * title and logo, the playing-source tracker, the state kept across recreate, and the intent that
 * opens the player app. Settings lets system properties win over the bundled file, and every
 * property is cleared after each test.
 */
package com.dravovex.drc.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.TrackSource;
import com.dravovex.drc.DrcComponent;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.drc.model.SpotifyState;
import com.dravovex.ui.MainActivity;
import com.dravovex.util.Settings;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.speaker.drc.DrcSpeaker;

@RunWith(RobolectricTestRunner.class)
public class SpotifyPlayerOverlayFragmentTest {
    private ActivityController<MainActivity> controller;
    private SpotifyPlayerOverlayFragment fragment;

    /**
     * Only the state, elapsed time, track id, playing flag and title vary; artist and album are
     * fixed and the last field is empty.
     */
    private static DrcPlayerSnapshot snapshot(SpotifyState state, int elapsed, String trackId, boolean playing,
                                              String title) {
        return new DrcPlayerSnapshot(state, elapsed, trackId, playing, "Artist", "Album", title, "");
    }

    @Before
    public void setUp() {
        // Set before any activity is built; openButtonLaunchesThePlayerApp checks that the launch
        // intent targets this package.
        System.setProperty(DrcComponent.PLAYER_APP_PACKAGE, "org.example.player");
    }

    /** The main screen, whose player gets an ACTIVE snapshot: the panel takes the Spotify overlay. */
    private void openWithActiveSnapshot() {
        // setup drives the activity through create, start and resume, so the overlay container
        // exists before the snapshot arrives.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().getPlayerProxy().onSpotifySnapshotChanged(
                snapshot(SpotifyState.ACTIVE, 0, "track:1", true, "From arguments"));
        // The cast fails the test if an ACTIVE snapshot did not put this fragment type into the
        // container.
        fragment = (SpotifyPlayerOverlayFragment) overlay();
        // Runs the main-looper work the snapshot queued, so the fragment has rendered before the
        // test goes on.
        shadowOf(getMainLooper()).idle();
    }

    private Fragment overlay() {
        return controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.player_overlay_container);
    }

    @After
    public void tearDown() {
        // Clears every property any test here may set, including those only the speaker test uses,
        // so none reaches the next test.
        controller.pause().stop().destroy();
        System.clearProperty(DrcComponent.PLAYER_APP_PACKAGE);
        System.clearProperty(DrcComponent.DRC_PORT);
        System.clearProperty(Settings.UPNP_DEVICE_URLS);
    }

    @Test
    public void speakersActiveSessionTakesThePanelAndNextMovesIt() throws Exception {
        // The speaker and its start call both use port 0 for free ports. start returns the device
        // URL list the app is told to add, and the DRC port is passed on its own.
        DrcSpeaker speaker = new DrcSpeaker(0);
        System.setProperty(Settings.UPNP_DEVICE_URLS, speaker.start(0));
        System.setProperty(DrcComponent.DRC_PORT, String.valueOf(speaker.getDrc().getPort()));
        try {
            // Built after the properties are set, so startup sees them.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            speaker.getDrc().setActive(true);
            // Waits for both the fragment type and a non-empty title, because the container can
            // hold the overlay before a snapshot has filled in its text.
            waitFor(() -> overlay() instanceof SpotifyPlayerOverlayFragment && text(overlay(), R.id.text_song_title).length() > 0);
            String firstTitle = text(overlay(), R.id.text_song_title).toString();
            String firstTrack = speaker.getDrc().getCurrentTrackId();
            // Pressing next must change both the speaker's current track and the rendered title,
            // which ties the UI to the session's state.
            overlay().getView().findViewById(R.id.button_play_next).performClick();
            waitFor(() -> !firstTrack.equals(speaker.getDrc().getCurrentTrackId())
                    && !firstTitle.equals(text(overlay(), R.id.text_song_title).toString()));
        } finally {
            // Runs even when a wait times out, so the speaker's ports are released.
            speaker.stop();
        }
    }

    private TrackSource playingSource() {
        return KefApplication.getPlayingSourceTracker().getPlayingSource();
    }

    @Test
    public void snapshotsFromThePlayerRenderActiveAndIdleClears() throws InterruptedException {
        openWithActiveSnapshot();
        controller.get().getPlayerProxy().onSpotifySnapshotChanged(
                snapshot(SpotifyState.ACTIVE, 3, "track:2", true, "Quiet Packets"));
        waitForTitle("Quiet Packets");
        // An ACTIVE snapshot with a track id marks SPOTIFY as the playing source and shows the
        // logo.
        assertEquals(TrackSource.SPOTIFY, playingSource());
        assertEquals(View.VISIBLE, fragment.mMiniPlayer.findViewById(R.id.image_spotify_logo).getVisibility());

        // An IDLE snapshot with a null track and title must blank both text fields and make the
        // logo INVISIBLE, which keeps its layout space.
        controller.get().getPlayerProxy().onSpotifySnapshotChanged(snapshot(SpotifyState.IDLE, 0, null, false, null));
        waitForTitle("");
        assertEquals("", text(fragment, R.id.text_artist_and_album_name).toString());
        assertEquals(View.INVISIBLE, fragment.mMiniPlayer.findViewById(R.id.image_spotify_logo).getVisibility());
    }

    @Test
    public void unknownStateThrows() {
        openWithActiveSnapshot();
        // showSnapshot rejects a snapshot with a null state by throwing IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> fragment.showSnapshot(snapshot(null, 0, "t", true, "x")));
    }

    @Test
    public void withoutTrackIdElapsedTimeDecidesThePlayingSource() {
        openWithActiveSnapshot();
        // The track id "empty" counts as having no id, so the elapsed time decides: moving from 10
        // to 11 counts as playing, and after the delayed work runs within 1200 ms the source is
        // SPOTIFY.
        fragment.showSnapshot(snapshot(SpotifyState.ACTIVE, 10, "empty", false, "A"));
        fragment.showSnapshot(snapshot(SpotifyState.ACTIVE, 11, "empty", false, "A"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(TrackSource.SPOTIFY, playingSource());

        // A null id with elapsed time still at 11 shows no progress, so the source goes back to
        // null.
        fragment.showSnapshot(snapshot(SpotifyState.ACTIVE, 11, null, false, "A"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(playingSource());
    }

    @Test
    public void restoredSnapshotWinsOverTheArgumentOne() {
        openWithActiveSnapshot();
        // The fragment was created with the "From arguments" snapshot. After recreate it must show
        // the later one, so the shown snapshot outlives the instance.
        fragment.showSnapshot(snapshot(SpotifyState.ACTIVE, 5, "track:3", true, "Port Of Call"));
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        // recreate replaces the activity and its fragments, so the new fragment is looked up
        // again.
        SpotifyPlayerOverlayFragment restored = (SpotifyPlayerOverlayFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.player_overlay_container);
        assertEquals("Port Of Call", text(restored, R.id.text_song_title).toString());
    }

    @Test
    public void openButtonLaunchesThePlayerApp() {
        openWithActiveSnapshot();
        // The click must start an activity whose intent package is the value of PLAYER_APP_PACKAGE
        // set in setUp.
        fragment.getView().findViewById(R.id.button_open_spotify).performClick();
        Intent intent = shadowOf(controller.get().getApplication()).getNextStartedActivity();
        assertEquals("org.example.player", intent.getPackage());
    }

    /**
     * Sleeps 50 ms before each idle of the main looper and fails after 15 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Fails with a ClassCastException or NullPointerException if the id is missing or is not a
     * TextView.
     */
    private static CharSequence text(Fragment overlay, int id) {
        return ((TextView) overlay.getView().findViewById(id)).getText();
    }

    /**
     * Reads the title from the fragment captured in openWithActiveSnapshot, not from whatever the
     * container currently holds, and gives up after 5 seconds.
     */
    private void waitForTitle(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!title.equals(text(fragment, R.id.text_song_title).toString())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
