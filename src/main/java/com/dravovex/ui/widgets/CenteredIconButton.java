/*
 * Button that, on each layout pass where its size or position changed, moves its left and right
 * compound drawables horizontally toward the centre. The shift is worked out from the content
 * width, the text's measured width and the icon's width. Top and bottom drawables are left
 * untouched, and the two Rect fields are scratch space reused on every pass.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

public class CenteredIconButton extends Button
{
    // Mutable objects to facilitate object reuse
    private Rect textBounds = new Rect();
    /**
     * Holds the left icon's bounds first, then copyBounds overwrites it with the right icon's.
     */
    private Rect iconBounds = new Rect();

    public CenteredIconButton( Context context )
    {
        this( context, null );
    }

    public CenteredIconButton( Context context, AttributeSet attrs )
    {
        // Passing the platform buttonStyle attribute keeps the standard button look when the
        // button is inflated from XML.
        this( context, attrs, android.R.attr.buttonStyle );
    }
    public CenteredIconButton( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        super.onLayout( changed, left, top, right, bottom );

        // Bounds are recomputed only when the size or position changed; each pass places the icons
        // afresh from their origin, so they do not drift.
        if( !changed )
        {
            return;
        }

        // Calculate the bounds of the text
        CharSequence text = getText();
        // Empty text leaves a width of 0, so the icons alone are centred; otherwise the whole
        // string is measured with the button's paint.
        if( !TextUtils.isEmpty( text ) )
        {
            getPaint().getTextBounds(
                    text.toString(),
                    0, text.length(),
                    textBounds );
        }
        else
        {
            textBounds.setEmpty();
        }

        // Calculate the bounds of the icons
        int totalContentWidth = getWidth() - ( getPaddingLeft() + getPaddingRight() );
        Drawable[] drawables = getCompoundDrawables();

        if( drawables[ 0 ] != null )
        {
            drawables[ 0 ].copyBounds( iconBounds );

            // Example: width 200 with padding 10 on each side gives 180; text 60 plus icon 20
            // leaves 100, so with a zero right padding offset and a drawable padding of 8 the
            // icon's left edge goes to 50 - 8 = 42.
            int offset = ( totalContentWidth - ( textBounds.width() + iconBounds.width() ) + getRightPaddingOffset() ) / 2 - getCompoundDrawablePadding();

            iconBounds.offsetTo( offset, iconBounds.top );
            drawables[ 0 ].setBounds( iconBounds );
        }

        if( drawables[ 2 ] != null )
        {
            drawables[ 2 ].copyBounds( iconBounds );

            // Mirror of the left case: the same numbers give (80 - 180) / 2 + 8 = -42, a negative
            // shift that pulls the right icon toward the text.
            int offset = ( textBounds.width() + iconBounds.width() - totalContentWidth + getLeftPaddingOffset() ) / 2 + getCompoundDrawablePadding();

            iconBounds.offsetTo( offset, iconBounds.top );
            drawables[ 2 ].setBounds( iconBounds );
        }
    }
}
