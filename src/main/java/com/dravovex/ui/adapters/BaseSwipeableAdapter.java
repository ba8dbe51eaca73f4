/*
 * Lets the user swipe a list row left to pin it and swipe it any other way to unpin it, with one
 * pinned position kept in the data provider that subclasses return from getDataProvider.
 * onGetSwipeReactionType decides whether a touch may start a swipe, and onSwipeItem turns the
 * swipe result into one of the two nested result actions. Those actions update the provider's
 * pinned position and notify the affected rows. When the slide animation ends, they report to the
 * optional ISwipeableEventListener. Subclasses decide through isPinned and canSwipePinned whether
 * a pinned row may be swiped again.
 */
package com.dravovex.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.ui.adapters.provider.BaseSwipeableDataProvider;
import com.dravovex.ui.adapters.provider.ISwipeableEventListener;
import com.dravovex.util.RecyclerViewUtils;

/**
 * VH must be a swipeable holder so that getSwipeableContainerView is available for hit testing in
 * onGetSwipeReactionType.
 */
public abstract class BaseSwipeableAdapter<VH extends AbstractDraggableSwipeableItemViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeableItemAdapter<VH> {

    /**
     * May be null; both result actions check it before calling onItemPinned or onItemUnpinned.
     */
    protected ISwipeableEventListener eventListener;

    public ISwipeableEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ISwipeableEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Both result actions read and write the pinned position through the object returned here, so
     * it must be non-null whenever a swipe completes.
     */
    public abstract BaseSwipeableDataProvider getDataProvider();

    @Override
    public int onGetSwipeReactionType(VH holder, int position, int x, int y) {
        // x and y are tested against the swipeable container only, so a touch outside it never
        // starts a swipe.
        if (RecyclerViewUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            // An unpinned row may always be swiped; a pinned one only when canSwipePinned returns
            // true.
            if (!isPinned(position) || canSwipePinned()) {
                // swipe allowed in both horizontal directions
                return SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
            }
        }
        // The row does not react to this swipe at all.
        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    @Override
    public SwipeResultAction onSwipeItem(VH holder, int position, int result) {
        // A left swipe pins the row; every other result code unpins it, as long as the position is
        // valid.
        switch (result) {
            // swiped to the left
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return new SwipeLeftResultAction(this, position);
            default:
                if(position != RecyclerView.NO_POSITION){
                    return new UnpinResultAction(this, position);
                }
                break;
        }
        // Reached only for a non-left result at NO_POSITION, in which case no result action is
        // given to the library.
        return null;
    }

    @Override
    public void onSetSwipeBackground(VH holder, int position, int type) {
        // The neutral, left and right backgrounds get the app background; any other type keeps 0,
        // which is passed on to getColor as it stands.
        int bgRes = 0;

        switch (type) {
            case SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
            case SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND:
            case SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                bgRes = R.color.app_background;
                break;
        }

        holder.itemView.setBackgroundColor(KefApplication.getContext().getResources().getColor(bgRes));
    }

    /**
     * Together with canSwipePinned, decides whether the row at position may start a swipe.
     */
    protected abstract boolean isPinned(int position);
    protected abstract boolean canSwipePinned();

    /**
     * Result action for a left swipe: the row stays moved in the swiped direction and becomes the
     * pinned position.
     */
    protected static class SwipeLeftResultAction extends SwipeResultActionMoveToSwipedDirection {
        /**
         * Set to null in onCleanUp, so the action stops referring to the adapter once the library
         * has finished with it.
         */
        private BaseSwipeableAdapter adapter;
        private final int position;

        SwipeLeftResultAction(BaseSwipeableAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            BaseSwipeableDataProvider provider = adapter.getDataProvider();

            // Acts only if this row isn't pinned yet: the previously pinned row is notified while
            // it is still the pinned one, then the pin moves. Example: pinned is 2, row 5 is
            // swiped left, so row 2 is notified and the pinned position becomes 5.
            if (!provider.isPinnedPosition(position)) {
                adapter.notifyItemChanged(adapter.getDataProvider().getPinnedPosition());
                provider.setPinnedPosition(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
            // onItemPinned is reported only if this row is still the pinned one when its slide
            // ends, so a pin that was replaced during the animation is not reported.
            if (adapter.getDataProvider().getPinnedPosition() == position) {
                if (adapter.getEventListener() != null) {
                    adapter.getEventListener().onItemPinned(position);
                }
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }

    /**
     * Result action for any non-left result: it keeps the library's default result behaviour and
     * unpins the row if it was pinned.
     */
    protected static class UnpinResultAction extends SwipeResultActionDefault {
        private BaseSwipeableAdapter adapter;
        private final int position;

        UnpinResultAction(BaseSwipeableAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            BaseSwipeableDataProvider provider = adapter.getDataProvider();

            // Only a row that is currently pinned is notified and cleared; swiping back an
            // unpinned row leaves the provider unchanged.
            if (provider.isPinnedPosition(position)) {
                adapter.notifyItemChanged(position);

                // NO_POSITION records that no row is pinned.
                provider.setPinnedPosition(RecyclerView.NO_POSITION);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
            // Unlike onPerformAction, this reports onItemUnpinned after every such action, whether
            // or not a pin was actually cleared.
            if (adapter != null && adapter.getEventListener() != null) {
                adapter.getEventListener().onItemUnpinned();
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
