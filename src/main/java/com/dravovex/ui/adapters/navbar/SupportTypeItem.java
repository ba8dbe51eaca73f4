/*
 * A support-type row for a list adapter: it keeps a type key, maps the key to a title string,
 * inflates item_support_type and sets that title on it. The holder is stored as the row's tag so a
 * recycled row can be rebound without another view lookup.
 */
package com.dravovex.ui.adapters.navbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovex.KEF_WIRELESS.R;

/**
 * A row of the support types list: "reportIssues", "giveSuggestions" or "generalEnquiries".
 */
public class SupportTypeItem implements Item {
    private final String type;

    public SupportTypeItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The type's title, shown in the list and as the form's title once chosen. */
    public int getTitleResId() {
        // Matching is exact on the key; any other value, "generalEnquiries" included, falls to the
        // general enquiries title, while a null type throws NullPointerException.
        switch (type) {
            case "reportIssues":
                return R.string.sup_report_issue;
            case "giveSuggestions":
                return R.string.sup_give_suggestions;
            default:
                return R.string.sup_general_enquiries;
        }
    }

    @Override
    public BaseViewHolder createViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_support_type, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // SupportTypesAdapter reads this tag back when it is handed a recycled convertView.
        itemView.setTag(holder);
        return holder;
    }

    @Override
    public <T extends BaseViewHolder> void bindViewHolder(final T holder) {
        ((ViewHolder) holder).mTextType.setText(getTitleResId());
    }

    @Override
    public int getViewType() {
        // Every row of this kind reports view type 0.
        return 0;
    }

    @Override
    public boolean isEnabled() {
        // Returning true lets each row be tapped.
        return true;
    }

    public static class ViewHolder extends BaseViewHolder {
        final TextView mTextType;

        public ViewHolder(final View itemView) {
            super(itemView);
            mTextType = itemView.findViewById(R.id.text_support_type);
        }
    }
}
