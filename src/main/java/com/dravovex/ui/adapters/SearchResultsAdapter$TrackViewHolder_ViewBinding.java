/*
 * Finds the seven views of a track search result row, from its root layout to the hi-res label, in
 * a given root view and stores them in the target holder's fields. Each lookup throws if its id is
 * absent or the view has another type, so the layout must contain all seven. unbind clears every
 * field and the kept target. Because the target is nulled first, a second call throws
 * IllegalStateException instead of clearing again.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class SearchResultsAdapter$TrackViewHolder_ViewBinding implements Unbinder {
  private SearchResultsAdapter.TrackViewHolder target;

  public SearchResultsAdapter$TrackViewHolder_ViewBinding(SearchResultsAdapter.TrackViewHolder target,
      View source) {
    this.target = target;

    // The root is checked only as a ViewGroup, so any layout class is accepted.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_audiotrack_parent, "field 'mLayoutRoot'", ViewGroup.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'mTextTitle'", TextView.class);
    target.mTextArtist = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'mTextArtist'", TextView.class);
    target.mImageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'mImageCurrentTrack'", ImageView.class);
    target.mImageMeatball = Utils.findRequiredViewAsType(source, R.id.button_track_menu, "field 'mImageMeatball'", ImageButton.class);
    target.mTextTrackDuration = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'mTextTrackDuration'", TextView.class);
    target.textHiRes = Utils.findRequiredViewAsType(source, R.id.text_hi_res, "field 'textHiRes'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultsAdapter.TrackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTextTitle = null;
    target.mTextArtist = null;
    target.mImageCurrentTrack = null;
    target.mImageMeatball = null;
    target.mTextTrackDuration = null;
    target.textHiRes = null;
  }
}
