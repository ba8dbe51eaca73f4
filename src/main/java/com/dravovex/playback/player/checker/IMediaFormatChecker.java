package com.dravovex.playback.player.checker;

import com.dravovex.domain.AudioTrack;

import java.util.List;

/**
 * Tells which tracks a renderer can play.
 */
public interface IMediaFormatChecker {

    /** The format can be played. */
    boolean isCompatible(AudioTrack track);

    /** The format can be played and the track is there. */
    boolean isPlayable(AudioTrack track);

    /**
     * Keeps the tracks whose format the renderer can play.
     */
    List<AudioTrack> filterSupported(List<AudioTrack> tracks);
}
