/*
 * One speaker row in the navbar list. It inflates its row, and on bind it shows the speaker's
 * friendly name, dims and relabels the row when the speaker is inactive, and hides the divider on
 * request. An inactive speaker also reports the row as not enabled.
 */
package com.dravovex.ui.adapters.navbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.domain.Speaker;

public class SpeakerItem implements Item {

    private final Speaker speaker;
    /**
     * When true, the divider is set GONE, so it takes no space in the row.
     */
    private final boolean hideDivider;

    public SpeakerItem(final Speaker speaker, boolean hideDivider) {
        
        this.speaker = speaker;
        this.hideDivider = hideDivider;
    }

    @Override
    public BaseViewHolder createViewHolder(final LayoutInflater inflater, final ViewGroup parent) {

        final View itemView = inflater.inflate(R.layout.item_navbar_speaker_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setTag(holder);

        return holder;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    @Override
    public <T extends BaseViewHolder> void bindViewHolder(final T holder) {

        final ViewHolder viewHolder = (ViewHolder)holder;
        // Both branches set alpha and text, so a recycled holder never keeps the look of a speaker
        // it showed before.
        if (speaker.isActive()) {
            viewHolder.itemView.setAlpha(1f);
            viewHolder.mSpeakerName.setText(speaker.getFriendlyName());
        } else {
            viewHolder.itemView.setAlpha(.3f);
            Context context = viewHolder.itemView.getContext();
            // The friendly name becomes the format argument of the placeholder string instead of
            // being shown alone.
            viewHolder.mSpeakerName.setText(context.getString(R.string.not_available_speaker_placeholder, speaker.getFriendlyName()));
        }

        // Set on every bind, so a reused holder cannot keep another row's divider state.
        viewHolder.mDivider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isEnabled() {

        // isEnabled follows isActive, so a dimmed, unavailable speaker row also cannot be
        // selected.
        return speaker.isActive();
    }

    @Override
    public int getViewType() {

        return 0;
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text_speaker_name)
        TextView mSpeakerName;
        @BindView(R.id.view_divider)
        View mDivider;

        public ViewHolder(final View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
