/*
 * Finds the artist name text of an artist search result in a root view and stores it in the target
 * holder, throwing if it is absent or not a TextView. unbind clears it once; a second call throws.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class SearchResultsAdapter$ArtistViewHolder_ViewBinding implements Unbinder {
  private SearchResultsAdapter.ArtistViewHolder target;

  public SearchResultsAdapter$ArtistViewHolder_ViewBinding(SearchResultsAdapter.ArtistViewHolder target,
      View source) {
    this.target = target;

    target.mTextArtistName = Utils.findRequiredViewAsType(source, R.id.text_search_result_artist_name, "field 'mTextArtistName'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultsAdapter.ArtistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextArtistName = null;
  }
}
