/*
 * Runs PlayerOverlayFragment inside MainActivity against a StandInSpeaker. setUp builds three
 * REMOTE_LIBRARY tracks, opens the main screen, waits for a speaker identifier and plays the
 * tracks from index 0 through the activity's PlayerProxy. It then waits until the speaker's
 * transport reports PLAYING and the song seek bar is enabled. Tests act on the overlay's views or
 * on the proxy and read the outcome back from the speaker's transport and rendering services, so
 * each check passes through the proxy to the speaker and back into the views. Two tests tear down
 * the activity and launch a new one, using launchMainScreen when playback must not restart.
 */
package com.dravovex.ui.fragments.player_overlay;

import static android.os.Looper.getMainLooper;
import static com.dravovex.playback.SpeakerPlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.Speaker;
import com.dravovex.domain.TrackMetadata;
import com.dravovex.domain.TrackSource;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.playback.player.queue.PlaybackQueue;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.ui.fragments.PlayerOverlayFragment;
import com.dravovex.ui.MainActivity;
import com.dravovex.ui.adapters.navbar.HeaderItem;
import com.dravovex.ui.adapters.navbar.SpeakerItem;
import com.dravovex.ui.widgets.LazyToggleButton;
import com.dravovex.ui.widgets.ToggleImageButton;
import com.dravovex.util.Settings;

import org.jupnp.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.speaker.StandInSpeaker;

