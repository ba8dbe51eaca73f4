/*
 * Click listener that reports the opposite of a CompoundButton's current checked state as the
 * requested new state.
 */
package com.dravovex.ui.widgets;

import android.view.View;
import android.widget.CompoundButton;

public abstract class LazyToggleButtonListener implements View.OnClickListener
{
    @Override
    public void onClick( View v )
    {
        if( v instanceof CompoundButton )
        {
            CompoundButton button = (CompoundButton)v;
            // Assumes the click left the state unchanged, as LazyToggleButton does; views that are
            // not a CompoundButton are ignored.
            onToggled( !button.isChecked() );
        }
    }

    public abstract void onToggled( boolean newState );
}
