/*
 * FrameLayout whose checked state is nothing but the visibility of one child ImageView. That child
 * is named by an XML attribute and looked up once inflation finishes. Without it the layout always
 * reports unchecked and ignores setChecked and toggle.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravovex.R;

public class CheckableFrameLayout extends FrameLayout implements Checkable 
{
	private ImageView checkIcon;
	private int checkIconId;
	
	public CheckableFrameLayout(Context context, AttributeSet attrs) 
    {
        super(context, attrs);

        // Reads the CheckableLinearLayout styleable's check icon id; -1 means none was set.
        TypedArray a = context.getTheme().obtainStyledAttributes( attrs, R.styleable.CheckableLinearLayout, 0, 0 );
        try {
        	this.checkIconId = a.getResourceId(R.styleable.CheckableLinearLayout_checkIcon, -1);
        } finally {
            a.recycle();
        }
    }
	
	@Override
	public boolean isChecked() {
		return checkIcon != null && checkIcon.getVisibility() == View.VISIBLE;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With no id set, -1 finds no view and checkIcon stays null; an id that names a view other
		// than an ImageView fails this cast.
		this.checkIcon = (ImageView) findViewById( checkIconId );
	}
	
	@Override
	public void setChecked( boolean checked ) 
    {
		if( checkIcon != null )
		{
			// INVISIBLE rather than GONE keeps the icon's space, so checking or unchecking does
			// not shift the layout.
			checkIcon.setVisibility( checked ? View.VISIBLE : View.INVISIBLE );
		}
	}
	
	@Override
	public void toggle()
	{
		if( checkIcon != null )
		{
			setChecked( !isChecked() );
		}
	}
}
