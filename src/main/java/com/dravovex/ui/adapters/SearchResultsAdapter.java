/*
 * Shows local search results in an ExpandableListView: each group is a search category and its
 * children are the items that category displays. The adapter only reads the AggregatedSearchResult
 * for counts, categories and items. Each category supplies the layout and holder for its own
 * children, and the holder's bind fills the row from the item, the player state and the query.
 * Headers show the category title and, when a category has more than three results, a see-all
 * link; each header also expands its group when drawn. Child view types equal group positions, so
 * recycled rows stay within one category.
 */
package com.dravovex.ui.adapters;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.Album;
import com.dravovex.domain.Artist;
import com.dravovex.domain.AudioTrack;
import com.dravovex.localsearch.AggregatedSearchResult;
import com.dravovex.localsearch.SearchActionListener;
import com.dravovex.localsearch.SearchCategory;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.util.CurrentTrackAnimationHelper;
import com.dravovex.util.StringUtils;
import com.dravovex.util.TrackTimeUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class SearchResultsAdapter extends BaseExpandableListAdapter {

    /**
     * May be null; the group count and child-type count then report zero.
     */
    private AggregatedSearchResult searchResult;

    private SearchActionListener actionListener;

    /**
     * Row holder kept as a row view's tag. bind runs again each time the row is reused for another
     * item, so it must reset every view it touches.
     */
    public interface SearchItemHolder<T> {

        void bind(T item, PlayerProxy playerProxy, SearchActionListener actionListener, String query);
    }

    public static class TrackViewHolder implements SearchItemHolder<AudioTrack> {

        @BindView(R.id.layout_audiotrack_parent) ViewGroup mLayoutRoot;
        @BindView(R.id.text_track_title) TextView mTextTitle;
        @BindView(R.id.text_track_artist_and_album) TextView mTextArtist;
        @BindView(R.id.image_current_track) ImageView mImageCurrentTrack;
        @BindView(R.id.button_track_menu) ImageButton mImageMeatball;
        @BindView(R.id.text_track_meta) TextView mTextTrackDuration;
        @BindView(R.id.text_hi_res) TextView textHiRes;

        /**
         * Taken from the indicator image once. The cast throws ClassCastException unless the
         * layout gives that image an AnimationDrawable.
         */
        private AnimationDrawable currentTrackAnimation;

        public TrackViewHolder(View view) {
            ButterKnife.bind(this, view);
            currentTrackAnimation = (AnimationDrawable) mImageCurrentTrack.getDrawable();
        }

        @Override
        public void bind(final AudioTrack track, final PlayerProxy playerProxy, final SearchActionListener listener, String query) {

            mTextTitle.setText(StringUtils.highlightMatch(track.getName(), query));

            String subText = mTextArtist.getContext().getString(R.string.player_artist_and_album, track.getArtistName(), track.getAlbumName());
            mTextArtist.setText(subText);

            // Tracks the player cannot play are dimmed to 30% opacity.
            mLayoutRoot.setAlpha(playerProxy.isTrackAvailable(track) ? 1f : 0.3f);

            CurrentTrackAnimationHelper.updateCurrentTrackIndicator(mImageCurrentTrack, mTextTitle, mTextArtist,
                    track, playerProxy, currentTrackAnimation);

            // Replaced on every bind, so the menu opens for the track now shown and not the one
            // the recycled row showed before.
            mImageMeatball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTrackMenuClicked(track);
                }
            });

            mTextTrackDuration.setText(TrackTimeUtils.formatDuration(track.getDuration()));

            applyPlaybackTint(mTextTitle, track, playerProxy);
            applyPlaybackTint(mTextArtist, track, playerProxy);

            // Both branches set visibility, since a recycled row may still show the label from an
            // earlier track.
            if (playerProxy.isHiRes(track)) {
                textHiRes.setVisibility(View.VISIBLE);
            } else {
                textHiRes.setVisibility(View.GONE);
            }
        }

        /**
         * Uses the accent colour for the track that is current in the player and white for any
         * other.
         */
        private void applyPlaybackTint(TextView textView, AudioTrack track, PlayerProxy playerProxy) {
            int textColor = playerProxy.isCurrentTrack(track)
                    ? ContextCompat.getColor(KefApplication.getAppContext(), R.color.colorAccent)
                    : Color.WHITE;

            textView.setTextColor(textColor);
        }
    }

    public static class AlbumViewHolder implements SearchItemHolder<Album> {

        @BindView(R.id.image_playlist_cover) ImageView mImageCover;
        @BindView(R.id.text_track_title) TextView mTextTitle;
        @BindView(R.id.text_subtitle) TextView mTextArtist;

        public AlbumViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(Album item, PlayerProxy playerProxy, SearchActionListener actionListener, String query) {
            mTextTitle.setText(StringUtils.highlightMatch(item.getName(), query));
            mTextArtist.setText(item.getArtistName());

            String url = item.getCoverPath();
            Picasso picasso = KefApplication.getPicasso();
            if (!TextUtils.isEmpty(url)) {
                // The cover path is read as a local file; the placeholder drawable also stands in
                // when loading fails.
                RequestCreator creator = picasso.load(new File(item.getCoverPath()));
                creator.error(R.drawable.image_placeholder_album);
                creator.placeholder(R.drawable.image_placeholder_album);

                creator.into(mImageCover);
            } else {
                // Loading the placeholder through Picasso, rather than setting it directly, also
                // replaces any cover request still pending for this recycled view.
                picasso.load(R.drawable.image_placeholder_album)
                        .into(mImageCover);
            }
        }
    }

    public static class ArtistViewHolder implements SearchItemHolder<Artist> {

        @BindView(R.id.text_search_result_artist_name) TextView mTextArtistName;

        public ArtistViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(Artist item, PlayerProxy playerProxy, SearchActionListener actionListener, String query) {
            mTextArtistName.setText(StringUtils.highlightMatch(item.getName(), query));
        }
    }

    public SearchResultsAdapter(PlayerProxy playerProxy, AggregatedSearchResult searchResult,
                                SearchActionListener actionListener) {

        this.playerProxy = playerProxy;
        this.searchResult = searchResult;
        this.actionListener = actionListener;
    }

    /**
     * Passed to every holder's bind to decide availability, current-track and hi-res marks.
     */
    private PlayerProxy playerProxy;

    @Override
    public int getGroupCount() {
        return searchResult != null ? searchResult.getCategoryCount() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return searchResult.getDisplayedItemCount(groupPosition);
    }

    @Override
    public SearchCategory getGroup(int groupPosition) {
        return searchResult.getCategory(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return searchResult.getItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Example: group 1, child 2 gives 12. Ids stay distinct only while every group shows fewer
        // than ten children; group 0, child 12 would also give 12.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are computed from positions, as in getChildId.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A header view is inflated once and keeps its holder as its tag; recycled headers reuse
        // that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_search_header, parent, false);

            convertView.setTag(new HeaderViewHolder(convertView, groupPosition));
        }

        final HeaderViewHolder holder = (HeaderViewHolder) convertView.getTag();
        // A recycled header takes the separator state of the group it now shows.
        holder.mViewTopSeparator.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);

        final SearchCategory category = getGroup(groupPosition);
        holder.mTextTitle.setText(category.getTitle());

        // Counts all results of the category, not only the displayed ones. Example: 5 results show
        // the see-all text with 5 in it; 3 or fewer hide it.
        final int categoryResultsSize = searchResult.getTotalItemCount(groupPosition);

        if (categoryResultsSize > 3) {
            String seeAllButtonText = parent.getContext().getString(R.string.search_template_see_all, categoryResultsSize);

            holder.mTextSeeAll.setVisibility(View.VISIBLE);
            holder.mTextSeeAll.setText(seeAllButtonText);
        } else {
            holder.mTextSeeAll.setVisibility(View.GONE);
        }

        // Reattached on every call, so a click reports the category this possibly recycled header
        // now shows.
        holder.mTextSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onSeeAllClicked(category, searchResult.getQuery());
            }
        });

        ((ExpandableListView) parent).expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Each group has its own child view type, so a recycled child view only comes back for the
        // same group, and its tag holder matches that category's items.
        return groupPosition;
    }

    @Override
    public int getChildTypeCount() {
        // Must exceed every type getChildType returns; one type per category meets that.
        return searchResult != null ? searchResult.getCategoryCount() : 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        SearchCategory category = getGroup(groupPosition);

        // A new row gets its layout and tag holder from its category; a recycled row keeps the
        // holder set when it was created.
        if (convertView == null) {
            convertView = inflateCategoryView(category, parent);
            category.attachViewHolder(convertView);
        }

        SearchItemHolder searchItemHolder = (SearchItemHolder) convertView.getTag();

        // The item is handed to bind unchecked, so it must have the type the category's holder
        // expects; otherwise the cast inside bind throws.
        Object searchItem = searchResult.getItem(groupPosition, childPosition);

        //noinspection unchecked
        searchItemHolder.bind(searchItem, playerProxy, actionListener, searchResult.getQuery());

        return convertView;
    }

    /**
     * Inflates the category's own layout without attaching it to the parent, then lets the
     * category attach a holder to it.
     */
    private View inflateCategoryView(SearchCategory category, ViewGroup parent) {
        View categoryView = LayoutInflater.from(parent.getContext())
                    .inflate(category.getLayoutId(), parent, false);

        category.attachViewHolder(categoryView);
        return categoryView;
    }

    public static class HeaderViewHolder {

        @BindView(R.id.text_search_category_title) TextView mTextTitle;
        @BindView(R.id.text_search_see_all) TextView mTextSeeAll;

        @BindView(R.id.view_top_separator) View mViewTopSeparator;

        public HeaderViewHolder(View view, int groupPosition) {
            ButterKnife.bind(this, view);
            // The separator is hidden for group 0 only, so no line appears above the first
            // category.
            mViewTopSeparator.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
