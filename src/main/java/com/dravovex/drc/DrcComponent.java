package com.dravovex.drc;

import android.content.Context;

import com.dravovex.drc.speaker.SocketSpeakerDrcConnection;
import com.dravovex.drc.speaker.SpeakerDrcConnection;
import com.dravovex.util.Settings;

/**
 * The app-wide speaker DRC connection and player-app launcher, set up from the settings.
 */
public class DrcComponent {
    /** Port of the speaker's DRC channel. */
    public static final String DRC_PORT = "drc.port";
    /** Package of the player app that "open" launches. */
    public static final String PLAYER_APP_PACKAGE = "drc.player.app.package";

    private final SpeakerDrcConnection speakerDrcConnection;
    private final SpotifyLauncher spotifyLauncher;

    public DrcComponent(Context context) {
        // Port 0 when the setting is missing.
        speakerDrcConnection = new SocketSpeakerDrcConnection(Settings.getInt(DRC_PORT, 0));
        // An empty package name when the setting is missing.
        spotifyLauncher = new SpotifyLauncher(context, Settings.get(PLAYER_APP_PACKAGE, ""));
    }

    public SpeakerDrcConnection getSpeakerDrcConnection() {
        return speakerDrcConnection;
    }

    public SpotifyLauncher getSpotifyLauncher() {
        return spotifyLauncher;
    }
}
