/*
 * Draws a divider drawable between RecyclerView items laid out by a LinearLayoutManager, vertical
 * or horizontal. getItemOffsets reserves the divider's intrinsic height or width before each item
 * from firstItemIndex on, and after the last item when that is enabled. onDraw paints the divider
 * into that space for each laid-out child, plus one after the final item. Items before
 * firstItemIndex get no divider and the first divider can be turned off. Vertical dividers after
 * the first item start at the inset.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.KEF_WIRELESS.R;

public class KefDividerItemDecoration extends RecyclerView.ItemDecoration
{
    private Drawable divider;
    /**
     * dividerWidth and dividerHeight are the divider's intrinsic size, cached by setDivider and 0
     * when it is null; vertical lists use the height and horizontal ones the width.
     */
    private int dividerWidth;
    private int dividerHeight;
    /**
     * Left x of vertical dividers after firstItemIndex; it is subtracted again before the trailing
     * divider.
     */
    private final int dividerInset;
    /**
     * Every constructor ends in the five-argument one, which always overwrites these initial
     * values.
     */
    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;
    /**
     * Layout position of the first decorated item; earlier positions get neither offsets nor
     * dividers.
     */
    private final int firstItemIndex;

    public KefDividerItemDecoration( Context context, int inset )
    {
        // Defaults: a divider before the first item and after the last, starting from position 0.
        this( context, inset, true, true, 0 );
    }

    public KefDividerItemDecoration(Context context, int inset, boolean showFirst, boolean showLast )
    {
        this( context, inset, showFirst, showLast, 0 );
    }

    public KefDividerItemDecoration( Context context, int inset, int firstItemIndex )
    {
        this( context, inset, true, true, firstItemIndex );
    }

    public KefDividerItemDecoration( Context context, int inset, boolean showFirst, boolean showLast, int firstItemIndex )
    {
        // Going through setDivider keeps the cached sizes in step with the drawable.
        setDivider( ContextCompat.getDrawable( context, R.drawable.shape_home_recycler_view_divider ) );
        showFirstDivider = showFirst;
        showLastDivider = showLast;
        dividerInset = inset;
        this.firstItemIndex = firstItemIndex;
    }

    public void setDivider( Drawable divider )
    {
        this.divider = divider;
        this.dividerHeight = divider == null ? 0 : divider.getIntrinsicHeight();
        this.dividerWidth = divider == null ? 0 : divider.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state )
    {
        // With no divider the default offsets apply, which are zero on all sides.
        if( this.divider == null )
        {
            super.getItemOffsets( outRect, view, parent, state );
            return;
        }

        // Layout position is used, the same value onDraw reads for each child, so the reserved
        // gaps and the drawn dividers line up.
        int childPosition = ( (RecyclerView.LayoutParams)view.getLayoutParams() ).getViewLayoutPosition();

        if( childPosition < this.firstItemIndex )
        {
            super.getItemOffsets( outRect, view, parent, state );
            return;
        }

        boolean isFirstItem = childPosition == this.firstItemIndex;
        // Compared with the adapter's item count, so only the true last item gets trailing space,
        // not merely the last visible one.
        boolean isLastItem  = childPosition == parent.getAdapter().getItemCount() - 1;
        boolean showBefore = true;
        boolean showAfter = true;

        // Example: firstItemIndex 1 and showFirst false: position 0 gets zero offsets, position 1
        // gets top 0, and position 2 gets top dividerHeight.
        if( !this.showFirstDivider && isFirstItem )
        {
            showBefore = false;
        }

        // showAfter stays true only for the last item when trailing dividers are on; every other
        // item relies on the next item's leading gap.
        if( !this.showLastDivider || !isLastItem )
        {
            showAfter = false;
        }

        if( getOrientation( parent ) == LinearLayoutManager.VERTICAL )
        {
            outRect.top = showBefore ? dividerHeight : 0;
            outRect.bottom = showAfter ? dividerHeight : 0;
        }
        else
        {
            outRect.left = showBefore ? dividerWidth : 0;
            outRect.right = showAfter ? dividerWidth : 0;
        }
    }

    @Override
    public void onDraw( Canvas c, RecyclerView parent, RecyclerView.State state )
    {
        if( divider == null )
        {
            super.onDraw( c, parent, state );
            return;
        }

        int orientation = getOrientation( parent );
        int childCount = parent.getChildCount();
        // With no adapter, itemCount 0 makes the final-item check compare against -1, so no
        // trailing divider is drawn.
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;

        boolean vertical = orientation == LinearLayoutManager.VERTICAL;

        // These bounds carry over between loop passes: the cross-axis pair is set once below, and
        // left keeps the inset once it has been assigned.
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int dividerLength = vertical ? dividerHeight : dividerWidth;

        // Specify the max bounds of the divider (or maximum width)
        if( vertical )
        {
            // By default vertical dividers span the list's padded width and horizontal ones its
            // padded height.
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        }
        else
        {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Each laid-out child gets its divider drawn just before it, in the gap getItemOffsets
        // reserved.
        for( int i = 0; i < childCount; i++ )
        {
            View child = parent.getChildAt( i );
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            int childPosition = params.getViewLayoutPosition();

            // Matches getItemOffsets: no gap is reserved before these children, so nothing is
            // drawn.
            if( childPosition < firstItemIndex ||
                ( childPosition == firstItemIndex && !showFirstDivider ) )
            {
                continue;
            }

            // Specify the actual bounds for each divider
            if( vertical )
            {
                if( childPosition > firstItemIndex )
                {
                    // Once set, left stays at the inset for the rest of the loop and for the
                    // trailing divider; only a first-item divider drawn before any later child
                    // keeps the padded start.
                    left = dividerInset;
                }

                // Example: a child top of 100, a top margin of 4 and a divider height of 2 place
                // the divider from y 94 to 96, just above the margin.
                top = child.getTop() - params.topMargin - dividerLength;
                bottom = top + dividerLength;
            }
            else
            {
                left = child.getLeft() - params.leftMargin - dividerLength;
                right = left + dividerLength;
            }

            divider.setBounds( left, top, right, bottom );
            divider.draw( c );
        }

        // Draw the last divider if set
        if( showLastDivider && childCount > 0 )
        {
            // Only the last laid-out child can be the final item, and it gets the trailing divider
            // only if its position equals itemCount - 1.
            View child = parent.getChildAt( childCount - 1 );
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // Check if this is the final item
            if( params.getViewLayoutPosition() == itemCount - 1 )
            {
                if( vertical )
                {
                    // Subtracts the inset from whatever left the loop ended with: an inset of 16
                    // set by the loop becomes 0, while a padded start p that the loop never
                    // replaced becomes p - 16.
                    left -= dividerInset;
                    // Placed below the child's bottom margin, in the trailing gap getItemOffsets
                    // reserved.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + dividerLength;
                }
                else
                {
                    left = child.getRight() + params.rightMargin;
                    right = left + dividerLength;
                }

                divider.setBounds( left, top, right, bottom );
                divider.draw( c );
            }
        }
    }

    /**
     * Accepts only LinearLayoutManager and its subclasses; any other manager, or none, throws
     * IllegalStateException.
     */
    private int getOrientation( RecyclerView parent )
    {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if( layoutManager instanceof LinearLayoutManager )
        {
            return ( (LinearLayoutManager)layoutManager ).getOrientation();
        }

        throw new IllegalStateException( "DividerItemDecoration can only be used with a LinearLayoutManager" );
    }
}
