/*
 * Fills MiniPlayerView's view fields with views found under a source view, and clears them again
 * on unbind. Previous, next and album art are looked up as optional and stay null when absent. The
 * text views, play button and progress bar are required, so a layout without them fails here. Each
 * target field must stay non-private and in this package for these assignments to compile.
 */
package com.dravovex.ui.widgets;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class MiniPlayerView_ViewBinding implements Unbinder
{
    private MiniPlayerView target;

    public MiniPlayerView_ViewBinding( MiniPlayerView target, View source )
    {
        this.target = target;

        target.mButtonPlayPrevious = Utils.findOptionalViewAsType( source, R.id.button_play_previous, "field 'mButtonPlayPrevious'", ImageButton.class );
        target.mButtonPlayNext = Utils.findOptionalViewAsType( source, R.id.button_play_next, "field 'mButtonPlayNext'", ImageButton.class );
        target.mTextSongTitle = Utils.findRequiredViewAsType( source, R.id.text_song_title, "field 'mTextSongTitle'", TextView.class );
        target.mTextArtistAndAlbumName = Utils.findRequiredViewAsType( source, R.id.text_artist_and_album_name, "field 'mTextArtistAndAlbumName'", TextView.class );
        // The play button is looked up as ToggleImageButton, matching the field's declared type.
        target.mPlayButton = Utils.findRequiredViewAsType( source, R.id.button_play, "field 'mPlayButton'", ToggleImageButton.class );
        target.mImageAlbum = Utils.findOptionalViewAsType( source, R.id.image_album_art, "field 'mImageAlbum'", ImageView.class );
        target.mProgressBarSong = Utils.findRequiredViewAsType( source, R.id.progress_bar_song, "field 'mProgressBarSong'", ProgressBar.class );
    }

    @Override
    public void unbind()
    {
        // Clearing target before the fields makes any second unbind throw IllegalStateException
        // rather than run again.
        MiniPlayerView target = this.target;
        if( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }

        this.target = null;

        target.mButtonPlayPrevious = null;
        target.mButtonPlayNext = null;
        target.mTextSongTitle = null;
        target.mTextArtistAndAlbumName = null;
        target.mPlayButton = null;
        target.mImageAlbum = null;
        target.mProgressBarSong = null;
    }
}
