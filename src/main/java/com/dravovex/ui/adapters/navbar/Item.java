/*
 * The contract each navbar list row meets: it makes its own holder, fills that holder, and reports
 * its view type and whether it can be selected.
 */
package com.dravovex.ui.adapters.navbar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface Item {

    BaseViewHolder createViewHolder(final LayoutInflater inflater, final ViewGroup parent);

    <T extends BaseViewHolder> void bindViewHolder(final T holder);

    int getViewType();

    boolean isEnabled();
}
