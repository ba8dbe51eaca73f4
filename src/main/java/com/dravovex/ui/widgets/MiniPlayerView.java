/*
 * Compact player bar that inflates a layout into itself and binds its child views through
 * ButterKnife. It then exposes setters for the title, artist and album text, progress, play state,
 * and whether next and previous are enabled. Subclasses may swap the layout through getLayoutRes
 * and add setup in setupViews; both run inside the constructor, in that order.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;

public class MiniPlayerView extends LinearLayout
{
    /**
     * The binding treats previous, next and album art as optional, so they may be null; the other
     * four are required.
     */
    @BindView(R.id.button_play_previous)  ImageButton mButtonPlayPrevious;
    @BindView(R.id.button_play_next)      ImageButton mButtonPlayNext;
    @BindView(R.id.button_play)           ToggleImageButton mPlayButton;
    @BindView(R.id.text_song_title)       TextView  mTextSongTitle;
    @BindView(R.id.text_artist_and_album_name) TextView mTextArtistAndAlbumName;
    @BindView(R.id.image_album_art)       ImageView mImageAlbum;
    @BindView(R.id.progress_bar_song)       ProgressBar mProgressBarSong;

    public MiniPlayerView(Context context, AttributeSet attrs)
    {
        super( context, attrs );

        // getLayoutRes is called from the constructor, so a subclass override runs before that
        // subclass's own fields are initialized and must not rely on them.
        inflate( context, getLayoutRes(), this );

        // Binding after inflation lets it find the children just added; a required view missing
        // from the layout makes this fail.
        ButterKnife.bind(this);

        setupViews();

    // Only the indeterminate drawable is tinted to the accent colour; the determinate progress
    // look is left as it is.
    mProgressBarSong.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorAccent),
        PorterDuff.Mode.SRC_IN);
    }

    protected void setupViews()
    {
        // Allow children to do more if they like
    }

    protected int getLayoutRes()
    {
        return R.layout.layout_mini_player;
    }

    public ImageView getAlbumCoverImageView()
    {
        return mImageAlbum;
    }

    public ImageButton getButtonPlay()
    {
        return mPlayButton;
    }

    public ImageButton getButtonPlayNext()
    {
        return mButtonPlayNext;
    }

    public ImageButton getButtonPlayPrevious()
    {
        return mButtonPlayPrevious;
    }

    public void setArtistAndAlbumName( String artistAndAlbum )
    {
        mTextArtistAndAlbumName.setText( artistAndAlbum );
    }

    public void setButtonNextEnable( boolean isEnabled )
    {
        // The null check is needed because this button is optional in the binding and can be
        // absent from the layout.
        if( mButtonPlayNext != null )
        {
            mButtonPlayNext.setEnabled( isEnabled );
        }
    }

    public void setButtonPreviousEnable( boolean isEnabled )
    {
        if( mButtonPlayPrevious != null )
        {
            mButtonPlayPrevious.setEnabled( isEnabled );
        }
    }

    public void setOnPlayButtonListener( ToggleImageButton.IOnStateChangeListener playButtonListener )
    {
        mPlayButton.setOnStateChangeListener( playButtonListener );
    }

    public void setPlay( boolean isPlay )
    {
        mPlayButton.setChecked( isPlay );
    }

    public void setProgress( int progress )
    {
        mProgressBarSong.setProgress( progress );
    }

    public void setSongTitle(String songTitle )
    {
        mTextSongTitle.setText( songTitle );
    }
}
