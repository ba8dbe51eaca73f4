/*
 * Feeds a RecyclerView with a list of playlists headed by one extra row that starts creating a new
 * playlist. The constructor inserts a placeholder playlist whose id marks that row.
 * getItemViewType picks the row kind from that id, onCreateViewHolder inflates the matching layout
 * and onBindViewHolder fills it. Covers load in two steps: the media extractor reports the image's
 * orientation, then Picasso loads the rotated image. The ImageView's tag lets a late result for a
 * rebound row be dropped.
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
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class PlaylistChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MediaExtractorHandlerThread mediaExtractor;

    /**
     * Shared with the caller, not copied: the constructor adds the placeholder to this same list,
     * and positions index into it directly.
     */
    private List<Playlist> playlists;

    public interface IPlaylistChooseListener {

        void onCreateNewPlaylist();

        void onPlaylistChosen(Playlist playlist);
    }

    private class CreateNewPlaylistItemViewHolder extends RecyclerView.ViewHolder {
        CreateNewPlaylistItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private IPlaylistChooseListener listener;

    /**
     * Each call inserts one more placeholder at index 0 of the passed list, so two adapters built
     * over one list leave two create-new rows.
     */
    public PlaylistChooserAdapter(List<Playlist> _playlists, IPlaylistChooseListener _listener, MediaExtractorHandlerThread _extractor) {
        playlists = _playlists;
        listener = _listener;
        mediaExtractor = _extractor;
        setHasStableIds(true);

        // Placeholder entry at the top of the list for the "create new playlist" row
        Playlist newPlaylist = new Playlist();
        // Integer.MIN_VALUE marks the create-new row for getItemViewType and is also its item id,
        // so no real playlist may use it.
        newPlaylist.setId(Integer.MIN_VALUE);
        playlists.add(0, newPlaylist);
    }

    class PlaylistItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_playlist_name) TextView textPlaylistName;
        @BindView(R.id.image_playlist_cover) ImageView imagePlaylistCover;
        @BindView(R.id.layout_playlist_parent) RelativeLayout layoutParent;

        PlaylistItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaylistItemViewHolder) {
            PlaylistItemViewHolder itemHolder = (PlaylistItemViewHolder) holder;

            final Playlist playlist = playlists.get(position);

            itemHolder.textPlaylistName.setText(playlist.getName());

            final String cover = playlist.getCover();
            // The tag is set for every row, even one without a cover, so a callback from an
            // earlier cover on this recycled view fails its tag check.
            itemHolder.imagePlaylistCover.setTag(cover);
            if (!TextUtils.isEmpty(cover)) {
                MediaExtractorHandlerThread.ImageOrientationRetrieveCallback callback =
                        createImageCallback(cover, R.drawable.image_playlist_icon_default, itemHolder.imagePlaylistCover);

                // The orientation arrives later through the callback, which then starts the
                // Picasso load.
                mediaExtractor.retrieveImageOrientation(KefApplication.getAppContext(), cover, callback);
            } else {
                KefApplication.getPicasso()
                        .load(R.drawable.image_playlist_icon_default)
                        .into(itemHolder.imagePlaylistCover);
            }

            itemHolder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed has no position and is ignored.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read at click time rather than captured at bind time, so
                        // the playlist still matches the row after items shift.
                        listener.onPlaylistChosen(playlists.get(holder.getAdapterPosition()));
                    }
                }
            });
        } else {
            CreateNewPlaylistItemViewHolder itemHolder = (CreateNewPlaylistItemViewHolder) holder;
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCreateNewPlaylist();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stops touches from being split across child rows, so two rows cannot be pressed at once.
        parent.setMotionEventSplittingEnabled(false);

        RecyclerView.ViewHolder holder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 2 is a real playlist; any other type, here only 1, is the create-new row.
        if (viewType == 2) {
            View v = inflater.inflate(R.layout.item_list_playlist_chooser, parent, false);
            holder = new PlaylistItemViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.item_list_playlist_chooser_create_new, parent, false);
            holder = new CreateNewPlaylistItemViewHolder(v);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        final Playlist playlist = playlists.get(position);

        // Example: position 0 after construction holds the placeholder with id Integer.MIN_VALUE
        // and gives 1; every other row gives 2.
        return playlist.getId() != Integer.MIN_VALUE ? 2 : 1;
    }

    private MediaExtractorHandlerThread.ImageOrientationRetrieveCallback createImageCallback(
            final String cover, final int placeholderResource, final ImageView imageView) {

        // The callback keeps the ImageView it was created for; if the row is recycled before the
        // orientation arrives, the view shows another cover and this one is not loaded.
        return new MediaExtractorHandlerThread.ImageOrientationRetrieveCallback() {
            @Override
            public void onOrientationRetrieved(int orientation) {
                // Example: a row bound to cover A and then rebound to cover B has tag B. When A's
                // orientation arrives, the check fails and A is not loaded over B.
                if (cover.equals(imageView.getTag())) {
                    loadCover(orientation, cover, placeholderResource, imageView);
                }
            }
        };
    }

    /**
     * Passes the reported orientation to Picasso as a rotation in degrees. It then fits and
     * center-crops the image to the view's size, showing the placeholder until the image loads.
     */
    private void loadCover(int orientation, String cover, int placeHolderRes, ImageView imagePlaylistCover) {
        RequestCreator creator = KefApplication.getPicasso().load(cover);

        creator.placeholder(placeHolderRes);

        creator.rotate((float) orientation);
        creator.fit();

        creator.centerCrop();
        creator.into(imagePlaylistCover);
    }

    @Override
    public long getItemId(int position) {
        Playlist playlist = playlists.get(position);

        return playlist.getId();
    }

    /**
     * Includes the placeholder row, so an empty playlist list still gives one row.
     */
    @Override
    public int getItemCount() {
        return playlists.size();
    }
}
