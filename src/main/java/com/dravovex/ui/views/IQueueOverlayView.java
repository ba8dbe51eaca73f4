/*
 * Queue overlay contract: the queue is set as MediaItemIdentifier items, edited by position or by
 * long track id, read back by size, and can open an options menu built from a parcelable source.
 */
package com.dravovex.ui.views;

import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.MediaItemIdentifier;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.support.optionsmenu.IOptionsMenuParcelableSource;
import com.dravovex.support.optionsmenu.OptionsMenu;

import java.util.List;

public interface IQueueOverlayView extends IBaseView
{
    void clearQueue();
    void showQueueEmpty();
    void insertTrack( AudioTrack queueTrack, int position );
    void showOptionsMenu( OptionsMenu.MenuType action, IOptionsMenuParcelableSource parcelableSource );
    void setQueueState( IRenderer.State state );
    /**
     * Addresses a track by its content-directory id rather than by list position, as
     * removeTrackById also does.
     */
    void scrollToTrack( long contentDirectoryTrackId );
    void removeTrackById( long contentDirectoryTrackId );
    void showQueue();
    void setQueueItems( List<MediaItemIdentifier> queueItems );
    int getQueueSize();
    void moveTrack( int elementMoved );
    void removeTrackAt( int removedItemIndex );
}
