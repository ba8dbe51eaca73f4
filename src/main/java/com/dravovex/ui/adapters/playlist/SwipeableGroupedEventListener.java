/*
 * Callbacks the playlist adapter makes for child rows, each given the row's group and child
 * position.
 */
package com.dravovex.ui.adapters.playlist;

public interface SwipeableGroupedEventListener {

    void onItemPinned(int groupPosition, int childPosition);

    void onItemDeleted(int groupPosition, int childPosition);

    void onItemClicked(int groupPosition, int childPosition);
}
