/*
 * Draws a draggable handle and a label bubble beside a RecyclerView and keeps them in step with
 * the list. List scrolls move the handle through the scroll listener, and drags on the handle
 * scroll the list through onTouchEvent while the bubble shows text from the adapter. height, set
 * on each size change, is the track length that both paths map positions onto. The handle's
 * selected flag marks an active drag, so list callbacks stop moving the handle during it.
 * setRecyclerView attaches the list; the scroller shows itself when the list is dragged and hides
 * about a second after it goes idle.
 */
package com.dravovex.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;

public class RecyclerViewFastScroller extends LinearLayout {

    /**
     * Bubble fade length in milliseconds.
     */
    private static final int BUBBLE_ANIMATION_DURATION = 100;
    /**
     * Delay in milliseconds before an idle scroller is hidden.
     */
    private static final int HIDING_DELAY_DURATION = 1000;

    @BindView(R.id.fast_scroller_bubble)
    TextView mBubble;
    @BindView(R.id.fast_scroller_handle)
    View mHandle;

    private RecyclerView recyclerView;
    /**
     * This view's height in pixels, 0 until the first size change.
     */
    private int height;
    /**
     * The running fade, if any; the fade-out nulls it when it ends or is cancelled.
     */
    private ObjectAnimator bubbleAnimator;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skipped while the user holds the handle, so list callbacks do not fight the finger.
            if (mBubble == null || mHandle.isSelected()) return;
            int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
            int verticalScrollRange = recyclerView.computeVerticalScrollRange();
            // Maps the scroll offset onto the track: range 5000, height 1000 and offset 2000 give
            // 0.5, so the handle is centred at 500.
            float proportion = (float) verticalScrollOffset / ((float) verticalScrollRange - height);
            setBubbleAndHandlePosition(height * proportion);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // A drag of the list itself shows the scroller, and settling to idle starts the
                // hide timer.
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    setVisibility(VISIBLE);
                    break;
                }
                case RecyclerView.SCROLL_STATE_IDLE: {
                    scheduleHide();
                    break;
                }
            }
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
        init(context);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        setOrientation(HORIZONTAL);
        // lets the bubble draw outside this view's bounds
        setClipChildren(false);
        LinearLayout.inflate(context, R.layout.view_fast_scroller, this);
        ButterKnife.bind(this);
        // INVISIBLE rather than GONE keeps the bubble measured, so its height is known when
        // positioning it.
        mBubble.setVisibility(INVISIBLE);
    }

    public boolean isHandleSelected() {
        return mHandle.isSelected();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the scroll listener so a detached scroller no longer gets list callbacks.
        if (recyclerView != null) recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                final Rect rect = new Rect();
                mHandle.getHitRect(rect);
                // The touch target grows by 20dp on every side of the handle.
                inflateHitRect(rect);
                // Returning false outside the handle leaves the press unconsumed, so the rest of
                // that gesture does not come here.
                if (!rect.contains((int) event.getX(), (int) event.getY())) return false;
                // Cancelling a fade-out runs its listener, which sets the bubble INVISIBLE, so the
                // check below then fades it back in.
                if (bubbleAnimator != null) bubbleAnimator.cancel();
                if (mBubble != null && mBubble.getVisibility() == INVISIBLE) {
                    showBubble();
                }
                // No break: this case falls through to ACTION_MOVE, so the handle and the list
                // jump to the press point at once.
                mHandle.setSelected(true);
            }
            case MotionEvent.ACTION_MOVE: {
                final float y = event.getY();
                // The handle moves first because setRecyclerViewPosition reads its new Y to detect
                // the ends of the track.
                setBubbleAndHandlePosition(y);
                setRecyclerViewPosition(y);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Clearing the selection lets scroll callbacks and the hide timer act again.
                mHandle.setSelected(false);
                hideBubble();
                scheduleHide();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        // A one-shot pre-draw listener places the handle once the list has laid out. It removes
        // itself first and returns true, so drawing goes on.
        this.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mBubble == null || mHandle.isSelected()) return true;
                int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int verticalScrollRange = recyclerView.computeVerticalScrollRange();
                float proportion = (float) verticalScrollOffset / ((float) verticalScrollRange - height);
                setBubbleAndHandlePosition(height * proportion);
                return true;
            }
        });
    }

    /**
     * Fades the bubble in from alpha 0 over 100 ms, replacing any running fade.
     */
    private void showBubble() {
        if (mBubble == null) return;
        mBubble.setVisibility(VISIBLE);
        if (bubbleAnimator != null) bubbleAnimator.cancel();
        bubbleAnimator = ObjectAnimator.ofFloat(mBubble, "alpha", 0f, 1f).setDuration(BUBBLE_ANIMATION_DURATION);
        bubbleAnimator.start();
    }

    /**
     * Fades the bubble out. Both end and cancel make it INVISIBLE and drop the animator reference.
     */
    private void hideBubble() {
        if (mBubble == null) return;
        if (bubbleAnimator != null) bubbleAnimator.cancel();
        bubbleAnimator = ObjectAnimator.ofFloat(mBubble, "alpha", 1f, 0f).setDuration(BUBBLE_ANIMATION_DURATION);
        bubbleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mBubble.setVisibility(INVISIBLE);
                bubbleAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBubble.setVisibility(INVISIBLE);
                bubbleAnimator = null;
            }
        });
        bubbleAnimator.start();
    }

    /**
     * Each call posts its own check, and earlier posts are not removed. After 1s the whole
     * scroller goes GONE only if the list is idle and the handle is not held.
     */
    private void scheduleHide() {
        if (recyclerView == null) return;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !isHandleSelected()) setVisibility(GONE);
            }
        }, HIDING_DELAY_DURATION);
    }

    /**
     * Bounds value to [min, max] with max applied last, so clamp(0, 960, 990) is 960, and if max <
     * min the result is max.
     */
    private int clamp(int min, int max, int value) {
        return Math.min(Math.max(min, value), max);
    }

    private void setBubbleAndHandlePosition(float handleY) {
        final int handleHeight = mHandle.getHeight();
        // Centres the handle on handleY inside the track: height 1000, handle 40 and handleY 990
        // give 970, which is clamped to 960.
        mHandle.setY(clamp(0, height - handleHeight, (int) (handleY - handleHeight / 2)));
        if (mBubble != null) {
            final int bubbleHeight = mBubble.getHeight();
            // The bubble's bottom sits at handleY, and it stops half a handle above the end of the
            // track.
            mBubble.setY(clamp(0, height - bubbleHeight - handleHeight / 2, (int) (handleY - bubbleHeight)));
        }
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            float proportion;
            // The ends are snapped: a handle at the top means the first item, and a handle bottom
            // within 5px of the track end means the last.
            if (mHandle.getY() == 0) {
                proportion = 0f;
            } else if (mHandle.getY() + mHandle.getHeight() >= height - 5) { // be sure to show the last item when the fast scroller handle is scrolled to the end
                proportion = 1f;
            } else {
                proportion = y / (float) height;
            }
            // With 200 items and proportion 1 this gives 200, which is clamped to the last index,
            // 199. The layout manager must be a LinearLayoutManager or the next cast throws.
            int targetPosition = clamp(0, itemCount - 1, (int) (proportion * itemCount));
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPosition, 0);
            // Likewise, the adapter must implement BubbleTextGetter for this cast to succeed.
            String bubbleText = ((BubbleTextGetter) recyclerView.getAdapter()).getBubbleText(targetPosition);
            if (mBubble != null) mBubble.setText(bubbleText);
        }
    }

    private void inflateHitRect(Rect rect) {
        // 20dp converted to pixels for the current density, for example 60px at density 3.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        rect.left -= px;
        rect.right += px;
        rect.top -= px;
        rect.bottom += px;
    }

    /**
     * Implemented by the list's adapter to give the bubble label for an item position.
     */
    public interface BubbleTextGetter {
        String getBubbleText(int position);
    }
}
