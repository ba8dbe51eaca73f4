/*
 * Finds the title text, see-all text and top separator of a search category header in a root view
 * and stores them in the target holder. unbind clears them and the kept target, and throws if
 * called again.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class SearchResultsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SearchResultsAdapter.HeaderViewHolder target;

  public SearchResultsAdapter$HeaderViewHolder_ViewBinding(SearchResultsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_search_category_title, "field 'mTextTitle'", TextView.class);
    target.mTextSeeAll = Utils.findRequiredViewAsType(source, R.id.text_search_see_all, "field 'mTextSeeAll'", TextView.class);
    // The separator is looked up as a plain View, so only its presence is checked, not its type.
    target.mViewTopSeparator = Utils.findRequiredView(source, R.id.view_top_separator, "field 'mViewTopSeparator'");
  }

  @Override
  public void unbind() {
    SearchResultsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextSeeAll = null;
    target.mViewTopSeparator = null;
  }
}