/**
 * The player overlay in the main screen, on its player with the stand-in speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerOverlayTest {

    /**
     * The field is not final because favouriteIsStoredAndKeptAcrossARestart replaces it with a new
     * instance. tearDown stops whichever instance is current.
     */
    private StandInSpeaker speaker = new StandInSpeaker();
    private PlayerProxy proxy;
    private ActivityController<MainActivity> activity;
    private PlayerOverlayFragment overlay;
    /**
     * Filled once per test in setUp. Favourite and playback checks use these same objects.
     */
    private final List<AudioTrack> tracks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Settings.UPNP_DEVICE_URLS, speaker.start(0));
        for (int i = 1; i <= 3; i++) {
            AudioTrack track = new AudioTrack();
            track.setId(i);
            track.setName("Track " + i);
            track.setArtistName("Artist");
            track.setAlbumName("Album");
            track.setSource(TrackSource.REMOTE_LIBRARY);
            track.setStreamUrl("http://127.0.0.1:9/music/track" + i + ".mp3");
            track.setDuration(100);
            // The MIME type given here is what the overlay's file-type text shows.
            track.setMetadata(new TrackMetadata("audio/mpeg", 128000, 44100, 2, 16));
            tracks.add(track);
        }
        startMainScreen();
    }

    /** Opens the main screen, waits for its player to reach the speaker and plays the tracks. */
    private void startMainScreen() throws InterruptedException {
        launchMainScreen();
        waitFor(() -> activity.get().getCurrentSpeakerIdentifier() != null, "speaker attached");
        // playTracks reports success as a boolean, so a refused request fails here instead of
        // timing out in the wait below.
        assertTrue(proxy.playTracks(tracks, 0));
        // The enabled seek bar shows that the playing state has reached the overlay, not only the
        // speaker.
        waitFor(() -> transport() == TransportState.PLAYING && view(R.id.seek_bar_song).isEnabled(), "track 1 playing");
    }

    /** Opens the main screen and takes its player and overlay. */
    private void launchMainScreen() {
        // Unlike startMainScreen, this neither waits nor plays, so the restart tests can wait for
        // their own conditions.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        proxy = activity.get().getPlayerProxy();
        // The overlay is read from its container right after setup(), so a fragment replaced later
        // would not be seen through this field.
        overlay = (PlayerOverlayFragment) activity.get().getSupportFragmentManager()
                .findFragmentById(R.id.player_overlay_container);
    }

    @After
    public void tearDown() {
        activity.pause().stop().destroy();
        speaker.stop();
        System.clearProperty(Settings.UPNP_DEVICE_URLS);
    }

    private TransportState transport() {
        // The state is read from the speaker itself, with a null instance id, bypassing the app's
        // own view of playback.
        return speaker.getTransport().getTransportInfo(null).getCurrentTransportState();
    }

    private String speakerUri() {
        return speaker.getTransport().getMediaInfo(null).getCurrentURI();
    }

    private View view(int id) {
        return overlay.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void overlayShowsTheTrackAndItsButtonsActOnTheSpeaker() throws Exception {
        assertEquals("Track 1", text(R.id.text_song_title));
        assertEquals("Artist - Album", text(R.id.text_artist_and_album_name));
        assertEquals("audio/mpeg", text(R.id.text_file_type));
        view(R.id.button_play_next).performClick();
        // Both the speaker's URI and the overlay's title must change, so the next button is proven
        // to act end to end.
        waitFor(() -> speakerUri().endsWith("track2.mp3") && "Track 2".equals(text(R.id.text_song_title)), "track 2 on next");
        waitFor(() -> transport() == TransportState.PLAYING && view(R.id.seek_bar_song).isEnabled(), "track 2 playing");
        ((ToggleImageButton) view(R.id.button_play)).performClick();
        // The play button is a toggle whose checked state follows playback, so unchecked together
        // with PAUSED_PLAYBACK means paused on both sides.
        waitFor(() -> transport() == TransportState.PAUSED_PLAYBACK && !((ToggleImageButton) view(R.id.button_play)).isChecked(), "paused");
    }

    @Test
    public void stateFlagsEnablePlayNextAndPreviousAndTheRepeatButtonCyclesTheLoopMode() throws Exception {
        // first track, in order, no loop: no previous; playing: pause (play button) and seek on
        assertTrue(((ToggleImageButton) view(R.id.button_play)).isEnabled());
        assertTrue(view(R.id.button_play_next).isEnabled());
        assertFalse(view(R.id.button_play_previous).isEnabled());
        assertTrue(((SeekBar) view(R.id.seek_bar_song)).isEnabled());

        // Each click steps the proxy's loop mode: DISABLED, then QUEUE, then SINGLE, then DISABLED
        // again.
        view(R.id.button_repeat).performClick();
        assertEquals(PlaybackQueue.LoopMode.QUEUE, proxy.getLoopMode());
        // looping the queue, the first track has a previous one
        waitFor(() -> view(R.id.button_play_previous).isEnabled(), "previous with the queue looping");
        view(R.id.button_repeat).performClick();
        assertEquals(PlaybackQueue.LoopMode.SINGLE, proxy.getLoopMode());
        view(R.id.button_repeat).performClick();
        assertEquals(PlaybackQueue.LoopMode.DISABLED, proxy.getLoopMode());

        ((ToggleImageButton) view(R.id.button_play)).performClick();
        // paused: play stays on, seeking goes off
        waitFor(() -> transport() == TransportState.PAUSED_PLAYBACK && !view(R.id.seek_bar_song).isEnabled(), "paused");
        assertTrue(((ToggleImageButton) view(R.id.button_play)).isEnabled());
    }

    @Test
    public void titleRepeatAndVisibilityReachTheirOwnViews() {
        // setTitle and setRepeat write straight to their views. Repeat shows up as the custom
        // state_repeat_on in the button's drawable state.
        overlay.setTitle("Another title");
        assertEquals("Another title", text(R.id.text_song_title));
        overlay.setRepeat(true);
        int[] repeatState = view(R.id.button_repeat).getDrawableState();
        assertTrue(java.util.Arrays.stream(repeatState).anyMatch(state -> state == R.attr.state_repeat_on));
        // the mini player shows
        assertTrue(overlay.isOverlayVisible());
    }

    @Test
    public void songSeekBarSeeksOnlyOnRelease() throws Exception {
        SeekBar seekBar = ((SeekBar) view(R.id.seek_bar_song));
        // Robolectric's shadow exposes the registered listener, so the test drives a drag by
        // calling it directly. Progress 50 during the drag leaves the elapsed time under 10
        // seconds after half a second, and only onStopTrackingTouch brings it to 50 or more.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        listener.onProgressChanged(seekBar, 50, true);
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertTrue(speaker.getTransport().getPositionInfo(null).getTrackElapsedSeconds() < 10);
        listener.onStopTrackingTouch(seekBar);
        waitFor(() -> speaker.getTransport().getPositionInfo(null).getTrackElapsedSeconds() >= 50, "seek to half");
    }

    @Test
    public void favouriteIsStoredAndKeptAcrossARestart() throws Exception {
        ((LazyToggleButton) view(R.id.button_favourize)).performClick();
        assertTrue(((LazyToggleButton) view(R.id.button_favourize)).isChecked());
        activity.pause().stop().destroy();
        speaker.stop();
        speaker = new StandInSpeaker();
        // The new speaker's URL replaces the old one in the property before the restart.
        System.setProperty(Settings.UPNP_DEVICE_URLS, speaker.start(0));
        startMainScreen();
        assertTrue(activity.get().getFavouriteManager().isFavourite(tracks.get(0)));
        assertFalse(activity.get().getFavouriteManager().isFavourite(tracks.get(1)));
        waitFor(() -> ((LazyToggleButton) view(R.id.button_favourize)).isChecked(), "favourite shown again");
    }

    @Test
    public void muteButtonMutesAndUnmutesTheSpeaker() throws Exception {
        ToggleImageButton mute = (ToggleImageButton) view(R.id.button_mute);
        mute.performClick();
        waitFor(() -> speaker.getRendering().getMute(null, "Master") && Boolean.TRUE.equals(proxy.isMuted()), "muted");
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        mute.performClick();
        waitFor(() -> !speaker.getRendering().getMute(null, "Master") && Boolean.FALSE.equals(proxy.isMuted()), "unmuted");
    }

    @Test
    public void restartOnAStoppedFavouriteTrackShowsItWithItsMark() throws Exception {
        // Index 2 starts playback at Track 3, which is then marked as a favourite. Seeking to
        // 99000 runs it to the end, and both the speaker and the proxy must report STOPPED.
        assertTrue(proxy.playTracks(tracks, 2));
        waitFor(() -> transport() == TransportState.PLAYING && "Track 3".equals(text(R.id.text_song_title)), "track 3 playing");
        ((LazyToggleButton) view(R.id.button_favourize)).performClick();
        proxy.seek(99000);
        waitFor(() -> transport() == TransportState.STOPPED && proxy.getState() == IRenderer.State.STOPPED, "stopped at the end");
        activity.pause().stop().destroy();
        // Only the activity is relaunched while the same speaker keeps running, and nothing is
        // played, so the overlay must restore the stopped track and its mark on its own.
        launchMainScreen();
        waitFor(() -> "Track 3".equals(text(R.id.text_song_title))
                && ((LazyToggleButton) view(R.id.button_favourize)).isChecked(), "stopped favourite track shown");
    }

    @Test
    public void speakerListPicksTheSecondSpeakerAndPlaybackMovesToIt() throws Exception {
        // setUp's activity goes down, but its speaker keeps running, and its description URL is
        // listed first, followed by the second speaker's, separated by a comma.
        activity.pause().stop().destroy();
        StandInSpeaker kitchen = new StandInSpeaker("Kitchen");
        System.setProperty(Settings.UPNP_DEVICE_URLS, speaker.getDescriptionUrl() + "," + kitchen.start(0));
        try {
            launchMainScreen();
            waitFor(() -> StandInSpeaker.UDN_ID.equals(activity.get().getCurrentSpeakerIdentifier()), "the first speaker");
            waitFor(() -> activity.get().getUpnpRegistry().getRemoteDevices().size() == 2, "both speakers");
            ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_speaker, 0);
            shadowOf(getMainLooper()).idle();
            MySpeakersDialogFragment list = (MySpeakersDialogFragment) activity.get().getSupportFragmentManager()
                    .findFragmentByTag(MySpeakersDialogFragment.TAG);
            ListView rows = (ListView) ((ViewGroup) list.getDialog().findViewById(R.id.custom)).getChildAt(0);
            // Three rows: one HeaderItem and one SpeakerItem for each speaker. The checked row is
            // the current speaker, and other picks the remaining row, so a checked row of 2 gives
            // 1, and a checked row of 1 gives 2.
            assertEquals(3, rows.getCount());
            assertTrue(rows.getItemAtPosition(0) instanceof HeaderItem);
            int checked = rows.getCheckedItemPosition();
            int other = checked == 1 ? 2 : 1;
            assertEquals(StandInSpeaker.UDN_ID, ((SpeakerItem) rows.getItemAtPosition(checked)).getSpeaker().getIdentifier());
            Speaker picked = ((SpeakerItem) rows.getItemAtPosition(other)).getSpeaker();
            assertEquals("Kitchen", picked.getFriendlyName());

            rows.performItemClick(rows.getChildAt(other), other, other);
            waitFor(() -> picked.getIdentifier().equals(activity.get().getCurrentSpeakerIdentifier()), "the kitchen speaker");
            // Index 1 plays Track 2, and it must reach the second speaker only. The first
            // speaker's URI must not change, and no connection-lost dialog may appear.
            assertTrue(proxy.playTracks(tracks, 1));
            waitFor(() -> kitchen.getTransport().getMediaInfo(null).getCurrentURI().endsWith("track2.mp3")
                    && kitchen.getTransport().getTransportInfo(null).getCurrentTransportState() == TransportState.PLAYING,
                    "track 2 playing on the kitchen speaker");
            assertFalse(speakerUri().endsWith("track2.mp3"));
            assertNull(activity.get().getSupportFragmentManager().findFragmentByTag("NavbarToolbarIconControllerDialog"));
        } finally {
            // Only the second speaker is stopped here. tearDown still destroys the relaunched
            // activity and stops the first speaker.
            kitchen.stop();
        }
    }
}
