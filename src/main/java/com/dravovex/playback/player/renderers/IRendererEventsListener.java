package com.dravovex.playback.player.renderers;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.error.SpeakerErrorMessage;

/**
 * What a renderer reports.
 */
public interface IRendererEventsListener {

    /**
     * UpnpRenderer sends this only when the state changes, not for a repeated one.
     */
    void onStateChanged(IRenderer.State state);

    /** Position and duration in seconds, timestamp of the measure in ms. */
    void onProgressChanged(int progress, int durationSec, long timestamp);

    /** The current track ended and the speaker stopped. */
    void onPlaybackCompleted();

    /** The speaker moved on to the preloaded next track by itself. */
    void onSwitchedToNextTrack(AudioTrack track);

    /** The speaker could not read the current track. */
    void onReadSourceError();

    /**
     * UpnpRenderer reports failed actions through onTransportError: reason 1 when the speaker
     * refused, 2 when it did not answer.
     */
    void onError(SpeakerErrorMessage error);

    /** An action failed; the reason tells which kind. */
    void onTransportError(int reason);

    /** The renderer's track or state changed from outside this app. */
    void onRendererUpdated();
}
