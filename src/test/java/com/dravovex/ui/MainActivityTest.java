/*
 * Drives MainActivity under Robolectric against a StandInSpeaker. setUp stores the URL returned by
 * speaker.start(0) in the Settings.UPNP_DEVICE_URLS system property before the activity is built,
 * then blocks until the activity reports a current speaker identifier, so every test begins with a
 * speaker attached. Work from the speaker arrives on other threads, so the waits poll wall-clock
 * time while draining Robolectric's paused main looper. tearDown reverses setUp in order: the
 * activity lifecycle first, then the speaker, then the property.
 */
package com.dravovex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.drc.ui.SpotifyPlayerOverlayFragment;
import com.dravovex.ui.fragments.PlayerOverlayFragment;
import com.dravovex.ui.fragments.SupportFragment;
import com.dravovex.ui.fragments.remotelibrary.RemoteLibraryFragment;
import com.dravovex.util.Settings;

import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.speaker.StandInSpeaker;

/** The main screen on the stand-in speaker: start, drawer, volume panel, connection state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a fresh test object for each test method, so each test gets its own speaker
     * instance, started in setUp and stopped in tearDown.
     */
    private final StandInSpeaker speaker = new StandInSpeaker();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The condition is checked before any sleep, so a condition that is already true returns at
     * once. Otherwise it sleeps 50 ms and idles the looper between checks, failing with the
     * description once 20 seconds pass; a condition that turns true after about 300 ms ends after
     * roughly six rounds.
     */
    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Robolectric runs queued main-thread work only when the looper is idled, so without
            // this, callbacks posted by the speaker's threads would never reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        // The property must be set before buildActivity, because setup() runs the activity's
        // creation right away.
        System.setProperty(Settings.UPNP_DEVICE_URLS, speaker.start(0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Every test assumes the player is attached to the speaker, so setup fails here, with this
        // message, if that never happens.
        waitFor(() -> activity.getCurrentSpeakerIdentifier() != null, "the speaker");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        speaker.stop();
        System.clearProperty(Settings.UPNP_DEVICE_URLS);
    }

    /**
     * Returns null when nothing occupies the container, which makes the instanceof checks fail
     * rather than throw.
     */
    private Fragment fragmentIn(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private void tapDrawerItem(int id) {
        // The click alone does not finish the section change, because the panel needs looper time
        // and drawn frames to settle.
        activity.findViewById(id).performClick();
        // the sliding panel settles as frames are drawn
        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so this relies on setup() having
        // laid out the decor view.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames of 50 ms each advance the looper clock by 2 seconds, drawing the window
        // after every step.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
    }

    @Test
    public void startShowsThePlayerOverlayConnectedToTheSpeaker() {
        assertTrue(fragmentIn(R.id.player_overlay_container) instanceof PlayerOverlayFragment);
        assertEquals(StandInSpeaker.UDN_ID, activity.getCurrentSpeakerIdentifier());
        assertTrue(activity.isPlayerVisible());
    }

    @Test
    public void eachDrawerItemOpensItsSection() {
        // For these items, the test checks only that the drawer's radio group marks the tapped
        // item as checked.
        int[] absent = {R.id.layout_home, R.id.layout_library, R.id.layout_favorites, R.id.layout_recent,
                R.id.layout_playlists, R.id.layout_tidal};
        for (int id : absent) {
            tapDrawerItem(id);
            assertEquals(id, activity.mSideMenuRadioGroup.getCheckedRadioButtonId());
        }
        tapDrawerItem(R.id.layout_remote_library);
        assertTrue(fragmentIn(R.id.content_frame) instanceof RemoteLibraryFragment);
        tapDrawerItem(R.id.layout_settings);
        assertTrue(fragmentIn(R.id.content_frame) instanceof SupportFragment);
        tapDrawerItem(R.id.layout_spotify);
        assertTrue(fragmentIn(R.id.player_overlay_container) instanceof SpotifyPlayerOverlayFragment);
        tapDrawerItem(R.id.layout_kef_remote);
        assertFalse(activity.isPlayerVisible());

        tapDrawerItem(R.id.layout_news);
        // Robolectric records started activities instead of starting them, so the intent is read
        // back and NewsActivity is built from it by hand to check its toolbar title.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        assertEquals(news.getString(R.string.drawer_news), news.mToolbar.getTitle().toString());
    }

    @Test
    public void volumePanelFollowsTheSpeakersVolume() throws Exception {
        // The volume is set on the speaker's rendering service directly, with a null instance id,
        // so the change reaches the activity only as an event from the speaker, as the wait for
        // the text 37 shows.
        speaker.getRendering().setVolume(null, "Master", new UnsignedIntegerTwoBytes(37));
        waitFor(() -> "37".equals(((TextView) activity.findViewById(R.id.text_volume_level)).getText().toString()),
                "the volume text");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_volume_panel).getVisibility());
        assertEquals(37, activity.mProgressBarVolumeLevel.getProgress());
    }

    @Test
    public void speakerGoingOfflineShowsTheConnectionLostDialogAndTheErrorIcon() throws Exception {
        // The dialog is found by its fragment tag, and the overlay's speaker icon is matched by
        // the drawable resource it was created from.
        speaker.setOffline(true);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NavbarToolbarIconControllerDialog") != null,
                "the connection lost dialog");
        PlayerOverlayFragment overlay = (PlayerOverlayFragment) fragmentIn(R.id.player_overlay_container);
        assertNotNull(overlay);
        assertEquals(R.drawable.image_player_speaker_error,
                shadowOf(overlay.getView().<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                        .findItem(R.id.action_speaker).getIcon()).getCreatedFromResId());
    }
}
