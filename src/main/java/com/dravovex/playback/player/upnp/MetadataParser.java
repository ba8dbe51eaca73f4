/*
 * Converts between AudioTrack and DIDL-Lite XML with the jUPnP DIDLParser. createMetadata builds
 * one MusicTrack whose resource carries the stream URL, duration and MIME type. parseTrack reads
 * back only the first item and restores source and id when the item's id has the app's form. Any
 * other item is marked as not controlled by the app.
 */
package com.dravovex.playback.player.upnp;

import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.TrackMetadata;
import com.dravovex.domain.TrackSource;

import org.jupnp.model.ModelUtil;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.PersonWithRole;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.Item;
import org.jupnp.support.model.item.MusicTrack;

/**
 * DIDL-Lite metadata of a track, both ways. The items this app writes carry the id
 * "app:{source}:{id}", so a track read back from the speaker is recognised as the app's own; any
 * other item is a track another client put on the speaker.
 */
public class MetadataParser {

    private static final String APP_PREFIX = "app:";

    /** @return the track the metadata describes, or null when it holds no item */
    public AudioTrack parseTrack(String metadata) throws Exception {
        DIDLContent content = new DIDLParser().parse(metadata);
        if (content.getItems().isEmpty()) {
            return null;
        }
        Item item = content.getItems().get(0);
        AudioTrack track = new AudioTrack();
        String[] id = item.getId() == null ? new String[0] : item.getId().split(":");
        // Only an id of exactly three colon-separated parts with the prefix is decoded, for
        // example "app:<source>:42" gives id 42. TrackSource.valueOf throws for an unknown name
        // and Long.parseLong throws for a non-numeric id; both exceptions leave the method.
        if (id.length == 3 && item.getId().startsWith(APP_PREFIX)) {
            track.setSource(TrackSource.valueOf(id[1]));
            track.setId(Long.parseLong(id[2]));
        } else {
            track.setControlledByApp(false);
            // A foreign item's id is the hash of its id string, or 0 when it has none, so the same
            // foreign item always maps to the same id.
            track.setId(item.getId() == null ? 0 : item.getId().hashCode());
        }
        track.setName(item.getTitle());
        track.setArtistName(item.getCreator());
        String album = item.getFirstPropertyValue(DIDLObject.Property.UPNP.ALBUM.class);
        track.setAlbumName(album);
        java.net.URI art = item.getFirstPropertyValue(DIDLObject.Property.UPNP.ALBUM_ART_URI.class);
        track.setAlbumArtPath(art == null ? null : art.toString());
        Res res = item.getFirstResource();
        if (res != null) {
            track.setStreamUrl(res.getValue());
            // The resource URL becomes both stream URL and URI; UpnpRenderer compares the
            // speaker's transport URI with the stream URL.
            track.setUri(res.getValue());
            if (res.getDuration() != null) {
                track.setDuration(ModelUtil.fromTimeString(res.getDuration()));
            }
            if (res.getProtocolInfo() != null) {
                // Protocol info yields only the content format, the MIME type, so the other
                // metadata fields are zero.
                track.setMetadata(new TrackMetadata(res.getProtocolInfo().getContentFormat(), 0, 0, 0, 0));
            }
        }
        return track;
    }

    /** DIDL-Lite of the track, with its stream URL as resource. */
    public String createMetadata(AudioTrack track) throws Exception {
        // A track with no metadata or with an empty MIME type is announced with a wildcard, as
        // "http-get:*:*:*".
        String mime = track.getMetadata() == null || track.getMetadata().getMimeType().isEmpty()
                ? "*" : track.getMetadata().getMimeType();
        Res res = new Res(new ProtocolInfo("http-get:*:" + mime + ":*"), null, track.getStreamUrl());
        res.setDuration(ModelUtil.toTimeString(track.getDuration()));
        MusicTrack item = new MusicTrack(APP_PREFIX + track.getSource() + ":" + track.getId(), "0",
                track.getName(), track.getArtistName(), track.getAlbumName(),
                track.getArtistName() == null ? null : new PersonWithRole(track.getArtistName()), res);
        if (track.getAlbumArtPath() != null && track.getAlbumArtPath().startsWith("http")) {
            item.addProperty(new DIDLObject.Property.UPNP.ALBUM_ART_URI(java.net.URI.create(track.getAlbumArtPath())));
        }
        DIDLContent content = new DIDLContent();
        content.addItem(item);
        return new DIDLParser().generate(content);
    }
}
