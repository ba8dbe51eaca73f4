/*
 * Finds the name text, cover image and parent layout of a playlist chooser row inside a given root
 * view and stores them in the target holder's fields. Each lookup throws if its id is absent or
 * the view has another type. unbind clears those fields and the kept target, so a second call
 * throws IllegalStateException.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class PlaylistChooserAdapter$PlaylistItemViewHolder_ViewBinding implements Unbinder {
  private PlaylistChooserAdapter.PlaylistItemViewHolder target;

  public PlaylistChooserAdapter$PlaylistItemViewHolder_ViewBinding(PlaylistChooserAdapter.PlaylistItemViewHolder target,
      View source) {
    this.target = target;

    target.textPlaylistName = Utils.findRequiredViewAsType(source, R.id.text_playlist_name, "field 'textPlaylistName'", TextView.class);
    target.imagePlaylistCover = Utils.findRequiredViewAsType(source, R.id.image_playlist_cover, "field 'imagePlaylistCover'", ImageView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_playlist_parent, "field 'layoutParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PlaylistChooserAdapter.PlaylistItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPlaylistName = null;
    target.imagePlaylistCover = null;
    target.layoutParent = null;
  }
}
