/*
 * Base for adapters that keep their items in a private list owned by the adapter. setItems copies
 * the given items into that list and rebinds everything; getItemCount reads its size.
 */
package com.dravovex.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    protected final List<T> items;
    protected final LayoutInflater inflater;
    protected final Context context;

    public BaseRecyclerAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<T> items) {
        // The contents are copied, so later changes to the passed list are not seen until setItems
        // is called again.
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }
}
