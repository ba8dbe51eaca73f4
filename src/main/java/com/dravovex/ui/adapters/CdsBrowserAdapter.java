/*
 * Shows one level of a remote library browse as a list that mixes folder rows, track rows and at
 * most one trailing loading row. Each CdsWrapperItem carries its content and a type that is used
 * directly as the RecyclerView view type. setItems replaces the list and drops tracks flagged as
 * filtered, while showLoading and hideLoading add and remove one shared loading item at the end.
 * Binding fills folder rows with a cover loaded through Picasso, and fills track rows with title,
 * artist and album, duration, and hi-res and playable state taken from PlayerProxy. Clicks go to
 * the optional OnItemClickListener.
 */
package com.dravovex.ui.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.AudioTrack;
import com.dravovex.integration.remotelibrary.upnp.CdsWrapperItem;
import com.dravovex.integration.remotelibrary.upnp.ContainerWrapper;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.util.CurrentTrackAnimationHelper;
import com.dravovex.util.TrackTimeUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

@Deprecated
public class CdsBrowserAdapter extends BaseRecyclerAdapter<CdsWrapperItem, RecyclerView.ViewHolder> {

    /**
     * These values are also the type codes stored in CdsWrapperItem, because getItemViewType
     * returns item.getType() unchanged; content is cast to ContainerWrapper for 0 and to
     * AudioTrack for 1.
     */
    private static final int VIEW_TYPE_FOLDER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_LOADING = 2;

    /**
     * True while loadingItem is in items; it stops showLoading from appending the loading row
     * twice.
     */
    private boolean loadingAdded;

    private PlayerProxy playerProxy;
    /**
     * One instance with null content is shared by every showLoading call, so hideLoading can
     * remove it by reference.
     */
    private final CdsWrapperItem loadingItem;
    private OnItemClickListener itemClickListener;

