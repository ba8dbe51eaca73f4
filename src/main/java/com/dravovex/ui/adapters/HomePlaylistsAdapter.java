/*
 * Shows the home screen's playlists as rows with a title, a subtitle and a cover image, and
 * reports row clicks to HomeFragment's listener. For a cover URL, the orientation is first
 * retrieved on MediaExtractorHandlerThread, and the callback then has Picasso load the image
 * rotated by that value. Rows without a cover get the default playlist icon. The cover view's tag
 * holds the URL it was last bound to, and the callback checks it so that a recycled row doesn't
 * show another playlist's image.
 */
package com.dravovex.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.Playlist;
import com.dravovex.support.mediaextractor.MediaExtractorHandlerThread;
import com.dravovex.ui.fragments.HomeFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class HomePlaylistsAdapter extends RecyclerView.Adapter<HomePlaylistsAdapter.ViewHolder> {

    private List<Playlist> playlists;
    /**
     * Called on every row click without a null check, so it must be non-null.
     */
    private final HomeFragment.HomeListItemClickListener clickListener;
    private MediaExtractorHandlerThread extractorThread;

    public HomePlaylistsAdapter(List<Playlist> playlists, HomeFragment.HomeListItemClickListener clickListener, MediaExtractorHandlerThread extractorThread) {
        this.playlists = playlists;
        this.clickListener = clickListener;
        this.extractorThread = extractorThread;
        // Ids come from Playlist.getId, so each playlist in the list needs its own id.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_playlist, parent, false);
        parent.setMotionEventSplittingEnabled(false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Playlist playlist = playlists.get(position);
        holder.textTitle.setText(playlist.getTitle());
        holder.textTracksCount.setText(playlist.getSubtitle());
        ((View) holder.layoutParent.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, but reads playlists at click time, so
                // it sees any list set later by setPlaylists.
                clickListener.onPlaylistClick(playlists.get(position));
            }
        });

        final String cover = playlist.getCover();
        Picasso picasso = KefApplication.getPicasso();
        // The tag is set before the lookup starts, so if this view is bound to a different cover
        // before the callback runs, that pending callback skips loading.
        holder.imagePlaylistCover.setTag(cover);
        if(!TextUtils.isEmpty(cover)){
            MediaExtractorHandlerThread.ImageOrientationRetrieveCallback callback =
                    createImageCallback(cover, R.drawable.image_playlist_icon_default, holder.imagePlaylistCover);
            // The orientation is looked up on the extractor thread and the image loads in the
            // callback, only while the view still shows this cover.
            extractorThread.retrieveImageOrientation(KefApplication.getContext(), cover, callback);
        } else {
            picasso.load(R.drawable.image_playlist_icon_default).into(holder.imagePlaylistCover);
        }
    }

    @Override
    public long getItemId(int position) {
        // getItemId returns the playlist's own id, which keeps row identity stable across binds.
        return playlists.get(position).getId();
    }

    private MediaExtractorHandlerThread.ImageOrientationRetrieveCallback createImageCallback(final String url,
                                                                                             final int placeholderResId,
                                                                                             final ImageView imageView) {
        return new MediaExtractorHandlerThread.ImageOrientationRetrieveCallback() {
            @Override
            public void onOrientationRetrieved(int orientation) {
                // Compared with equals, so a view rebound to the same URL still accepts the
                // result.
                if (url.equals(imageView.getTag())) {
                    loadImage(orientation, url, placeholderResId, imageView);
                }
            }
        };
    }

    private void loadImage(int orientation, String url, int placeholderResId, ImageView imageView) {
        Picasso picasso = KefApplication.getPicasso();
        RequestCreator creator = picasso.load(url);
        creator.placeholder(placeholderResId);
        // The orientation is passed to Picasso's rotate as degrees; for example, 90 turns the
        // image a quarter turn.
        float rotation = orientation;
        creator.rotate(rotation);
        creator.fit();
        creator.centerCrop();
        creator.into(imageView);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Only replaces the reference; rows change only after the caller notifies the adapter.
     */
    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_playlist_cover)
        ImageView imagePlaylistCover;
        @BindView(R.id.text_track_title)
        TextView textTitle;
        @BindView(R.id.text_subtitle)
        TextView textTracksCount;
        @BindView(R.id.layout_playlist_parent)
        RelativeLayout layoutParent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
