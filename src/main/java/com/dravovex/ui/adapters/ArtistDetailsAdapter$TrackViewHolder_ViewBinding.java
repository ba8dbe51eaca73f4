/*
 * Connects the eight view fields of a track row in the artist details list to views found by id in
 * the row view, and clears them on unbind. Several fields take ids with other names:
 * textTrackDuration comes from text_track_meta, layoutParent from frame_container and
 * layoutSublayer from layout_delete_sublayer. Each lookup requires the id to exist with the given
 * type. unbind clears target before nulling the fields, so calling it twice throws
 * IllegalStateException.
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

public class ArtistDetailsAdapter$TrackViewHolder_ViewBinding implements Unbinder {
  private ArtistDetailsAdapter.TrackViewHolder target;

  public ArtistDetailsAdapter$TrackViewHolder_ViewBinding(ArtistDetailsAdapter.TrackViewHolder target,
      View source) {
    this.target = target;

    // The holder's constructor reads the drawable of imageCurrentTrack right after these
    // assignments, so that field must be set here.
    target.textTrackTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTrackTitle'", TextView.class);
    target.textArtistAndAlbum = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'textArtistAndAlbum'", TextView.class);
    target.textTrackDuration = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'textTrackDuration'", TextView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'layoutParent'", RelativeLayout.class);
    target.buttonTrackMenu = Utils.findRequiredViewAsType(source, R.id.button_track_menu, "field 'buttonTrackMenu'", ImageButton.class);
    target.imageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'imageCurrentTrack'", ImageView.class);
    target.layoutSublayer = Utils.findRequiredViewAsType(source, R.id.layout_delete_sublayer, "field 'layoutSublayer'", RelativeLayout.class);
    target.textHiRes = Utils.findRequiredViewAsType(source, R.id.text_hi_res, "field 'textHiRes'", TextView.class);
  }

  @Override
  public void unbind() {
    ArtistDetailsAdapter.TrackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTrackTitle = null;
    target.textArtistAndAlbum = null;
    target.textTrackDuration = null;
    target.layoutParent = null;
    target.buttonTrackMenu = null;
    target.imageCurrentTrack = null;
    target.layoutSublayer = null;
    target.textHiRes = null;
  }
}
