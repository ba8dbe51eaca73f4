/*
 * View contract showing navbar speaker Items or an empty state, and selecting or removing one by
 * index.
 */
package com.dravovex.ui.views;

import com.dravovex.ui.adapters.navbar.Item;

import java.util.List;

public interface IMySpeakersView extends IBaseView
{
    void showSpeakerItems( List<Item> speakerItems );
    void showSpeakersEmpty();
    void selectSpeaker( int index );
    void removeSpeaker( int index );
}
