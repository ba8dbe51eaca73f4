/*
 * Connects the four view fields of an artist list row's holder to views found by id in the row
 * view, and clears them on unbind. Each lookup through Utils.findRequiredViewAsType requires that
 * id and type under source. unbind drops target before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class ArtistsRecyclerAdapter$ArtistViewHolder_ViewBinding implements Unbinder {
  private ArtistsRecyclerAdapter.ArtistViewHolder target;

  public ArtistsRecyclerAdapter$ArtistViewHolder_ViewBinding(
      ArtistsRecyclerAdapter.ArtistViewHolder target, View source) {
    this.target = target;

    // textTitle reads text_artist_name, and layoutParent reads layout_parent, whose parent view
    // receives the row's click handler.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_artist_name, "field 'textTitle'", TextView.class);
    target.textNumberOfAlbumsAndSongs = Utils.findRequiredViewAsType(source, R.id.text_artist_number_of_albums_and_songs, "field 'textNumberOfAlbumsAndSongs'", TextView.class);
    target.imageArtistArt = Utils.findRequiredViewAsType(source, R.id.image_artist_art, "field 'imageArtistArt'", ImageView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ArtistsRecyclerAdapter.ArtistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textNumberOfAlbumsAndSongs = null;
    target.imageArtistArt = null;
    target.layoutParent = null;
  }
}
