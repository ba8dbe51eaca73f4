/*
 * Connects the overlay's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. The constructor fills every field at once. unbind sets all of them back to null
 * and can run only once per binding.
 */
package com.dravovex.ui.fragments.player_overlay;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.ui.widgets.LazyToggleButton;
import com.dravovex.ui.widgets.ToggleImageButton;

/**
 * Binds the views every overlay has. The transport controls (play, previous, next, song seek bar,
 * elapsed time, shuffle) are optional, since an overlay may leave them out.
 */
public class BasePlayerOverlayFragment_ViewBinding implements Unbinder {
    private BasePlayerOverlayFragment target;

    /**
     * Required lookups throw when the id is missing or has the wrong type, and the message names
     * the quoted field. Optional lookups leave the field null, so code reading the
     * transport-control fields must check for null, as the sliding-panel listener does with
     * mSeekBarSong.
     */
    public BasePlayerOverlayFragment_ViewBinding(BasePlayerOverlayFragment target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPlayButton = Utils.findOptionalViewAsType(source, R.id.button_play, "field 'mPlayButton'", ToggleImageButton.class);
        target.mButtonPlayPrevious = Utils.findOptionalViewAsType(source, R.id.button_play_previous, "field 'mButtonPlayPrevious'", ImageButton.class);
        target.mButtonPlayNext = Utils.findOptionalViewAsType(source, R.id.button_play_next, "field 'mButtonPlayNext'", ImageButton.class);
        target.mSeekBarSong = Utils.findOptionalViewAsType(source, R.id.seek_bar_song, "field 'mSeekBarSong'", SeekBar.class);
        target.mTextElapsedTime = Utils.findOptionalViewAsType(source, R.id.text_elapsed_time, "field 'mTextElapsedTime'", TextView.class);
        target.mButtonShuffle = Utils.findOptionalViewAsType(source, R.id.button_shuffle, "field 'mButtonShuffle'", LazyToggleButton.class);
        target.mTextSongTitle = Utils.findRequiredViewAsType(source, R.id.text_song_title, "field 'mTextSongTitle'", TextView.class);
        target.mTextArtistAndAlbumName = Utils.findRequiredViewAsType(source, R.id.text_artist_and_album_name, "field 'mTextArtistAndAlbumName'", TextView.class);
        target.mImageAlbumArt = Utils.findRequiredViewAsType(source, R.id.image_album_art, "field 'mImageAlbumArt'", ImageView.class);
        target.mButtonMute = Utils.findRequiredViewAsType(source, R.id.button_mute, "field 'mButtonMute'", ToggleImageButton.class);
        target.mSeekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'mSeekBarVolume'", SeekBar.class);
        target.mTextVolume = Utils.findRequiredViewAsType(source, R.id.text_volume, "field 'mTextVolume'", TextView.class);
    }

    @Override
    public void unbind() {
        BasePlayerOverlayFragment target = this.target;
        // A second unbind finds target already null and throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped first so this binding no longer holds the fragment after
        // unbinding.
        this.target = null;

        // Nulling the fields lets the views be collected after the fragment's view is destroyed,
        // while the fragment itself lives on.
        target.mToolbar = null;
        target.mPlayButton = null;
        target.mButtonPlayPrevious = null;
        target.mButtonPlayNext = null;
        target.mSeekBarSong = null;
        target.mTextElapsedTime = null;
        target.mButtonShuffle = null;
        target.mTextSongTitle = null;
        target.mTextArtistAndAlbumName = null;
        target.mImageAlbumArt = null;
        target.mButtonMute = null;
        target.mSeekBarVolume = null;
        target.mTextVolume = null;
    }
}
