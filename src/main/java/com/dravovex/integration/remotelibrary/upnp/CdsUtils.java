/*
 * Reads names and properties from jupnp ContentDirectory objects and turns a MusicTrack's first
 * resource into an AudioTrack. It parses the resource's duration and copies its stream metadata,
 * then a format check decides whether the track is kept.
 */
package com.dravovex.integration.remotelibrary.upnp;

import com.dravovex.KefApplication;
import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.TrackMetadata;
import com.dravovex.domain.TrackSource;
import com.dravovex.playback.player.checker.IMediaFormatChecker;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.UUID;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.MusicTrack;

/** Helpers for ContentDirectory devices and their DIDL objects. */
public final class CdsUtils {

    private CdsUtils() {
    }

    public static String getDeviceName(RemoteDevice device) {
        String name = device.getDetails().getFriendlyName();
        // Falls back to the device's display string when its description has no friendly name.
        return name != null ? name : device.getDisplayString();
    }

    /** The value of the DIDL property with this name (without namespace prefix), or null. */
    public static String getProperty(String name, DIDLObject object) {
        for (DIDLObject.Property<?> property : object.getProperties()) {
            // Matched on the descriptor name, so the first property with that name and a non-null
            // value wins.
            if (name.equals(property.getDescriptorName()) && property.getValue() != null) {
                return property.getValue().toString();
            }
        }
        return null;
    }

    /**
     * The track's first resource as a remote-library track; null when it has no resource or the
     * format checker rejects its format. A duration that is not H:MM:SS[.fff] throws.
     */
    public static AudioTrack toAudioTrack(MusicTrack track, IMediaFormatChecker formatChecker) throws ParseException {
        Res res = track.getFirstResource();
        if (res == null || res.getValue() == null) {
            return null;
        }
        AudioTrack audioTrack = new AudioTrack();
        // A name-based UUID of the resource URL, cut to its upper 64 bits, so the same URL always
        // gets the same id.
        audioTrack.setId(UUID.nameUUIDFromBytes(res.getValue().getBytes(StandardCharsets.UTF_8)).getMostSignificantBits());
        audioTrack.setName(track.getTitle());
        // The first artist's name, or the DIDL creator when the track lists no artist.
        audioTrack.setArtistName(track.getFirstArtist() != null ? track.getFirstArtist().getName() : track.getCreator());
        audioTrack.setAlbumName(track.getAlbum());
        audioTrack.setDuration(parseDuration(res.getDuration()));
        audioTrack.setUri(res.getValue());
        audioTrack.setStreamUrl(res.getValue());
        audioTrack.setAlbumArtPath(getProperty("albumArtURI", track));
        audioTrack.setSource(TrackSource.REMOTE_LIBRARY);
        // Empty when the resource has no protocol info; the metadata then carries an empty MIME
        // type.
        String mime = res.getProtocolInfo() != null ? res.getProtocolInfo().getContentFormat() : "";
        // A missing bitrate, sample rate, channel count or bit depth becomes 0 through toInt.
        audioTrack.setMetadata(new TrackMetadata(mime, toInt(res.getBitrate()), toInt(res.getSampleFrequency()),
                toInt(res.getNrAudioChannels()), toInt(res.getBitsPerSample())));
        if (!formatChecker.isCompatible(audioTrack)) {
            // A rejected track is logged with its file name and MIME type before it is dropped.
            KefApplication.getInstance().logUnsupportedTrack(audioTrack.getFileName(), mime);
            return null;
        }
        return audioTrack;
    }

    /** Seconds of a H:MM:SS[.fff] duration; 0 when there is none. */
    static long parseDuration(String duration) throws ParseException {
        if (duration == null || duration.isEmpty()) {
            return 0;
        }
        String[] parts = duration.split(":");
        try {
            if (parts.length != 3) {
                throw new NumberFormatException();
            }
            // Example: "1:02:03.6" gives 3600 + 120 + 4 = 3724, with the seconds rounded; "02:03"
            // has two parts and throws a ParseException.
            return Long.parseLong(parts[0].trim()) * 3600 + Long.parseLong(parts[1]) * 60
                    + Math.round(Double.parseDouble(parts[2]));
        } catch (NumberFormatException e) {
            // Every number error, including a wrong part count, becomes a ParseException at offset
            // 0.
            throw new ParseException("Bad duration: " + duration, 0);
        }
    }

    private static int toInt(Long value) {
        return value == null ? 0 : value.intValue();
    }
}
