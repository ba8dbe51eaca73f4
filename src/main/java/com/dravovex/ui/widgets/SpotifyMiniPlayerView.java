/*
 * Mini player variant with its own layout and a logo image. After the parent sets up its views, it
 * hides the next, previous and play buttons and the song progress bar.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.dravovex.KEF_WIRELESS.R;

public class SpotifyMiniPlayerView extends MiniPlayerView {

    @BindView(R.id.image_spotify_logo)
    ImageView mImageSpotifyLogo;

    public SpotifyMiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Each control is hidden with GONE only if its field is set.
        if (mButtonPlayNext != null) mButtonPlayNext.setVisibility(GONE);
        if (mProgressBarSong != null) mProgressBarSong.setVisibility(GONE);
        if (mButtonPlayPrevious != null) mButtonPlayPrevious.setVisibility(GONE);
        if (mPlayButton != null) mPlayButton.setVisibility(GONE);
    }

    public void setSpotifyLogoVisible(boolean isVisible) {
        // INVISIBLE keeps the logo's space, so the row does not shift.
        mImageSpotifyLogo.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_spotify_mini_player;
    }
}
