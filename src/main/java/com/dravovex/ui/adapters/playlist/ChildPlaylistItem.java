/*
 * Wraps one Playlist for the playlist list and keeps a pinned flag. The swipe actions set and
 * clear that flag, and the adapter reads it on bind to decide how far the row stays slid open. The
 * ViewHolder holds the row's views, keeps the expand state flags handed in by the expandable
 * manager, and names layoutParent as the part that moves on swipe.
 */
package com.dravovex.ui.adapters.playlist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.domain.Playlist;

class ChildPlaylistItem implements ListItem {
    private Playlist playlist;
    /**
     * Starts false. New items from setPlaylists are always unpinned, so pins are lost when the
     * playlists are reloaded.
     */
    private boolean pinned;

    public ChildPlaylistItem(Playlist playlist) {
        this.playlist = playlist;
    }

    public long getId() {
        // Used as the adapter's stable child id.
        return playlist.getId();
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public static class ViewHolder extends AbstractDraggableSwipeableItemViewHolder implements ExpandableItemViewHolder {
        @BindView(R.id.text_track_title)
        TextView textTitle;
        @BindView(R.id.text_subtitle)
        TextView textTracksCount;
        @BindView(R.id.image_playlist_cover)
        ImageView imagePlaylistCover;
        @BindView(R.id.frame_container)
        View layoutParent;
        @BindView(R.id.button_delete)
        Button buttonDelete;

        private int expandStateFlags;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Stores the expand flags the expandable manager hands in, and returns them from
         * getExpandStateFlags().
         */
        @Override
        public void setExpandStateFlags(int flags) {
            expandStateFlags = flags;
        }

        @Override
        public int getExpandStateFlags() {
            return expandStateFlags;
        }

        @Override
        public View getSwipeableContainerView() {
            return layoutParent;
        }
    }

}
