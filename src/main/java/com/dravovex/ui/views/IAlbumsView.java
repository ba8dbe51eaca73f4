/*
 * Library view contract adding a ranged album update and an empty state.
 */
package com.dravovex.ui.views;

public interface IAlbumsView extends IBaseLibraryView
{

    void updateAlbumRange( int start, int end );
    void showEmptyAlbums();
}
