/*
 * Playlist creation contract: report a name error or close.
 */
package com.dravovex.ui.views;

public interface ICreatePlaylistView extends IBaseView
{
    void showNameError();
    void closeCreatePlaylist();
}
