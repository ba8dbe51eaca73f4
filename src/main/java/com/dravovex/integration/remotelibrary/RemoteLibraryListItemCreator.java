/*
 * Turns a DIDL browse or search response from a UPnP media server into list items: each container
 * becomes a browsable folder and each audio item a track, with folders listed first.
 * RemoteLibraryService calls createListItems both for directory pages and for search result pages.
 */
package com.dravovex.integration.remotelibrary;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.dravovex.domain.AudioTrack;
import com.dravovex.integration.base.ContainerType;
import com.dravovex.integration.base.Location;
import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.adapter.items.MusicServiceTrackListItem;
import com.dravovex.integration.base.adapter.items.category.MusicServiceVirtualFolderListItem;
import com.dravovex.integration.remotelibrary.upnp.CdsUtils;
import com.dravovex.playback.player.checker.IMediaFormatChecker;
import com.dravovex.playback.player.checker.RemotePlaybackChecker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.AudioItem;
import org.jupnp.support.model.item.Item;
import org.jupnp.support.model.item.MusicTrack;

class RemoteLibraryListItemCreator {
    private static IMediaFormatChecker formatChecker = new RemotePlaybackChecker();

    /**
     * Returns an unmodifiable list in which every folder precedes every track, keeping the
     * response order within each group; deviceId goes into each folder's location so opening it
     * later reaches the same device.
     */
    static List<MusicServiceListItem> createListItems(DIDLContent didl, String deviceId) {
        List<MusicServiceListItem> folders = Stream.of(didl.getContainers())
                .map(container -> createFolderItem(deviceId, container))
                .collect(Collectors.toList());

        // Only AudioItem entries pass, each rewrapped as a MusicTrack; an entry whose conversion
        // throws ParseException becomes null and is dropped by withoutNulls, so one bad entry
        // shortens the list instead of failing it.
        List<MusicServiceListItem> tracks = Stream.of(didl.getItems())
                .filter(item -> item instanceof AudioItem)
                .map(MusicTrack::new)
                .map(track -> RemoteLibraryListItemCreator.toAudioTrack(track))
                .withoutNulls()
                .map(audioTrack ->
                        MusicServiceTrackListItem.create(audioTrack, Location.EMPTY, true))
                .collect(Collectors.toList());

        List<MusicServiceListItem> result = new ArrayList<>();
        result.addAll(folders);
        result.addAll(tracks);

        return Collections.unmodifiableList(result);
    }

    /**
     * The folder location carries deviceId and the container id as directoryId, the two parameters
     * that browse reads back.
     */
    private static MusicServiceListItem createFolderItem(String deviceId, Container container) {
        Location location = Location.fromPath("")
                .withParameter("deviceId", deviceId)
                .withParameter("directoryId", container.getId());

        ContainerType type = getContainerType(container);

        return MusicServiceVirtualFolderListItem.createWithArtwork(
                location, container.getTitle(), null, CdsUtils.getProperty("albumArtURI", container),
                -1, type);
    }

    private static AudioTrack toAudioTrack(MusicTrack track) {
        try {
            return CdsUtils.toAudioTrack(track, formatChecker);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Every container class value maps to INTERMEDIATE_FOLDER through the lone default branch.
     */
    private static ContainerType getContainerType(Container container) {
        switch (container.getClazz().getValue()) {
            default:
                return ContainerType.INTERMEDIATE_FOLDER;
        }
    }
}
