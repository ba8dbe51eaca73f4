package com.dravovex.playback.player.upnp.responses;

import com.dravovex.domain.AudioTrack;

/**
 * Response of an action that set a track on the speaker.
 */
public class ResponseSetTrack extends BaseUpnpResponse {
    /**
     * The track the action set, carried with the outcome.
     */
    private final AudioTrack track;

    public ResponseSetTrack(AudioTrack track) {
        this.track = track;
    }

    public AudioTrack getTrack() {
        return track;
    }
}
