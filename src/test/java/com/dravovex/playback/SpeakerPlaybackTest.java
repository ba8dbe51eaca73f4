package com.dravovex.playback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.TrackMetadata;
import com.dravovex.domain.TrackSource;
import com.dravovex.playback.error.SpeakerErrorMessage;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.playback.player.SimplePlayerEventListener;
import com.dravovex.playback.player.queue.PlaybackQueue.LoopMode;
import com.dravovex.playback.player.queue.PlaybackQueue.LoopMode;
import com.dravovex.playback.player.PlayerSetup;
import com.dravovex.ui.views.IMainView;
import com.dravovex.util.Settings;

import org.jupnp.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.speaker.StandInSpeaker;

/**
 * The player as the app builds it plays a queue on the stand-in speaker over UPnP.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerPlaybackTest {

    private final StandInSpeaker speaker = new StandInSpeaker();
    private PlayerSetup setup;

    /**
     * Idles the main looper before each check so posted callbacks run first. It polls every 50 ms
     * and gives up after 15 seconds with an AssertionError naming what was awaited.
     */
    public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    public static List<AudioTrack> tracks(int count, int durationSec) {
        List<AudioTrack> tracks = new ArrayList<>();
        // Ids and names are numbered from 1, so tracks(3, 2) gives Track 1 to Track 3 of two
        // seconds each, with stream URLs ending in track1.mp3 to track3.mp3; this file compares
        // only those URL endings.
        for (int i = 1; i <= count; i++) {
            AudioTrack track = new AudioTrack();
            track.setId(i);
            track.setName("Track " + i);
            track.setSource(TrackSource.REMOTE_LIBRARY);
            track.setStreamUrl("http://127.0.0.1:9/music/track" + i + ".mp3");
            track.setDuration(durationSec);
            track.setMetadata(new TrackMetadata("audio/mpeg", 128000, 44100, 2, 16));
            tracks.add(track);
        }
        return tracks;
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Settings.UPNP_DEVICE_URLS, speaker.start(0));
        System.setProperty(Settings.UPNP_CHECK_SECONDS, "1");
        // The player is built with an empty weak reference as its main view.
        setup = new PlayerSetup(RuntimeEnvironment.getApplication(), new WeakReference<IMainView>(null), null).start();
        waitFor(setup::isSpeakerConnected, "speaker attached");
    }

    @After
    public void tearDown() {
        // Releases whichever setup the field holds at the end, which in the third test is the
        // second player.
        setup.release();
        speaker.stop();
        System.clearProperty(Settings.UPNP_DEVICE_URLS);
        System.clearProperty(Settings.UPNP_CHECK_SECONDS);
    }

    @Test
    public void playsTheQueueInOrderMovesOnAtTheEndOfTrackAndOnNext() throws Exception {
        List<AudioTrack> tracks = tracks(3, 2);
        // The third track is 30 seconds long, so a seek to 28 seconds leaves a short tail before
        // its end; the first two tracks end after 2 seconds each.
        tracks.get(2).setDuration(30);
        PlayerProxy proxy = setup.getPlayerProxy();
        // Returns true because the speaker is attached; in the offline test the same call returns
        // false.
        assertTrue(proxy.playTracks(tracks, 0));
        waitFor(() -> speaker.getTransport().getMediaInfo(null).getCurrentURI().endsWith("track1.mp3")
                && speaker.getTransport().getTransportInfo(null).getCurrentTransportState() == TransportState.PLAYING, "track 1 playing");
        // the speaker moves to the preloaded second track by itself at the end of the first
        waitFor(() -> speaker.getTransport().getMediaInfo(null).getCurrentURI().endsWith("track2.mp3")
                && setup.getController().isCurrentPosition(1), "track 2 after the end of track 1");
        proxy.playNext();
        waitFor(() -> speaker.getTransport().getMediaInfo(null).getCurrentURI().endsWith("track3.mp3")
                && speaker.getTransport().getTransportInfo(null).getCurrentTransportState() == TransportState.PLAYING, "track 3 on next");
        // Volume and mute are read back from the speaker's Master channel rather than from the
        // proxy.
        proxy.setVolume(40, false);
        waitFor(() -> speaker.getRendering().getVolume(null, "Master").getValue() == 40, "volume 40");
        proxy.setMute(true);
        waitFor(() -> speaker.getRendering().getMute(null, "Master"), "muted");
        // loop SINGLE preloads the same track, so the speaker starts it again at its end
        proxy.setLoopMode(LoopMode.SINGLE);
        // After the seek the position is 28 of 30 seconds, so an elapsed time below 28 afterwards
        // means the track restarted.
        seekNearTheEnd(proxy);
        waitFor(() -> elapsed() < 28 && speaker.getTransport().getMediaInfo(null).getCurrentURI().endsWith("track3.mp3")
                && speaker.getTransport().getTransportInfo(null).getCurrentTransportState() == TransportState.PLAYING, "track 3 again");
        // the last track ends without loop: the speaker stops and the queue stays on it
        proxy.setLoopMode(LoopMode.DISABLED);
        seekNearTheEnd(proxy);
        waitFor(() -> speaker.getTransport().getTransportInfo(null).getCurrentTransportState() == TransportState.STOPPED, "stop after the last track");
        // The queue still points at the third track, position 2.
        assertTrue(setup.getController().isCurrentPosition(2));
    }

    private long elapsed() {
        return speaker.getTransport().getPositionInfo(null).getTrackElapsedSeconds();
    }

    private void seekNearTheEnd(PlayerProxy proxy) throws InterruptedException {
        // First waits for a position below 25, so the check after the seek cannot be met by a
        // position left over from before it. The 28000 passed to seek is in milliseconds, 28
        // seconds.
        waitFor(() -> elapsed() < 25, "a position before the seek");
        proxy.seek(28000);
        waitFor(() -> elapsed() >= 28, "the seek on the speaker");
    }

    @Test
    public void aLostSpeakerGivesTheConnectWarningOnPlayAndIsAttachedAgainWhenBack() throws Exception {
        List<SpeakerErrorMessage> errors = new ArrayList<>();
        setup.getPlayerProxy().addEventListener(new SimplePlayerEventListener() {
            @Override
            public void onError(SpeakerErrorMessage error) {
                errors.add(error);
            }
        });
        speaker.setOffline(true);
        // The setup must notice the lost speaker before play is tried.
        waitFor(() -> !setup.isSpeakerConnected(), "speaker lost");
        // Errors gathered while the connection was being lost are dropped, so errors.get(0) is the
        // one raised by play.
        errors.clear();
        setup.getPlayerProxy().play();
        // The warning is read without waiting, so it arrives synchronously during play.
        assertEquals(R.string.error_should_connect_speaker_first, errors.get(0).getTextResId());
        // A new queue is refused while no speaker is attached.
        assertFalse(setup.getPlayerProxy().playTracks(tracks(1, 2), 0));
        speaker.setOffline(false);
        // The same setup attaches the speaker again once it is back online, with no restart.
        waitFor(setup::isSpeakerConnected, "speaker back");
        assertTrue(setup.getPlayerProxy().playTracks(tracks(1, 2), 0));
    }

    @Test
    public void aSecondPlayerSeesTheSpeakerPlayAfterTheFirstWasReleased() throws Exception {
        // The first player is released before a second PlayerSetup is built against the same
        // speaker.
        setup.release();
        setup = new PlayerSetup(RuntimeEnvironment.getApplication(), new WeakReference<IMainView>(null), null).start();
        waitFor(setup::isSpeakerConnected, "speaker attached to the second player");
        assertTrue(setup.getPlayerProxy().playTracks(tracks(1, 30), 0));
        // The second player must report the speaker as playing after it was asked to play a
        // 30-second track.
        waitFor(setup.getPlayerProxy()::isPlaying, "the second player sees the speaker play");
    }
}
