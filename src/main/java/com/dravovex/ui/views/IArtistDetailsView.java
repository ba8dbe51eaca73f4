/*
 * Artist details view contract: tracks arrive one AudioTrack per call, with loading, error and
 * refresh callbacks.
 */
package com.dravovex.ui.views;

import com.dravovex.domain.AudioTrack;

public interface IArtistDetailsView extends IBaseView
{
    void showArtistLoading();
    void addTrack( AudioTrack track );
    void hideArtistLoading();
    void showArtistError();
    void refreshArtistDetails();
}
