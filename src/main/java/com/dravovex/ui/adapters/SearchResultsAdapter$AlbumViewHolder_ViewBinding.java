/*
 * Finds the cover image, title text and artist text of an album search result in a given root view
 * and stores them in the target holder's fields. Each lookup throws if its id is missing or has
 * the wrong type. unbind clears those fields and the kept target; a second call throws
 * IllegalStateException.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class SearchResultsAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  private SearchResultsAdapter.AlbumViewHolder target;

  public SearchResultsAdapter$AlbumViewHolder_ViewBinding(SearchResultsAdapter.AlbumViewHolder target, View source) {
    this.target = target;

    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_playlist_cover, "field 'mImageCover'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'mTextTitle'", TextView.class);
    target.mTextArtist = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'mTextArtist'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultsAdapter.AlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCover = null;
    target.mTextTitle = null;
    target.mTextArtist = null;
  }
}
