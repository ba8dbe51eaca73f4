/*
 * Shows an AudioTrack as a list row, with the track's name as title, its artist name as subtitle
 * and a flag for drawing album art.
 */
package com.dravovex.integration.base.adapter.items;

import com.dravovex.domain.AudioTrack;
import com.dravovex.integration.base.Location;

public class MusicServiceTrackListItem extends MusicServiceListItem {

    private final AudioTrack track;
    private final boolean showArtwork;

    private MusicServiceTrackListItem(AudioTrack track, Location location, boolean showArtwork) {
        super(location);
        this.track = track;
        this.showArtwork = showArtwork;
    }

    /** showArtwork: the row shows the track's album art. */
    public static MusicServiceTrackListItem create(AudioTrack track, Location location, boolean showArtwork) {
        return new MusicServiceTrackListItem(track, location, showArtwork);
    }

    public AudioTrack getTrack() {
        return track;
    }

    public boolean isShowArtwork() {
        return showArtwork;
    }

    @Override
    public String getTitle() {
        // Both texts are read from the track on each call, so they follow later changes to it.
        return track.getName();
    }

    @Override
    public String getSubtitle() {
        return track.getArtistName();
    }
}
