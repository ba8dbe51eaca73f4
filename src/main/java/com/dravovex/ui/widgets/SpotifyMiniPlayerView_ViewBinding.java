/*
 * Adds the logo image to the parent mini player binding. The parent's views are bound first, and
 * unbind clears the logo before the parent's unbind runs.
 */
package com.dravovex.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class SpotifyMiniPlayerView_ViewBinding extends MiniPlayerView_ViewBinding {
  private SpotifyMiniPlayerView target;

  public SpotifyMiniPlayerView_ViewBinding(SpotifyMiniPlayerView target, View source) {
    super(target, source);

    this.target = target;

    target.mImageSpotifyLogo = Utils.findRequiredViewAsType(source, R.id.image_spotify_logo, "field 'mImageSpotifyLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpotifyMiniPlayerView target = this.target;
    // This level's own target lets it refuse a second unbind before it reaches the parent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageSpotifyLogo = null;

    super.unbind();
  }
}