    public CdsBrowserAdapter(Context context, PlayerProxy playerProxy) {
        super(context);
        this.playerProxy = playerProxy;
        this.loadingAdded = false;
        this.loadingItem = new CdsWrapperItem(null, VIEW_TYPE_LOADING);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CdsWrapperItem item = items.get(position);
        // The casts rely on the item's type matching its content class; an item typed 1 that holds
        // no AudioTrack throws ClassCastException here.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_FOLDER:
                bindFolder((FolderViewHolder) holder, (ContainerWrapper) item.getContent());
                break;
            case VIEW_TYPE_ITEM:
                bindTrack((ItemViewHolder) holder, (AudioTrack) item.getContent());
                break;
            // The loading row has nothing to bind.
            case VIEW_TYPE_LOADING:
                break;
            default:
                throw new IllegalArgumentException("Unknown ViewHolder type: " + holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FOLDER:
                // Folders reuse the playlist row layout, which FolderViewHolder reads for cover,
                // title and subtitle.
                return new FolderViewHolder(inflater.inflate(R.layout.item_list_playlist, parent, false));
            case VIEW_TYPE_ITEM:
                return new ItemViewHolder(inflater.inflate(R.layout.item_list_playlist_item, parent, false));
            case VIEW_TYPE_LOADING:
                return new LoadingPlaceholderViewHolder(inflater.inflate(R.layout.item_list_loading_placeholder, parent, false));
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void showLoading() {
        // Appends after the last entry and reports only that insert; for example, with 20 items
        // the loading row is inserted at index 20.
        if (!loadingAdded) {
            loadingAdded = true;
            items.add(loadingItem);
            notifyItemInserted(items.size() - 1);
        }
    }

    @Override
    public void setItems(List<CdsWrapperItem> items) {
        this.items.clear();
        // Only track items whose AudioTrack.isFiltered() is true are dropped; folders and other
        // types always pass.
        List<CdsWrapperItem> itemsAtThisLevel = Stream.of(items).filterNot(
                cdsWrapperItem -> {
                    if (cdsWrapperItem.getType() == VIEW_TYPE_ITEM) {
                        return ((AudioTrack) cdsWrapperItem.getContent()).isFiltered();
                    }
                    return false;
                }
        ).toList();
        this.items.addAll(itemsAtThisLevel);
        // The new list is assumed to have no loading row, so showLoading may append one again.
        loadingAdded = false;
        // A full refresh, because the whole list is replaced; this also drops a shown loading row.
        this.notifyDataSetChanged();
    }


    public void hideLoading() {
        loadingAdded = false;
        items.remove(loadingItem);
        // After the removal, items.size() equals the index the loading row had when it was last;
        // for example, 20 items plus loading reports index 20 as removed.
        notifyItemRemoved(items.size());
    }

    /**
     * Every view this method touches is set on each bind (visibility, alpha, listeners), because
     * recycled holders keep the state of the track they showed before.
     */
    private void bindTrack(final ItemViewHolder holder, final AudioTrack track) {
        holder.mTextTitle.setText(track.getTitle());
        String subtitle = context.getString(R.string.player_artist_and_album, track.getArtist(), track.getAlbum());
        holder.mTextArtist.setVisibility(View.VISIBLE);
        holder.mTextArtist.setText(subtitle);
        holder.mTextTrackDuration.setText(TrackTimeUtils.formatDuration(track.getDuration()));
        // Passes the holder's own AnimationDrawable, together with playerProxy, so the helper can
        // update the indicator and title styling for this track.
        CurrentTrackAnimationHelper.updateCurrentTrackIndicator(holder.mImageCurrentTrack, holder.mTextTitle, holder.mTextArtist,
                track, playerProxy, holder.currentTrackAnimation);
        if (playerProxy.isHiRes(track)) {
            holder.mTextHiRes.setVisibility(View.VISIBLE);
        } else {
            holder.mTextHiRes.setVisibility(View.GONE);
        }
        // Unplayable tracks stay in the list, but their title is dimmed to 30% opacity.
        if (playerProxy.isPlayable(track)) {
            holder.mTextTitle.setAlpha(1.F);
        } else {
            holder.mTextTitle.setAlpha(0.3F);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it follows later inserts and removals.
                    itemClickListener.onTrackClick(track, holder.getAdapterPosition());
                }
            }
        });
        holder.mImageMeatball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onMenuClick(track);
                }
            }
        });
    }

    private void bindFolder(FolderViewHolder holder, final ContainerWrapper folder) {
        String albumArt = folder.getAlbumArtUrl();
        Picasso picasso = KefApplication.getPicasso();
        // With a URL, Picasso loads it fitted and center-cropped and shows the library drawable as
        // a placeholder until then; with no URL, that drawable is set directly.
        if (!TextUtils.isEmpty(albumArt)) {
            RequestCreator creator = picasso.load(albumArt);
            creator.placeholder(R.drawable.image_drawer_library);
            creator.fit();
            creator.centerCrop();
            creator.into(holder.mImageCover);
        } else {
            holder.mImageCover.setImageResource(R.drawable.image_drawer_library);
        }
        holder.mTextTitle.setText(folder.getTitle());
        // Folder rows never show a track count.
        holder.mTextTracksCount.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onFolderClick(folder);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Each callback is invoked only when a listener has been set through setOnItemClickListener.
     */
    public interface OnItemClickListener {

        void onTrackClick(AudioTrack track, int position);
        void onFolderClick(ContainerWrapper folder);

        void onMenuClick(AudioTrack track);
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_playlist_cover)
        ImageView mImageCover;
        @BindView(R.id.text_track_title)
        TextView mTextTitle;
        @BindView(R.id.text_subtitle)
        TextView mTextTracksCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_current_track)
        ImageView mImageCurrentTrack;
        @BindView(R.id.text_hi_res)
        TextView mTextHiRes;
        @BindView(R.id.button_track_menu)
        ImageButton mImageMeatball;
        @BindView(R.id.text_track_title)
        TextView mTextTitle;
        @BindView(R.id.text_track_artist_and_album)
        TextView mTextArtist;
        @BindView(R.id.text_track_meta)
        TextView mTextTrackDuration;

        private AnimationDrawable currentTrackAnimation;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The current-track image's drawable must be an AnimationDrawable, or this cast throws
            // when the holder is created.
            currentTrackAnimation = (AnimationDrawable) mImageCurrentTrack.getDrawable();
        }
    }

    /**
     * Holds only the inflated placeholder layout; nothing is ever bound into it.
     */
    public static class LoadingPlaceholderViewHolder extends RecyclerView.ViewHolder {

        public LoadingPlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
