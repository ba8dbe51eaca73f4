/*
 * Connects the three view fields of CdsBrowserAdapter.FolderViewHolder to the views with matching
 * ids under a row's root view, and disconnects them again in unbind. Binding happens in the
 * constructor, and unbind may be called only once.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class CdsBrowserAdapter$FolderViewHolder_ViewBinding implements Unbinder {
  private CdsBrowserAdapter.FolderViewHolder target;

  /**
   * Each lookup throws, naming the field, if the id is absent or the view has a different type, so
   * a row layout without these three views can't be bound.
   */
  public CdsBrowserAdapter$FolderViewHolder_ViewBinding(CdsBrowserAdapter.FolderViewHolder target,
      View source) {
    this.target = target;

    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_playlist_cover, "field 'mImageCover'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'mTextTitle'", TextView.class);
    target.mTextTracksCount = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'mTextTracksCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CdsBrowserAdapter.FolderViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCover = null;
    target.mTextTitle = null;
    target.mTextTracksCount = null;
  }
}
