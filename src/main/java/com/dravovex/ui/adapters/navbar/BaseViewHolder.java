/*
 * Holds a navbar row's root view for the item classes that create and bind it.
 */
package com.dravovex.ui.adapters.navbar;

import android.view.View;

public class BaseViewHolder {

    public final View itemView;

    protected BaseViewHolder(View view) {

        itemView = view;
    }
}
