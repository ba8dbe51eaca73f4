/*
 * Shows artists as a list in which each row has the name, an albums-and-songs line and an image; a
 * tap reports the artist id to the listener. The list is held by reference and read at bind and
 * click time. setArtists replaces it without notifying RecyclerView. Images load from the artist's
 * URL when one is set, otherwise from the bundled default drawable.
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
import com.dravovex.domain.Artist;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ArtistsRecyclerAdapter extends RecyclerView.Adapter<ArtistsRecyclerAdapter.ArtistViewHolder> {

    private List<Artist> artists;
    private IArtistItemListener listener;

    public ArtistsRecyclerAdapter(List<Artist> artists, IArtistItemListener listener) {
        this.artists = artists;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ArtistViewHolder holder, int position) {

        final Artist currentArtist = artists.get(position);
        holder.textTitle.setText(currentArtist.getName());

        // The separator passed to the artist is two spaces, a bullet and two spaces, which Artist
        // places between its album and song parts.
        holder.textNumberOfAlbumsAndSongs.setText(
                currentArtist.getAlbumsAndSongsText("  \u2022  "));

        Picasso picasso = KefApplication.getPicasso();

        // A null or empty URL counts as no image.
        if (!TextUtils.isEmpty(currentArtist.getImageUrl())) {

            RequestCreator requestCreator = picasso.load(currentArtist.getImageUrl());
            // fit resizes the image to the view's measured size, and centerCrop fills that size,
            // cropping the overflow.
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(holder.imageArtistArt);

        } else {
            picasso.load(R.drawable.image_artist_default).into(holder.imageArtistArt);
        }

        // The position from bind time is kept, and the artist is looked up again in artists at
        // click time.
        final int currentPosition = position;
        ((View)holder.layoutParent.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArtistClicked(artists.get(currentPosition).getArtistId());
            }
        });
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_artist, parent, false);
        // Prevents simultaneous touches from being split across different rows.
        parent.setMotionEventSplittingEnabled(false);
        return new ArtistViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return artists == null ? 0 : artists.size();
    }

    /**
     * Takes an ArrayList, unlike the constructor's List, and does not notify, so the caller must
     * refresh the list.
     */
    public void setArtists(ArrayList<Artist> artists) {
        this.artists = artists;
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.text_artist_name)
        TextView textTitle;

        @BindView(R.id.text_artist_number_of_albums_and_songs)
        TextView textNumberOfAlbumsAndSongs;

        @BindView(R.id.image_artist_art)
        ImageView imageArtistArt;

        @BindView(R.id.layout_parent)
        RelativeLayout layoutParent;

        public ArtistViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public interface IArtistItemListener {

        void onArtistClicked(long artistId);
    }
}
