/*
 * Connects the four view fields of HomePlaylistsAdapter.ViewHolder (title, subtitle, parent layout
 * and cover image) to the views found by id under a playlist row. unbind clears them and throws if
 * it is called a second time.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class HomePlaylistsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomePlaylistsAdapter.ViewHolder target;

  /**
   * layout_playlist_parent must be a RelativeLayout and image_playlist_cover an ImageView, or the
   * lookup throws and names the field.
   */
  public HomePlaylistsAdapter$ViewHolder_ViewBinding(HomePlaylistsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    target.textTracksCount = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textTracksCount'", TextView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_playlist_parent, "field 'layoutParent'", RelativeLayout.class);
    target.imagePlaylistCover = Utils.findRequiredViewAsType(source, R.id.image_playlist_cover, "field 'imagePlaylistCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePlaylistsAdapter.ViewHolder target = this.target;
    // Throws on repeated unbind, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textTracksCount = null;
    target.layoutParent = null;
    target.imagePlaylistCover = null;
  }
}
