/*
 * Tests AudioPlayerController's own rules on an IMediaDevice whose renderer and renderer control
 * are dynamic proxies, as are the music service and the device manager. These proxies record every
 * call they do not answer. Recorded calls go to calls as "method arg ...", and what the controller
 * reports to its listener and request handler goes to seen, so each test asserts on these two
 * string lists. The IO scheduler is made synchronous and the main looper is idled where the
 * controller posts work, so each step finishes before the next assertion. The fields state, active
 * and nextTrackEnabled let a test change what the device reports.
 */
package com.dravovex.playback.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.TrackSource;
import com.dravovex.integration.base.MusicService;
import com.dravovex.persistence.interactors.IDeviceManager;
import com.dravovex.playback.SpeakerPlaybackTest;
import com.dravovex.playback.error.SpeakerErrorMessage;
import com.dravovex.playback.player.checker.RemotePlaybackChecker;
import com.dravovex.playback.player.control.IRendererControl;
import com.dravovex.playback.player.queue.PlaybackQueue.LoopMode;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.playback.player.renderers.IRenderer.State;
import com.dravovex.playback.server.PlaybackServer;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The controller's own rules, on a device that records what the controller asks of it. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerControllerRulesTest {

    /**
     * Each entry is a method name followed by its arguments, with tracks written by name, such as
     * "playTrack Track 2 true".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Entries written by the listener and the request handler: "flags N", "track NAME" or "error
     * RESID".
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Three two-second tracks named Track 1 to Track 3, from the shared helper.
     */
    private final List<AudioTrack> tracks = SpeakerPlaybackTest.tracks(3, 2);
    private State state = State.STOPPED;
    private boolean active;
    private boolean nextTrackEnabled = true;
    private AudioPlayerController controller;

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The handler answers the listed query methods from test fields and records every other
        // call. For an unanswered call it returns false for boolean, 0 for int and null for any
        // other return type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getCurrentState": return state;
                // Returns null while the controller field is still unset, which covers calls made
                // while the controller is being constructed, and Track 1 afterwards.
                case "getCurrentTrack": return controller == null ? null : tracks.get(0);
                case "getFormatChecker": return new RemotePlaybackChecker();
                case "isRendererActive": return active;
                case "isNextTrackEnabled": return Observable.just(nextTrackEnabled);
                // Every playback-info query fails with an HTTP 401 whose JSON body carries
                // subStatus 4006; the takeover test relies on this answer.
                case "getPlaybackInfo": return Observable.error(new HttpException(Response.error(401,
                        ResponseBody.create(MediaType.parse("application/json"), "{\"subStatus\":4006}"))));
                // Answered here so that hashCode calls are not recorded in calls.
                case "hashCode": return 0;
            }
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                call.append(' ').append(arg instanceof AudioTrack ? ((AudioTrack) arg).getName() : arg);
            }
            calls.add(call.toString());
            Class<?> r = method.getReturnType();
            // For example, a void call such as pause records "pause" and returns null.
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        });
    }

    private final IMediaDevice device = new IMediaDevice() {
        // The renderer and control proxies are created once with the device, so every getRenderer
        // call returns the same recorder.
        private final IRenderer renderer = recorder(IRenderer.class);
        private final IRendererControl control = recorder(IRendererControl.class);
        @Override public IRenderer getRenderer() { return renderer; }
        @Override public IRendererControl getRendererControl() { return control; }
        @Override public String getName() { return "recording device"; }
        @Override public boolean isAutoReconnected() { return false; }
    };

    @Before
    public void setUp() {
        // Work scheduled on IO runs on the calling thread, so Rx results are in place when a call
        // returns; tearDown resets the plugins.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The same recorder factory also stands in for the music service and the device manager,
        // with an empty weak reference between them.
        controller = new AudioPlayerController(device, new PlaybackServer(), recorder(MusicService.class), new WeakReference<>(null),
                recorder(IDeviceManager.class));
        // Both the events listener and the request handler write "flags N" for a state, so
        // lastFlags picks up either one.
        controller.setEventsListener(new SimplePlayerEventListener() {
            @Override public void onStateChanged(State s, int flags, AudioTrack track) { seen.add("flags " + flags); }
            @Override public void onTrackChanged(AudioTrack track, int position) { seen.add("track " + track.getName()); }
            @Override public void onError(SpeakerErrorMessage error) { seen.add("error " + error.getTextResId()); }
        });
        controller.setRequestHandler(new SimplePlayerRequestHandler() {
            @Override public void onStateRequested(State s, AudioTrack track, int flags, int position) { seen.add("flags " + flags); }
        });
        // Calls made while loading the queue are cleared, so each test sees only its own calls.
        assertTrue(controller.replaceQueue(tracks));
        calls.clear();
    }

    @After
    public void tearDown() {
        controller.dispose();
        RxJavaPlugins.reset();
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** What the renderer was told to play, and its resets. */
    private String played() {
        // Keeps only playTrack calls and resets, in order, e.g. "[playTrack Track 2 true, reset]".
        List<String> played = new ArrayList<>();
        for (String call : calls) {
            if (call.startsWith("playTrack") || call.equals("reset")) {
                played.add(call);
            }
        }
        return played.toString();
    }

    private String lastFlags() {
        // Asks for PLAYING on Track 1 and returns the first flags entry that results.
        seen.clear();
        controller.onStateRequested(State.PLAYING, tracks.get(0));
        return seen.get(0);
    }

    @Test
    public void nextAndPreviousAreOffTheQueueEndsOnlyInPlainOrder() {
        // all holds every flag of PLAYING. At the first track bit 32 is cleared, which the message
        // ties to previous.
        int all = State.PLAYING.getFlags();
        assertEquals("first: no previous", "flags " + (all & ~32), lastFlags());
        // At position 2, the last of three, bit 16 is cleared instead, which the message ties to
        // next; with QUEUE looping both bits are set again.
        controller.playQueueItem(2, true);
        assertEquals("last: no next", "flags " + (all & ~16), lastFlags());
        controller.setLoopMode(LoopMode.QUEUE);
        assertEquals("flags " + all, lastFlags());
    }

    @Test
    public void aPendingPauseTogglesOnlyTheNextReportedState() {
        // With active false the renderer takes the pause, and it is the only call recorded.
        controller.pause();
        assertEquals("[pause]", calls.toString());
        // The first PLAYING report after a pending pause is read as PAUSED, so no track change is
        // reported; the second report is taken as it is.
        controller.onStateChanged(State.PLAYING);
        assertTrue("read as PAUSED: no track change", !seen.contains("track Track 1"));
        controller.onStateChanged(State.PLAYING);
        assertTrue(seen.contains("track Track 1"));
        // an active renderer that refuses pause gives a warning instead
        active = true;
        controller.pause();
        assertTrue(seen.contains("error " + R.string.error_pause_is_unavailable));
    }

    @Test
    public void aReadErrorSkipsTheTrackUntilAllFailedThenResets() {
        // Two read errors skip from Track 1 to Track 2 and then to Track 3, and by then the
        // unsupported-track error has been reported.
        controller.onReadSourceError();
        controller.onReadSourceError();
        assertTrue(seen.contains("error " + R.string.message_common_track_unsupported_or_unavailable));
        // The third error fails the last remaining track, so all three have failed and the
        // renderer is reset; the played list is checked only after idle.
        controller.onReadSourceError();
        idle();
        assertEquals("[playTrack Track 2 true, playTrack Track 3 true, reset]", played());
    }

    @Test
    public void aStreamTakenOverByAnotherClientStaysOnItsTrack() {
        // Track 2 gets the TIDAL source. With every playback-info query failing, playing it must
        // report the other-client message and record onPlaybackIntercepted.
        tracks.get(1).setSource(TrackSource.TIDAL);
        controller.playQueueItem(1, true);
        idle();
        assertTrue(seen.contains("error " + R.string.message_playing_on_another_client));
        assertTrue(calls.contains("onPlaybackIntercepted"));
        // The renderer is told to play no track at all, not even Track 2.
        assertEquals("no move to the next track", "[]", played());
    }

    @Test
    public void wifiLossWarnsAndAReadErrorAfterTheRestoreReplaysTheTrack() {
        // After a Wi-Fi loss both play and replaceQueue report no_wifi, and replaceQueue returns
        // false.
        controller.onWifiLost();
        seen.clear();
        controller.play();
        assertEquals(false, controller.replaceQueue(tracks));
        assertEquals("[error " + R.string.no_wifi + ", error " + R.string.no_wifi + "]", seen.toString());
        // The restore uses the same device; calls and seen are then cleared, so only the read
        // errors that follow are observed.
        controller.onWifiConnectionRestored(device);
        calls.clear();
        seen.clear();
        // The first read error after the restore replays Track 1 with no error; only the second
        // one skips to Track 2.
        controller.onReadSourceError();
        assertEquals("the track of the loss again, no error", "[]", seen.toString());
        controller.onReadSourceError();
        assertEquals("then a read error skips it", "[playTrack Track 1 true, playTrack Track 2 true]", played());
    }

    @Test
    public void theEndOfTrackFollowsTheLoopModeOfThatMoment() {
        // isNextTrackEnabled now emits false.
        nextTrackEnabled = false;
        controller.playQueueItem(1, true);
        controller.setLoopMode(LoopMode.SINGLE);
        calls.clear();
        controller.onPlaybackCompleted();
        // The loop mode switches to DISABLED after the completion but before idle runs the posted
        // work, yet Track 2 repeats, so the mode at completion time decides.
        controller.setLoopMode(LoopMode.DISABLED);
        idle();
        assertEquals("SINGLE repeats", "[playTrack Track 2 true]", played());
        // From the last track, position 2, QUEUE looping wraps to Track 1.
        controller.playQueueItem(2, true);
        controller.setLoopMode(LoopMode.QUEUE);
        calls.clear();
        controller.onPlaybackCompleted();
        idle();
        assertEquals("QUEUE wraps", "[playTrack Track 1 true]", played());
    }
}
