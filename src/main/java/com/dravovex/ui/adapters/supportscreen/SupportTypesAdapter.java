/*
 * A ListView adapter over Items: setItems copies them in, and getView asks each Item to create its
 * row the first time and to bind it every time. Rows therefore differ by Item rather than by this
 * adapter.
 */
package com.dravovex.ui.adapters.supportscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravovex.ui.adapters.navbar.BaseViewHolder;
import com.dravovex.ui.adapters.navbar.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the support types; each Item makes and binds its own row.
 */
public class SupportTypesAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * A private copy, so later changes to the list passed to setItems don't reach the list view.
     */
    private final List<Item> items = new ArrayList<>();

    public SupportTypesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A disabled item can't be tapped.
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = items.get(position);
        // A recycled row brings back the holder its Item stored as tag; with BaseAdapter's single
        // view type, any row may be reused for any item.
        BaseViewHolder holder = convertView == null
                ? item.createViewHolder(inflater, parent) : (BaseViewHolder) convertView.getTag();
        item.bindViewHolder(holder);
        return holder.itemView;
    }
}
