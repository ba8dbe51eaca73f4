/*
 * Binds music service list items into item_remote_library rows, telling folder items from track
 * items. Folders show their own icon or a default folder icon, and tracks show a default track
 * icon; either may then have artwork loaded over it by Picasso. Items live in the base adapter's
 * list, and addItems appends to it while telling the view only about the new range. Each row click
 * hands its item to the listener given at construction.
 */
package com.dravovex.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.adapter.items.MusicServiceTrackListItem;
import com.dravovex.integration.base.adapter.items.category.MusicServiceVirtualFolderListItem;

import java.util.List;

/** Rows of a music service list: folders with their icon or artwork, tracks with their art. */
public class MusicServiceListAdapter extends BaseRecyclerAdapter<MusicServiceListItem, MusicServiceListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MusicServiceListItem item);
    }

    private final OnItemClickListener listener;

    public MusicServiceListAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Hands out the adapter's list itself, not a copy, so changes made through it show only after
     * the caller notifies the adapter.
     */
    public List<MusicServiceListItem> getItems() {
        return items;
    }

    public void addItems(List<MusicServiceListItem> more) {
        // The old size is where the new rows begin: with 10 items and 5 more, rows 10 to 14 are
        // reported inserted and rows 0 to 9 are left as they are.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_remote_library, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicServiceListItem item = items.get(position);
        holder.mTextTitle.setText(item.getTitle());
        holder.mTextSubtitle.setText(item.getSubtitle());
        // A null subtitle hides the line; an empty string still leaves it visible.
        holder.mTextSubtitle.setVisibility(item.getSubtitle() == null ? View.GONE : View.VISIBLE);
        String artwork = null;
        if (item instanceof MusicServiceVirtualFolderListItem) {
            MusicServiceVirtualFolderListItem folder = (MusicServiceVirtualFolderListItem) item;
            artwork = folder.getArtworkUrl();
            // An icon id of 0 means the folder has none, so the default folder image is used.
            holder.mImageArt.setImageResource(folder.getIconRes() != 0 ? folder.getIconRes() : R.drawable.image_remote_library_folder);
        } else {
            // Any item that is not a folder is cast as a track, so another item type here throws
            // ClassCastException.
            MusicServiceTrackListItem track = (MusicServiceTrackListItem) item;
            artwork = track.isShowArtwork() ? track.getTrack().getAlbumArtPath() : null;
            holder.mImageArt.setImageResource(R.drawable.image_remote_library_track);
        }
        if (artwork != null) {
            // The icon set just above is passed as the placeholder, so it shows while the artwork
            // loads.
            KefApplication.getPicasso().load(artwork).placeholder(holder.mImageArt.getDrawable()).into(holder.mImageArt);
        }
        // The lambda captures this bind's item, and rebinding a recycled row replaces the
        // listener, so a click reports the item the row shows now.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_remote_library_art) ImageView mImageArt;
        @BindView(R.id.text_remote_library_title) TextView mTextTitle;
        @BindView(R.id.text_remote_library_subtitle) TextView mTextSubtitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
