/*
 * Library tracks contract: tracks added one per call, plus empty, loading and error states.
 */
package com.dravovex.ui.views;

import com.dravovex.domain.AudioTrack;

public interface ITracksView extends IBaseLibraryView
{
    void addTrack( AudioTrack track );
    void showTracksEmpty();
    void showTracksLoading();
    void hideTracksLoading();
    void showTracksError();
}
