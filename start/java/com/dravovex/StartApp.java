// The start (README, `mvn -q -Pstart test`): starts the stand-ins on the loopback ports that the
// app's settings name, launches the main screen through Robolectric's real lifecycle, lets the
// player reach the stand-in speaker, plays tracks from the stand-in media server through the
// drawer's remote library, and writes screenshots and an account to target/start.
package com.dravovex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.SimplePlayerEventListener;
import com.dravovex.ui.MainActivity;
import com.dravovex.ui.navigationfsm.overlay.PlayerOverlayState;

import org.jupnp.support.model.MediaInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.mediaserver.MediaServerStandIn;
import standin.speaker.drc.DrcSpeaker;
import standin.support.SupportServer;

/**
 * Native graphics mode makes Canvas and Bitmap draw real pixels, so the screenshots have content,
 * and the qualifiers fix the screen at 360 by 640 dp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * The path is relative to the working directory, and every screenshot and account.txt go here.
     */
    private static final File OUT = new File("target/start");
    /**
     * Every note line is collected here and written to account.txt in the finally block, so a
     * failed run still leaves its account.
     */
    private final StringBuilder account = new StringBuilder();
    private MainActivity activity;

    @Test
    public void start() throws Exception {
        File cases = new File(OUT, "cases");
        // mkdirs also creates the output folder itself, which the screenshots and account file
        // need. Its result is ignored.
        cases.mkdirs();
        DrcSpeaker speaker = new DrcSpeaker(49302);
        MediaServerStandIn mediaServer = new MediaServerStandIn("Stand-in Media Server", 49310);
        SupportServer support = new SupportServer(cases);
        note("Stand-in speaker: " + speaker.start(49301) + " (DRC channel on port " + speaker.getDrc().getPort() + ")");
        note("Stand-in media server: " + mediaServer.start());
        note("Stand-in support server: " + support.start(49305) + " (cases under " + cases + ")");
        // setup() takes the activity through create, start and resume. It stays open until the
        // finally block.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            activity = controller.get();
            List<AudioTrack> queue = new ArrayList<>();
            // onQueueChanged replaces the list's contents each time, so queue always holds the
            // latest queue seen after this registration.
            activity.getPlayerProxy().addEventListener(new SimplePlayerEventListener() {
                @Override
                public void onQueueChanged(List<AudioTrack> tracks, int position) {
                    queue.clear();
                    queue.addAll(tracks);
                }
            });
            note("Main screen opened: " + activity.getClass().getName());
            waitFor(() -> activity.getCurrentSpeakerIdentifier() != null, "the player to reach the speaker");
            note("Player connected to the speaker uuid:" + activity.getCurrentSpeakerIdentifier());

            // Opening a track takes three taps, each waiting for the list to fill: the media
            // server row, then the first entry of its root folder (more than two items), then the
            // first track, once row 1 has a non-empty title.
            activity.findViewById(R.id.layout_remote_library).performClick();
            waitFor(() -> activity.findViewById(R.id.list_remote_library) != null, "the remote library screen");
            RecyclerView list = activity.findViewById(R.id.list_remote_library);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, "the media server in the list");
            note("Remote library lists: " + tap(list, 0));
            waitFor(() -> list.getAdapter().getItemCount() > 2, "the server's root folder");
            note("Opened folder: " + tap(list, 0));
            waitFor(() -> list.getAdapter().getItemCount() > 1 && !title(list, 1).isEmpty(), "the folder's tracks");
            note("Tapped track: " + tap(list, 0));
            // The transport state is compared by its enum name, and the queue must also be
            // non-empty, so the queue event has arrived as well.
            waitFor(() -> !queue.isEmpty() && "PLAYING".equals(
                    speaker.getTransport().getTransportInfo(null).getCurrentTransportState().name()), "the speaker to play");
            note("Volume panel shows: " + text(R.id.text_volume_level));
            // The volume panel hides on its own, and the wait keeps it out of the screenshot.
            waitFor(() -> activity.findViewById(R.id.layout_volume_panel).getVisibility() == View.GONE, "the volume panel to hide");
            StringBuilder names = new StringBuilder();
            // Separators go before every name but the first, so two tracks named A and B give "A,
            // B".
            for (AudioTrack track : queue) names.append(names.length() == 0 ? "" : ", ").append(track.getName());
            note("Queued " + queue.size() + " tracks: " + names);
            MediaInfo media = speaker.getTransport().getMediaInfo(null);
            note("Speaker plays: " + media.getCurrentURI() + " (" + speaker.getTransport().getTransportInfo(null)
                    .getCurrentTransportState() + " at " + speaker.getTransport().getPositionInfo(null).getRelTime() + "), next: " + speaker.getTransport().getMediaInfo(null).getNextURI());
            note("Toolbar: " + activity.getSupportActionBar().getTitle() + "; overlay shows: " + text(R.id.text_song_title) + " / " + text(R.id.text_artist_and_album_name));
            note("Speaker volume: " + speaker.getRendering().getVolume(null, "Master").getValue()
                    + ", mute " + speaker.getRendering().getMute(null, "Master") + "; player's volume: "
                    + activity.getPlayerProxy().getVolume());
            screenshot("main-screen.png");

            // Switching to the full player gets half a second of looper and real time to settle
            // before its views are read and drawn.
            activity.setPlayerViewState(PlayerOverlayState.PlayerViewState.FULL_PLAYER);
            idle(500);
            note("Full player opened: " + text(R.id.text_song_title) + ", " + text(R.id.text_file_type));
            screenshot("full-player.png");
        } finally {
            // The activity is destroyed before the servers it talks to stop, and the account is
            // written last, so it includes this final note.
            controller.pause().stop().destroy();
            speaker.stop();
            mediaServer.stop();
            support.stop();
            note("Stopped the main screen and the stand-ins.");
            Files.write(new File(OUT, "account.txt").toPath(), account.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void note(String line) {
        System.out.println(line);
        account.append(line).append('\n');
    }

    /** Runs the main looper for the given time, its clock in step with the stand-ins' real time. */
    private static void idle(long millis) throws InterruptedException {
        // Each pass advances the looper clock by 50 ms and then sleeps 40 ms of real time, so
        // idle(100) makes about three passes. The last idle() runs anything already due.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(40)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // The loop ends as soon as the condition holds or 30 seconds pass. The assertion checks
        // once more, so a condition that turns true right at the deadline still passes.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(50);
        }
        assertTrue("Timed out waiting for " + what, condition.getAsBoolean());
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        // A missing or non-text view yields an empty string, so building a note never throws here.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position with no bound view holder, or a row without the title view, gives an empty
        // string. The folder wait relies on this to mean "not loaded yet".
        TextView title = holder == null ? null : holder.itemView.findViewById(R.id.text_remote_library_title);
        return title == null ? "" : title.getText().toString();
    }

    /** Taps the list's item at the position and returns its title. */
    private String tap(RecyclerView list, int position) throws InterruptedException {
        // Idling first lets the list bind its rows. The title is read before the click because the
        // click can replace the list's contents. A position with no bound holder throws on the
        // click.
        idle(100);
        String title = title(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
        return title;
    }

    private void screenshot(String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap needs a laid-out decor view with a non-zero size. The quality of 100 has no
        // effect on PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(OUT, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        note("Screenshot: " + file);
    }
}
