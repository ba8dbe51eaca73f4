/*
 * Fills a music service row holder's image, title and subtitle fields from its row view, and on
 * unbind clears them again so the holder drops its view references.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class MusicServiceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicServiceListAdapter.ViewHolder target;

  public MusicServiceListAdapter$ViewHolder_ViewBinding(MusicServiceListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent or the view has another type;
    // the quoted text names the field in that message.
    target.mImageArt = Utils.findRequiredViewAsType(source, R.id.image_remote_library_art, "field 'mImageArt'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_remote_library_title, "field 'mTextTitle'", TextView.class);
    target.mTextSubtitle = Utils.findRequiredViewAsType(source, R.id.text_remote_library_subtitle, "field 'mTextSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicServiceListAdapter.ViewHolder target = this.target;
    // Unbinding works once: target is nulled just below, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageArt = null;
    target.mTextTitle = null;
    target.mTextSubtitle = null;
  }
}
