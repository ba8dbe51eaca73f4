/*
 * Connects the six view fields of CdsBrowserAdapter.ItemViewHolder (title, artist line, hi-res
 * label, current-track image, menu button and duration text) to the views found by id under a
 * track row's root view. unbind sets them all back to null and may run only once.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class CdsBrowserAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CdsBrowserAdapter.ItemViewHolder target;

  /**
   * Lookups run in field order, and the first missing or mistyped view throws with the quoted
   * field name, so the holder is never left partly bound without an error.
   */
  public CdsBrowserAdapter$ItemViewHolder_ViewBinding(CdsBrowserAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'mTextTitle'", TextView.class);
    target.mTextArtist = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'mTextArtist'", TextView.class);
    target.mTextHiRes = Utils.findRequiredViewAsType(source, R.id.text_hi_res, "field 'mTextHiRes'", TextView.class);
    target.mImageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'mImageCurrentTrack'", ImageView.class);
    // button_track_menu must be an ImageButton in the layout, or this lookup throws.
    target.mImageMeatball = Utils.findRequiredViewAsType(source, R.id.button_track_menu, "field 'mImageMeatball'", ImageButton.class);
    target.mTextTrackDuration = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'mTextTrackDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    CdsBrowserAdapter.ItemViewHolder target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextArtist = null;
    target.mTextHiRes = null;
    target.mImageCurrentTrack = null;
    target.mImageMeatball = null;
    target.mTextTrackDuration = null;
  }
}
