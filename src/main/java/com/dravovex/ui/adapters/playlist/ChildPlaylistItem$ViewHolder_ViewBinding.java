/*
 * Looks up the five views of a playlist child row by id in the given root and assigns them to the
 * holder's fields. unbind sets the same fields to null, so the holder no longer refers to the
 * views.
 */
package com.dravovex.ui.adapters.playlist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class ChildPlaylistItem$ViewHolder_ViewBinding implements Unbinder {
  private ChildPlaylistItem.ViewHolder target;

  public ChildPlaylistItem$ViewHolder_ViewBinding(ChildPlaylistItem.ViewHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    target.textTracksCount = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textTracksCount'", TextView.class);
    target.imagePlaylistCover = Utils.findRequiredViewAsType(source, R.id.image_playlist_cover, "field 'imagePlaylistCover'", ImageView.class);
    // layoutParent is found as a plain View, because only its bounds, click listener, background
    // and swipe movement are used.
    target.layoutParent = Utils.findRequiredView(source, R.id.frame_container, "field 'layoutParent'");
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'buttonDelete'", Button.class);
  }

  @Override
  public void unbind() {
    ChildPlaylistItem.ViewHolder target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textTracksCount = null;
    target.imagePlaylistCover = null;
    target.layoutParent = null;
    target.buttonDelete = null;
  }
}
