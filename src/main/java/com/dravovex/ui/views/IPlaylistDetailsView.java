/*
 * Playlist details contract: loading on and off, empty and error states, and tracks added one at a
 * time.
 */
package com.dravovex.ui.views;

import com.dravovex.domain.AudioTrack;

public interface IPlaylistDetailsView extends IBaseView
{
    void showPlaylistLoading();
    void hidePlaylistLoading();
    void showPlaylistEmpty();
    void addPlaylistTrack(AudioTrack playlistTrack);
    void showPlaylistError();
}
