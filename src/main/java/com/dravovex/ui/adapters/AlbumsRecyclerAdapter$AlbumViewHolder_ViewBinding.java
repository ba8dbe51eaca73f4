/*
 * Connects the four view fields of an album grid cell's holder to views found by id in the item
 * view, and clears them again on unbind. The constructor fills each field with
 * Utils.findRequiredViewAsType, which requires a view with that id and type to exist under source.
 * The quoted field name is the label used if a lookup fails.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class AlbumsRecyclerAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  private AlbumsRecyclerAdapter.AlbumViewHolder target;

  public AlbumsRecyclerAdapter$AlbumViewHolder_ViewBinding(AlbumsRecyclerAdapter.AlbumViewHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_album_title, "field 'textTitle'", TextView.class);
    target.textArtistAndNumberOfSongs = Utils.findRequiredViewAsType(source, R.id.text_album_number_of_albums_and_songs, "field 'textArtistAndNumberOfSongs'", TextView.class);
    target.imageAlbumArt = Utils.findRequiredViewAsType(source, R.id.image_album_art, "field 'imageAlbumArt'", ImageView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_album_parent, "field 'layoutParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlbumsRecyclerAdapter.AlbumViewHolder target = this.target;
    // unbind only runs once: it clears target before nulling the fields, so a second call finds
    // null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textArtistAndNumberOfSongs = null;
    target.imageAlbumArt = null;
    target.layoutParent = null;
  }
}
