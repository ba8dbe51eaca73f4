/*
 * ToggleButton whose toggle does nothing, so clicks never flip its checked state; only setChecked
 * changes it.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class LazyToggleButton extends ToggleButton
{
    public LazyToggleButton( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public void toggle()
    {

    }
}
