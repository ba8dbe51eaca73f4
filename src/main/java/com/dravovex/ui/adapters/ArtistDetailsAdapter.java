/*
 * Drives an expandable list on an artist page where each group is an album with its tracks and
 * each child is one of those tracks. Counts, ids and items all come from the data provider. Group
 * rows show title, track count and art, and report row and menu taps. Child rows show name and
 * duration, are dimmed when the player's current list lacks the track, show a hi-res badge, and
 * run the now-playing animation through CurrentTrackAnimationHelper. PlayerProxy is queried only
 * at bind time, so rows show player state as of their last rebind. currentTrack is set by
 * setCurrentTrack and read only by isCurrentTrack.
 */
package com.dravovex.ui.adapters;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.Album;
import com.dravovex.domain.AlbumWithTracks;
import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.ui.adapters.provider.AbstractAddRemoveExpandableDataProvider;
import com.dravovex.util.CurrentTrackAnimationHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtistDetailsAdapter extends AbstractExpandableItemAdapter<ArtistDetailsAdapter.AlbumViewHolder,
        ArtistDetailsAdapter.TrackViewHolder> {

    private final Logger logger = LoggerFactory.getLogger(ArtistDetailsAdapter.class);

    private AbstractAddRemoveExpandableDataProvider dataProvider;
    private IArtistDetailsClickListener listener;

    private AudioTrack currentTrack;
    private PlayerProxy playerProxy;

    public ArtistDetailsAdapter(RecyclerViewExpandableItemManager recyclerViewExpandableItemManager,
                                AbstractAddRemoveExpandableDataProvider dataProvider,
                                IArtistDetailsClickListener listener,
                                PlayerProxy playerProxy) {
        this.dataProvider = dataProvider;
        this.listener = listener;
        this.playerProxy = playerProxy;

        // The ids from the provider are not declared stable to RecyclerView.
        setHasStableIds(false);
    }

    /**
     * Every group row has type 0, so all of them are inflated from item_list_artist_details_album.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {

        return 0;
    }

    /**
     * Every child row has type 0 and uses item_list_playlist_item.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Group and child counts, ids and items are all forwarded to the provider, which is the only
     * data source here.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataProvider.getChildId(groupPosition, childPosition);
    }

    @Override
    public int getGroupCount() {
        return dataProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return dataProvider.getChildCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return dataProvider.getGroupId(groupPosition);
    }

    @Override
    public AlbumViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_artist_details_album, parent, false);
        // Stops the parent from sending simultaneous touches to different rows; the child holder
        // does the same.
        parent.setMotionEventSplittingEnabled(false);
        return new AlbumViewHolder(view);
    }

    @Override
    public TrackViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_playlist_item, parent, false);
        parent.setMotionEventSplittingEnabled(false);
        return new TrackViewHolder(view);
    }


    /**
     * Only stores the track for isCurrentTrack and starts no rebind; the bind methods ask
     * playerProxy instead.
     */
    public void setCurrentTrack(AudioTrack track) {
        currentTrack = track;
    }


    @Override
    public void onBindGroupViewHolder(AlbumViewHolder holder, final int groupPosition, int viewType) {

        // The group item is fetched from the provider on every bind.
        final AlbumWithTracks albumWithTracks = dataProvider.getGroupItem(groupPosition);

        holder.textAlbumTitle.setText(albumWithTracks.getName());
        // The count is shown as a number, not read as a string resource id.
        holder.textTracksCount.setText(String.valueOf(albumWithTracks.getTracksCount()));

        final Picasso picasso = KefApplication.getPicasso();

        if (!TextUtils.isEmpty(albumWithTracks.getAlbumArtPath())) {

            RequestCreator requestCreator = picasso.load(new File(albumWithTracks.getAlbumArtPath()));
            // Picasso loads the file asynchronously into the view.
            requestCreator.into(holder.imageAlbumArt);

        } else {
            // Without an art path, Android Q and later load the MediaStore thumbnail instead
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                logger.debug("Update Album Art for Android Q");

                ContentResolver contentResolver = KefApplication.getContext().getContentResolver();
                Uri albumArtUri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        albumWithTracks.getAlbumId());

                Size targetSize = new Size(holder.imageAlbumArt.getMaxWidth(), holder.imageAlbumArt.getMaxHeight());
                // loadThumbnail blocks the calling thread. Any exception falls back to the
                // image_placeholder_album drawable, which is also used before Android Q.
                try {
                    Bitmap bitmap = contentResolver.loadThumbnail(albumArtUri, targetSize, null);
                    holder.imageAlbumArt.setImageBitmap(bitmap);
                } catch (Exception e) {
                    logger.debug(e.toString());
                    picasso.load(R.drawable.image_placeholder_album).into(holder.imageAlbumArt);
                }
            } else {
                picasso.load(R.drawable.image_placeholder_album).into(holder.imageAlbumArt);
            }
        }

        // Both group handlers capture groupPosition at bind time and fetch the item from the
        // provider at click time, so they report whatever group is at that position then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumClicked(dataProvider.getGroupItem(groupPosition));
            }
        });

        holder.buttonAlbumMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onAlbumMenuClicked(dataProvider.getGroupItem(groupPosition));
            }
        });
    }


    @Override
    public void onBindChildViewHolder(final TrackViewHolder holder, final int groupPosition,
                                      final int childPosition, final int viewType) {

        // The child is fetched by group and child position for each bind.
        final AudioTrack audioTrack = dataProvider.getChildItem(groupPosition, childPosition);

        // The shared playlist row holds an artist-and-album line and a delete sublayer. Both are
        // hidden on every bind in this list, which also resets them on recycled holders.
        holder.textArtistAndAlbum.setVisibility(View.GONE);
        holder.layoutSublayer.setVisibility(View.GONE);

        holder.textTrackTitle.setText(audioTrack.getName());
        holder.textTrackDuration.setText(audioTrack.getDurationText());

        // A row tap reports the track fetched again at click time, along with the positions
        // captured at bind.
        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackClicked(dataProvider.getChildItem(groupPosition, childPosition), groupPosition, childPosition);
            }
        });


        // Tracks missing from the player's current list are drawn at 0.3 alpha. Both branches set
        // alpha, because a recycled holder keeps the previous row's value.
        boolean trackContainedInCurrentList = playerProxy.isTrackInCurrentList(audioTrack);
        if (!trackContainedInCurrentList) {
            holder.layoutParent.setAlpha(0.3f);
        } else {
            holder.layoutParent.setAlpha(1.0f);
        }

        holder.buttonTrackMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackMenuClicked(dataProvider.getChildItem(groupPosition, childPosition));
            }
        });

        // The helper gets the holder's AnimationDrawable, which was taken from imageCurrentTrack
        // when the holder was built, plus the player for the current-track check.
        CurrentTrackAnimationHelper.updateCurrentTrackAnimation(holder.imageCurrentTrack, holder.textTrackTitle,
                holder.textArtistAndAlbum, audioTrack, playerProxy, holder.animationDrawable);

        // The badge visibility is set in both branches so a recycled row never keeps a stale
        // badge.
        if (playerProxy.isHiResTrack(audioTrack)) {
            holder.textHiRes.setVisibility(View.VISIBLE);
        } else {
            holder.textHiRes.setVisibility(View.GONE);
        }
    }


    /**
     * Matches on track id only. It returns false when setCurrentTrack has not been given a track,
     * and track itself must not be null.
     */
    public boolean isCurrentTrack(AudioTrack track) {

        return this.currentTrack != null && this.currentTrack.getTrackId() == track.getTrackId();
    }


    /**
     * Any tap position on any group may expand or collapse it.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(AlbumViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }


    /**
     * The group holder, whose fields are filled by ButterKnife.bind in the constructor.
     */
    public class AlbumViewHolder extends AbstractExpandableItemViewHolder {

        @BindView(R.id.text_album_title)
        public TextView textAlbumTitle;

        @BindView(R.id.text_album_number_of_songs)
        public TextView textTracksCount;

        @BindView(R.id.button_album_menu)
        ImageButton buttonAlbumMenu;

        @BindView(R.id.image_album_art)
        public ImageView imageAlbumArt;

        @BindView(R.id.layout_parent)
        public RelativeLayout layoutParent;


        public AlbumViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * The child holder, built on the shared playlist row layout.
     */
    public class TrackViewHolder extends AbstractExpandableItemViewHolder {

        private AnimationDrawable animationDrawable;

        @BindView(R.id.text_track_title)
        public TextView textTrackTitle;

        @BindView(R.id.text_track_artist_and_album)
        public TextView textArtistAndAlbum;

        @BindView(R.id.text_track_meta)
        public TextView textTrackDuration;

        @BindView(R.id.frame_container)
        public RelativeLayout layoutParent;

        @BindView(R.id.button_track_menu)
        ImageButton buttonTrackMenu;

        @BindView(R.id.image_current_track)
        public ImageView imageCurrentTrack;

        @BindView(R.id.layout_delete_sublayer)
        public RelativeLayout layoutSublayer;

        @BindView(R.id.text_hi_res)
        TextView textHiRes;


        public TrackViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // This is read once, after binding so imageCurrentTrack is set. A missing drawable
            // gives null, and a drawable that is not an AnimationDrawable throws
            // ClassCastException.
            animationDrawable = (AnimationDrawable) imageCurrentTrack.getDrawable();
        }
    }

    /**
     * onAlbumClicked receives the AlbumWithTracks from the provider, passed as an Album.
     */
    public interface IArtistDetailsClickListener {

        void onAlbumClicked(Album album);
        void onAlbumMenuClicked(AlbumWithTracks albumWithTracks);

        void onTrackClicked(AudioTrack audioTrack, int groupPosition, int childPosition);
        void onTrackMenuClicked(AudioTrack audioTrack);
    }
}
