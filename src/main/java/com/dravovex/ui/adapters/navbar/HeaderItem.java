/*
 * A non-selectable section header for the navbar speaker list. createViewHolder inflates the
 * header row, and bindViewHolder fills its text from the string resource passed to the
 * constructor.
 */
package com.dravovex.ui.adapters.navbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;

public class HeaderItem implements Item {

    /**
     * A string resource id, passed to setText(int) when binding.
     */
    private int text;

    public HeaderItem(int text) {

        this.text = text;
    }

    @Override
    public BaseViewHolder createViewHolder(final LayoutInflater inflater, final ViewGroup parent) {

        final View itemView = inflater.inflate(R.layout.item_navbar_speaker_list_header, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);

        // The holder is also stored as the view's tag, so code that has only the view can get the
        // holder back.
        itemView.setTag(holder);

        return holder;
    }

    @Override
    public <T extends BaseViewHolder> void bindViewHolder(final T holder) {

        // The cast throws ClassCastException for a holder made by another item type, so holders
        // must come from this item's createViewHolder.
        final ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.mTextHeader.setText(text);
    }

    @Override
    public int getViewType() {

        // Type 1 keeps header rows apart from speaker rows, which use type 0.
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text_header)
        TextView mTextHeader;

        public ViewHolder(final View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
