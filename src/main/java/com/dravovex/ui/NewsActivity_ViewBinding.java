/*
 * Binds the toolbar in the inflated layout to NewsActivity.mToolbar, throwing if it is missing or
 * not a Toolbar. unbind clears the field and throws if called a second time.
 */
package com.dravovex.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;
    public NewsActivity_ViewBinding(NewsActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }
    @Override
    public void unbind() {
        NewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
    }
}
