/*
 * ListView that reads optional header and footer layout ids from its XML attributes and, once its
 * own inflation ends, inflates each one and adds it. An unset id (-1) adds nothing.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.dravovex.R;

public class HeaderFooterListView extends ListView
{
	private final int headerLayoutId;
	private final int footerLayoutId;
	
	public HeaderFooterListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		TypedArray a = context.getTheme().obtainStyledAttributes( attrs, R.styleable.HeaderFooterListView, 0, 0 );
        try
        {
        	this.headerLayoutId = a.getResourceId( R.styleable.HeaderFooterListView_listHeaderLayout, -1 );
        	this.footerLayoutId = a.getResourceId( R.styleable.HeaderFooterListView_listFooterLayout, -1 );
        }
        finally
        {
        	a.recycle();
        }
        
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		LayoutInflater inflater = LayoutInflater.from( getContext() );

		if ( headerLayoutId != -1 )
		{
			// Inflating with this ListView as parent but attachToRoot false gives the header
			// ListView layout params without adding it as a child, and addHeaderView then places
			// it.
			addHeaderView( inflater.inflate( headerLayoutId, this, false ) );
		}

		if ( footerLayoutId != -1 )
		{
			addFooterView( inflater.inflate( footerLayoutId, this, false ) );
		}
	}
}
