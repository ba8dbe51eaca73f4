/*
 * Declares one accessor per persistence manager, so UI code can get the audio track, media item
 * identifier, favourite, device, recent and playlist managers from a single source without
 * building them itself.
 */
package com.dravovex.ui;

import com.dravovex.persistence.interactors.IAudioTrackManager;
import com.dravovex.persistence.interactors.IDeviceManager;
import com.dravovex.persistence.interactors.IFavouriteManager;
import com.dravovex.persistence.interactors.IMediaItemIdentifierManager;
import com.dravovex.persistence.interactors.IPlaylistManager;
import com.dravovex.persistence.interactors.IRecentManager;

public interface IDbManagerFactory {

    IAudioTrackManager getAudioTrackManager();

    IMediaItemIdentifierManager getMediaItemIdentifierManager();

    IFavouriteManager getFavouriteManager();

    IDeviceManager getDeviceManager();

    IRecentManager getRecentManager();

    IPlaylistManager getPlaylistManager();
}
