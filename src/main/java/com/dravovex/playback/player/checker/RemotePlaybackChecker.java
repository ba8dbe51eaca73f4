/*
 * Decides which tracks may be sent to the speaker. A track passes the format test when it has no
 * MIME type or when its lower-cased type, without parameters, is in a fixed set. A playable track
 * must also exist. Filtering keeps the playable tracks in their original order.
 */
package com.dravovex.playback.player.checker;

import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.TrackMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The formats the speaker plays from the network, by MIME type; a track of unknown type is let
 * through, the speaker tells if it cannot read it.
 */
public class RemotePlaybackChecker implements IMediaFormatChecker {

    private static final Set<String> SUPPORTED = new HashSet<>(Arrays.asList(
            "audio/mpeg", "audio/mp3", "audio/mp4", "audio/x-m4a", "audio/aac", "audio/flac", "audio/x-flac",
            "audio/wav", "audio/x-wav", "audio/wave", "audio/ogg", "audio/x-ms-wma", "audio/aiff", "audio/x-aiff",
            "audio/l16"));

    @Override
    public boolean isCompatible(AudioTrack track) {
        TrackMetadata metadata = track.getMetadata();
        String mime = metadata == null ? null : metadata.getMimeType();
        // Only the text before the first ';' is compared, so "Audio/FLAC; rate=44100" becomes
        // "audio/flac" and matches.
        return mime == null || mime.isEmpty() || SUPPORTED.contains(mime.toLowerCase().split(";")[0]);
    }

    @Override
    public boolean isPlayable(AudioTrack track) {
        return isCompatible(track) && track.exists();
    }

    @Override
    public List<AudioTrack> filterSupported(List<AudioTrack> tracks) {
        List<AudioTrack> supported = new ArrayList<>();
        for (AudioTrack track : tracks) {
            if (isPlayable(track)) {
                supported.add(track);
            }
        }
        return supported;
    }
}
