package com.dravovex.ui.adapters.playlist;

/**
 * The first position is the group and the second is the child within it.
 */
public interface SwipeableGroupedEventListener {

    void onItemPinned(int position1, int position2);

    void onItemDeleted(int position1, int position2);

    void onItemClicked(int position1, int position2);
}
