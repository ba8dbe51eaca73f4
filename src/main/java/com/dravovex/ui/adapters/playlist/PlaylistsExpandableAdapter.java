/*
 * Feeds a two-level, swipeable playlist list. Group headers and child playlist rows all come from
 * the shared PlaylistsExpandableDataProvider, and the expandable item manager receives the change
 * notices. Binding a child wires click and delete callbacks to the event listener and fills in the
 * text. It then asks the media extractor thread for the cover's orientation, and Picasso loads the
 * cover rotated to match. A left swipe pins a child open by a fixed amount, other swipe results
 * unpin it, and the result actions flip the item's pinned flag and have the manager rebind that
 * row.
 */
package com.dravovex.ui.adapters.playlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.Playlist;
import com.dravovex.support.mediaextractor.MediaExtractorHandlerThread;
import com.dravovex.util.RecyclerViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PlaylistsExpandableAdapter
        extends AbstractExpandableItemAdapter<GroupHeaderItem.ViewHolder, ChildPlaylistItem.ViewHolder>
        implements ExpandableSwipeableItemAdapter<GroupHeaderItem.ViewHolder, ChildPlaylistItem.ViewHolder> {

    private View.OnClickListener headerClickListener;
    /**
     * Used by the swipe result actions to rebind a single child after its pinned flag changes.
     */
    private final RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * The click and delete handlers call this without a null check, so setEventListener must run
     * before rows are touched.
     */
    private SwipeableGroupedEventListener listener;
    /**
     * The adapter keeps no copy of its data. Counts, ids and items are all read from this provider
     * on each call.
     */
    private PlaylistsExpandableDataProvider dataProvider;

    public PlaylistsExpandableAdapter(
            MediaExtractorHandlerThread thread,
            RecyclerViewExpandableItemManager expandableItemManager,
            PlaylistsExpandableDataProvider dataProvider,
            View.OnClickListener headerClickListener
    ) {
        this.thread = thread;
        this.expandableItemManager = expandableItemManager;
        this.dataProvider = dataProvider;
        this.headerClickListener = headerClickListener;

        // Stable ids let the manager track rows across changes, so the ids from getGroupId and
        // getChildId must stay unique and constant for each header and playlist.
        setHasStableIds(true);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return dataProvider.getGroupItem(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its playlist's id, so a playlist keeps the same id when it moves to
        // another row.
        return dataProvider.getChildItem(groupPosition, childPosition).getId();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // The first group gets its own type 3 so it can use the top header layout, and every later
        // group is type 1. onCreateGroupViewHolder maps type 1 to the plain header layout and any
        // other type to the top layout.
        if (groupPosition == 0) {
            return 3;
        }
        return 1;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // All children share type 2 and one layout.
        return 2;
    }

    @Override
    public GroupHeaderItem.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = viewType == 1
                ? R.layout.item_list_playlist_header
                : R.layout.item_list_playlist_header_top;
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new GroupHeaderItem.ViewHolder(v);
    }

    @Override
    public ChildPlaylistItem.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_playlist, parent, false);
        return new ChildPlaylistItem.ViewHolder(v);
    }

    @Override
    public int getGroupCount() {
        return dataProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return dataProvider.getChildCount(groupPosition);
    }

    @Override
    public void onBindGroupViewHolder(GroupHeaderItem.ViewHolder holder, int groupPosition, int viewType) {
        // group item
        final GroupHeaderItem item = dataProvider.getGroupItem(groupPosition);
        holder.textView.setText(item.getTitle());
        // Set on every bind, so a recycled header always carries the listener given to the
        // constructor.
        holder.setOnHeaderClickListener(headerClickListener);

        // update the expand indicator
        int expandState = holder.getExpandStateFlags();

        // The updated flag marks the flags as valid; only then are the expanded and the animate
        // flags read.
        if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            final boolean expanded = (expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0;
            final boolean animate =
                    (expandState & ExpandableItemConstants.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0;
            // animate is true only when the state has just changed, so a header scrolled into view
            // shows its indicator at once without animating.
            holder.indicator.setExpandedState(expanded,animate);
        }

    }

    @Override
    public void onBindChildViewHolder(ChildPlaylistItem.ViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        // child item
        final ChildPlaylistItem item = dataProvider.getChildItem(groupPosition, childPosition);
        final Playlist playlist = item.getPlaylist();

        // groupPosition and childPosition are captured at bind time, so the listener receives the
        // position the row had when it was last bound.
        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClicked(groupPosition, childPosition);
            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDeleted(groupPosition, childPosition);
                dataProvider.onChildItemChanged(-1, -1);
            }
        });


        // set text
        holder.textTitle.setText(playlist.getTitle());
        holder.textTracksCount.setText(playlist.getSubtitle());

        // set background color of item view
        int dragState = holder.getDragStateFlags();

        // Drag state is only used once its updated flag marks it as valid; both branches currently
        // pick app_background.
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            boolean dragging = (dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0;
            dragging |= (dragState & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0;
            int bg = KefApplication.getAppContext().getResources().getColor((dragging ? R.color.app_background : R.color.app_background));
            holder.layoutParent.setBackgroundColor(bg);
        }

        String uri = playlist.getCover();

        Picasso picasso = KefApplication.getPicasso();
        // The tag records which cover this view should show now, and the orientation callback
        // compares against it. For example, a row bound to cover A and then rebound to cover B has
        // tag B, so A's late callback loads nothing. An empty URI also overwrites the tag, so no
        // earlier callback can match it.
        holder.imagePlaylistCover.setTag(uri);
        if (!TextUtils.isEmpty(uri)) {
            final int placeholderId = R.drawable.image_playlist_icon_default;
            MediaExtractorHandlerThread.ImageOrientationRetrieveCallback orientationCallback =
                    createCoverCallback(uri, placeholderId, holder.imagePlaylistCover);
            // The orientation is looked up first on the media extractor thread, and Picasso only
            // starts when the callback reaches loadCover.
            thread.retrieveImageOrientation(KefApplication.getAppContext(), uri, orientationCallback);
        } else {
            // With no cover URI, the default icon is loaded at once, without an orientation
            // lookup.
            picasso.load(R.drawable.image_playlist_icon_default)
                    .into(holder.imagePlaylistCover);
        }

        // Swipe amounts are fractions of the row width. A left slide may reach at most 22.5%
        // (-0.225), and right slides are held at 0. A pinned row is set to -0.225, fully open to
        // the left, and an unpinned row to 0, so a rebind after a pin change puts the row in the
        // matching place.
        holder.setMaxLeftSwipeAmount(-0.225f);
        holder.setMaxRightSwipeAmount(0.0f);
        holder.setSwipeItemHorizontalSlideAmount(item.isPinned() ? -0.225f : 0.0f);
    }

    public void setEventListener(SwipeableGroupedEventListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the orientation lookups for covers and is set once in the constructor.
     */
    private final MediaExtractorHandlerThread thread;

    /**
     * The callback holds the ImageView and loads the cover only while the view still shows that
     * cover, so a recycled row never receives a cover that was asked for by an earlier bind.
     */
    private MediaExtractorHandlerThread.ImageOrientationRetrieveCallback createCoverCallback(
            final String cover,
            final int placeholderId,
            final ImageView imageView
    ) {
        return new MediaExtractorHandlerThread.ImageOrientationRetrieveCallback() {
            @Override
            public void onOrientationRetrieved(int degrees) {
                // load the cover rotated by the retrieved orientation
                if (cover.equals(imageView.getTag())) {
                    loadCover(degrees, cover, placeholderId, imageView);
                }
            }
        };
    }

    private void loadCover(int degrees, String cover, int placeholderId, ImageView imageView) {
        // Builds one Picasso request: a placeholder while loading, a rotation by the retrieved
        // degrees, then fit and centerCrop so the image is sized to the ImageView and fills it,
        // with the overflow cut off.
        RequestCreator creator = KefApplication.getPicasso()
                .load(cover);
        creator.placeholder(placeholderId);
        creator.rotate((float) degrees);
        creator.fit();
        creator.centerCrop();
        creator.into(imageView);
    }

    @Override
    public int onGetGroupItemSwipeReactionType(GroupHeaderItem.ViewHolder holder, int groupPosition, int x, int y) {
        // Group headers never react to swipes.
        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    @Override
    public int onGetChildItemSwipeReactionType(ChildPlaylistItem.ViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        // A child can be swiped only if its playlist has no URI, which setPlaylists places in the
        // first group, and only if the touch at x, y lies inside layoutParent. For example, a
        // touch on a first-group row's container gives REACTION_CAN_SWIPE_BOTH_H, while any touch
        // on an imported row gives REACTION_CAN_NOT_SWIPE_ANY.
        boolean pinnable = !dataProvider.getChildItem(groupPosition, childPosition).getPlaylist().hasUri();
        if (RecyclerViewUtils.hitTest(holder.getSwipeableContainerView(), x, y) && pinnable) {
            return SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
        }else {
            return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
        }
    }


    @Override
    public void onSetChildItemSwipeBackground(ChildPlaylistItem.ViewHolder holder, int groupPosition, int childPosition, int type) {

    }

    @Override
    public void onSetGroupItemSwipeBackground(GroupHeaderItem.ViewHolder holder, int groupPosition, int type) {

    }

    @Override
    public SwipeResultAction onSwipeGroupItem(GroupHeaderItem.ViewHolder holder, int groupPosition, int result) {
        // Returning null runs no result action for a group, which matches groups never being
        // swipeable.
        return null;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupHeaderItem.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Every group may expand or collapse, whatever point was touched.
        return true;
    }

    @Override
    public SwipeResultAction onSwipeChildItem(ChildPlaylistItem.ViewHolder holder, int groupPosition, int childPosition, int result) {
        // A left swipe pins the row; a right swipe unpins it only if it is pinned; any other result
        // unpins it whenever the group position is not NO_POSITION.
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return new ChildSwipeLeftResultAction(this, groupPosition, childPosition);
            case SwipeableItemConstants.RESULT_SWIPED_RIGHT:
                // A right swipe on an unpinned row has nothing to undo, so no action runs.
                if (dataProvider.getChildItem(groupPosition, childPosition).isPinned()) {
                    return new ChildUnpinResultAction(this, groupPosition, childPosition);
                }
                return null;
            default:
                // The guard keeps the unpin action from looking up position -1, which getChildItem
                // would reject with IndexOutOfBoundsException.
                if (groupPosition != RecyclerView.NO_POSITION) {
                    return new ChildUnpinResultAction(this, groupPosition, childPosition);
                } else {
                    return null;
                }
        }
    }

    /**
     * Pins a child once a left swipe completes. The row stays slid in the swiped direction, the
     * item is marked pinned and rebound, and the listener hears of it after the slide animation
     * ends.
     */
    private static class ChildSwipeLeftResultAction extends SwipeResultActionMoveToSwipedDirection {
        private PlaylistsExpandableAdapter adapter;
        private final int groupPosition;
        private final int childPosition;
        /**
         * True only when this action changed the item from unpinned to pinned, so a second left
         * swipe on a pinned row does not call onItemPinned again.
         */
        private boolean pinned;

        ChildSwipeLeftResultAction(PlaylistsExpandableAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            ChildPlaylistItem item = adapter.dataProvider.getChildItem(groupPosition, childPosition);

            if (!item.isPinned()) {
                item.setPinned(true);
                // The rebind runs onBindChildViewHolder, which sets the slide amount to -0.225 for
                // the newly pinned row.
                adapter.expandableItemManager.notifyChildItemChanged(groupPosition, childPosition);
                pinned = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            // The callback is skipped when no listener is set or when the row was already pinned.
            if (pinned && adapter.listener != null) {
                adapter.listener.onItemPinned(groupPosition, childPosition);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();

            // clear the references
            adapter = null;
        }
    }

    /**
     * Returns a pinned child to rest. The item is unpinned and rebound only if it was pinned, so a
     * cancelled swipe on an unpinned row causes no rebind.
     */
    private static class ChildUnpinResultAction extends SwipeResultActionDefault {
        private PlaylistsExpandableAdapter adapter;
        private final int groupPosition;
        private final int childPosition;

        ChildUnpinResultAction(PlaylistsExpandableAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            ChildPlaylistItem item = adapter.dataProvider.getChildItem(groupPosition, childPosition);
            if (item.isPinned()) {
                item.setPinned(false);
                adapter.expandableItemManager.notifyChildItemChanged(groupPosition, childPosition);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();

            // clear the references
            adapter = null;
        }
    }
}
