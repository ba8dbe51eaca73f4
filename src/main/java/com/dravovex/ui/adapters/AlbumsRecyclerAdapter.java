/*
 * Shows albums in a grid where each cell shows the album name, an artist-and-track-count line and
 * album art; a tap reports the album id to the listener. The album list is held by reference.
 * setAlbums swaps it without notifying RecyclerView, while updateAlbumByNameHash edits a track
 * count in place and triggers a full rebind. Art comes from the album's file path when one is set.
 * Otherwise it comes from the MediaStore thumbnail on Android Q and later, with the bundled
 * album_big drawable as the fallback.
 */
package com.dravovex.ui.adapters;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.Album;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlbumsRecyclerAdapter extends RecyclerView.Adapter<AlbumsRecyclerAdapter.AlbumViewHolder> {

    private final Logger logger = LoggerFactory.getLogger(AlbumsRecyclerAdapter.class);

    private List<Album> albums;
    private IAlbumItemListener listener;

    /**
     * The caller's list object itself is kept, so edits the caller makes to it show up at the next
     * bind.
     */
    public AlbumsRecyclerAdapter(List<Album> albums, IAlbumItemListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    // Updates only the first album whose name hash matches
    public void updateAlbumByNameHash(int nameHash, int tracksCount) {
        // Compares String.hashCode of each album name with nameHash in list order, so the caller
        // passes the name's hash; when no album matches nothing is changed or rebound.
        for (Album album: albums) {
            if (nameHash == album.getName().hashCode()) {
                album.setTracksCount(tracksCount);
                // Rebinds every visible cell, not only the one whose count changed.
                notifyDataSetChanged();

                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {

        final Album currentAlbum = albums.get(position);
        holder.textTitle.setText(currentAlbum.getName());

        // The format is read on every bind and filled with the artist name first and the track
        // count second.
        String formatArtistAndNumberOfSongs = KefApplication.getContext().getString(R.string.player_artist_and_album);

        holder.textArtistAndNumberOfSongs.setText(String.format(formatArtistAndNumberOfSongs,
                currentAlbum.getArtistName(), currentAlbum.getTracksCount()));

        Picasso picasso = KefApplication.getPicasso();

        if (!TextUtils.isEmpty(currentAlbum.getAlbumArtPath())) {

            RequestCreator requestCreator = picasso.load(new File(currentAlbum.getAlbumArtPath()));
            // If the file cannot be decoded, Picasso shows album_big in its place.
            requestCreator.error(R.drawable.album_big);
            requestCreator.into(holder.imageAlbumArt);

        } else {
            // Without an art path, Android Q and later load the MediaStore thumbnail instead
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                logger.debug("Update Album Art for Android Q");

                ContentResolver contentResolver = KefApplication.getContext().getContentResolver();
                Uri albumArtUri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        currentAlbum.getAlbumId());

                // The thumbnail is requested at the image view's maximum width and height.
                Size targetSize = new Size(holder.imageAlbumArt.getMaxWidth(), holder.imageAlbumArt.getMaxHeight());
                // A file load still pending from the holder's earlier album must not overwrite
                // the thumbnail.
                picasso.cancelRequest(holder.imageAlbumArt);
                try {
                    // loadThumbnail blocks the calling thread until the bitmap is ready. Any
                    // exception, such as an album without a thumbnail, falls back to album_big
                    // through Picasso.
                    Bitmap bitmap = contentResolver.loadThumbnail(albumArtUri, targetSize, null);
                    holder.imageAlbumArt.setImageBitmap(bitmap);
                } catch (Exception e) {
                    logger.debug(e.toString());
                    picasso.load(R.drawable.album_big).into(holder.imageAlbumArt);
                }
            } else {
                picasso.load(R.drawable.album_big).into(holder.imageAlbumArt);
            }
        }

        // The click handler keeps the position from bind time and looks the album up again in
        // albums when tapped. The listener is set on the parent of layoutParent, not on
        // layoutParent itself.
        final int currentPosition = position;
        ((View)holder.layoutParent.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumClicked(albums.get(currentPosition).getAlbumId());
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_album, parent, false);
        // Stops the parent from splitting simultaneous touches across different cells, so only one
        // cell takes a multi-finger gesture.
        parent.setMotionEventSplittingEnabled(false);
        return new AlbumViewHolder(view);
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty rather than throwing.
        return albums == null ? 0 : albums.size();
    }

    /**
     * No notify call is made here, so the grid keeps showing the old items until the caller
     * triggers a refresh.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor and are read by
     * onBindViewHolder.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.text_album_title)
        TextView textTitle;

        @BindView(R.id.text_album_number_of_albums_and_songs)
        TextView textArtistAndNumberOfSongs;

        @BindView(R.id.image_album_art)
        ImageView imageAlbumArt;

        @BindView(R.id.layout_album_parent)
        LinearLayout layoutParent;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the album id of a tapped cell.
     */
    public interface IAlbumItemListener {

        void onAlbumClicked(long albumId);
    }
}
