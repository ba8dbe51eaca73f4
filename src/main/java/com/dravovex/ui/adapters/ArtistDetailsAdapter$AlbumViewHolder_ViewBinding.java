/*
 * Connects the five view fields of the album group row in the artist details list to views found
 * by id in the row view. The constructor fills each field with Utils.findRequiredViewAsType, which
 * requires that id and type to exist under source. unbind clears target first and then nulls every
 * field, so a second call throws IllegalStateException.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class ArtistDetailsAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  private ArtistDetailsAdapter.AlbumViewHolder target;

  public ArtistDetailsAdapter$AlbumViewHolder_ViewBinding(ArtistDetailsAdapter.AlbumViewHolder target,
      View source) {
    this.target = target;

    // The menu button, album art, title, track count and the layout_parent container are bound in
    // that order.
    target.buttonAlbumMenu = Utils.findRequiredViewAsType(source, R.id.button_album_menu, "field 'buttonAlbumMenu'", ImageButton.class);
    target.imageAlbumArt = Utils.findRequiredViewAsType(source, R.id.image_album_art, "field 'imageAlbumArt'", ImageView.class);
    target.textAlbumTitle = Utils.findRequiredViewAsType(source, R.id.text_album_title, "field 'textAlbumTitle'", TextView.class);
    target.textTracksCount = Utils.findRequiredViewAsType(source, R.id.text_album_number_of_songs, "field 'textTracksCount'", TextView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ArtistDetailsAdapter.AlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAlbumMenu = null;
    target.imageAlbumArt = null;
    target.textAlbumTitle = null;
    target.textTracksCount = null;
    target.layoutParent = null;
  }
}
