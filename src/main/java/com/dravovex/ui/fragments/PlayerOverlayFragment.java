/*
 * Drives the full-screen player overlay and its mini player as a passive view. Every button, seek
 * bar and toolbar action is forwarded to a PlayerOverlayPresenter, and the presenter pushes state
 * back through the IPlayerOverlayView setters: renderer state, track text, album art, progress,
 * loop mode and volume. Views come from ButterKnife bindings here and in the base class, and the
 * setup methods attach their listeners in onViewCreated. The isSeeking flag is shared between the
 * seek bar listener and showTrackProgress, so incoming progress does not move the thumb while the
 * user drags it. Album art is loaded through Picasso from a path or, for tracks without one on
 * newer Android versions, from MediaStore thumbnails.
 */
package com.dravovex.ui.fragments;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.TrackMetadata;
import com.dravovex.domain.TrackSource;
import com.dravovex.persistence.interactors.IFavouriteManager;
import com.dravovex.playback.player.queue.PlaybackQueue;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment;
import com.dravovex.ui.navigationfsm.overlay.PlayerOverlayState;
import com.dravovex.ui.presenters.PlayerOverlayPresenter;
import com.dravovex.ui.views.IPlayerOverlayView;
import com.dravovex.ui.widgets.LazyToggleButton;
import com.dravovex.ui.widgets.LazyToggleButtonListener;
import com.dravovex.ui.widgets.MiniPlayerView;
import com.dravovex.ui.widgets.RepeatButton;
import com.dravovex.ui.widgets.ToggleImageButton;
import com.dravovex.util.TrackTimeUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Layouts for the toolbar, mini player, middle part and repeat button are handed to the base class
 * through the get*LayoutId overrides, and the mini player serves as the overlay anchor view.
 */
public class PlayerOverlayFragment extends BasePlayerOverlayFragment<IPlayerOverlayView, PlayerOverlayPresenter>
        implements IPlayerOverlayView, View.OnClickListener {

    private final Logger logger = LoggerFactory.getLogger(PlayerOverlayFragment.class);

    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayer;
    @BindView(R.id.logo)
    ImageView mImageTidalLogo;
    @BindView(R.id.logo_text)
    TextView mTidalLogoText;
    @BindView(R.id.text_file_type)
    TextView mTextFileType;
    @BindView(R.id.text_file_info)
    TextView mTextFileInfo;
    @BindView(R.id.text_track_duration)
    TextView mTextRemainTime;
    @BindView(R.id.button_favourize)
    LazyToggleButton mButtonFavourize;
    @BindView(R.id.button_repeat)
    RepeatButton mButtonRepeat;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set,
     * showTrackProgress ignores presenter updates so the thumb stays under the user's finger.
     */
    private boolean isSeeking;

    /**
     * The toggle's new checked value decides whether the track is favourited; setFavorite later
     * pushes the presenter's view of that state back onto the button.
     */
    private void setupFavouriteButton() {
        mButtonFavourize.setOnClickListener(new LazyToggleButtonListener() {
            @Override
            public void onToggled(boolean checked) {
                presenter.setFavourite(checked);
            }
        });
    }

    /**
     * Routes the mini player's next and previous buttons to onClick; if the mini player layout
     * lacks either button, neither of them gets this listener.
     */
    private void setupPlayNextPreviousButtons() {
        ImageButton buttonPlayNext = mMiniPlayer.getButtonPlayNext();
        ImageButton buttonPlayPrevious = mMiniPlayer.getButtonPlayPrevious();

        if (buttonPlayNext != null && buttonPlayPrevious != null) {
            buttonPlayNext.setOnClickListener(this);
            buttonPlayPrevious.setOnClickListener(this);
        }
    }

    public static PlayerOverlayFragment newInstance() {
        return new PlayerOverlayFragment();
    }

    /**
     * One listener drives both the full and the mini play button. It decides from
     * presenter.isPlaying() rather than from the button's checked state, so a tap always toggles
     * real playback; the button images follow later through setRendererState or setPlaying.
     */
    private void setupPlayButton() {
        ToggleImageButton.SimpleStateChangeListener playListener =
                new ToggleImageButton.SimpleStateChangeListener() {
                    @Override
                    public void onStateChanged() {
                        if (presenter.isPlaying()) {
                            presenter.pause();
                        } else {
                            presenter.play();
                        }
                    }
                };
        mPlayButton.setOnStateChangeListener(playListener);
        mMiniPlayer.setOnPlayButtonListener(playListener);
        applyPressAlphaEffect(mPlayButton);
        applyPressAlphaEffect(mMiniPlayer.getButtonPlay());
    }

    /**
     * Maps the button's three modes to queue loop modes: OFF to DISABLED, ON to QUEUE, ON_SINGLE
     * to SINGLE. setLoopMode below holds the inverse mapping, so the two must change together.
     */
    private void setupRepeatButton() {
        mButtonRepeat.setRepeatModeChangedListener(mode -> {
            switch (mode) {
                case OFF:
                    presenter.setLoopMode(PlaybackQueue.LoopMode.DISABLED);
                    break;
                case ON:
                    presenter.setLoopMode(PlaybackQueue.LoopMode.QUEUE);
                    break;
                case ON_SINGLE:
                    presenter.setLoopMode(PlaybackQueue.LoopMode.SINGLE);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown state: " + mode);
            }
        });
    }

    private void setupSeekBar() {
        mSeekBarSong.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported; the setProgress calls made by showTrackProgress
                // and setRendererState also fire this callback and are filtered out here.
                if (fromUser) {
                    presenter.onSeekProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // The real seek happens once, on release, with the final thumb position;
                // intermediate positions only go to onSeekProgressChanged.
                presenter.seekTo(seekBar.getProgress());
            }
        });
    }

    private void setupShuffleButton() {
        mButtonShuffle.setOnClickListener(new LazyToggleButtonListener() {
            @Override
            public void onToggled(boolean checked) {
                presenter.setShuffle(checked);
            }
        });
    }

    /**
     * The toolbar carries this overlay's menu, since onCreateOptionsMenu adds nothing. Handled
     * item ids return true; any other id returns false so the toolbar treats it as not handled.
     */
    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.image_player_minimize);
        mToolbar.setNavigationOnClickListener(v -> presenter.minimize());
        mToolbar.inflateMenu(R.menu.menu_player_overlay);

        mMenuHost.getMenuItemRegistry().addMenuItem(1, mToolbar.getMenu().findItem(R.id.action_speaker));
        mDeviceHost.getDeviceController().refresh();

        mToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_remote_control:
                    mOverlayNavigator.openKefRemote();
                    return true;
                case R.id.action_go_to_queue:
                    mOverlayNavigator.openQueue(null);
                    return true;
                case R.id.action_speaker:
                    mOverlayNavigator.openDevicePicker(null);
                    return true;
                default:
                    return false;
            }
        });
    }

    /**
     * Attaches every control listener each time the view is created, so a recreated view hierarchy
     * gets fresh listeners wired to the same presenter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();
        setupPlayButton();
        setupSeekBar();
        setupShuffleButton();
        setupRepeatButton();
        setupFavouriteButton();
        setupPlayNextPreviousButtons();
    }

    /**
     * Left empty so nothing is added to the host's options menu; the overlay's actions come from
     * the toolbar menu inflated in setupToolbar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_overlay;
    }

    @Override
    protected int getInitialOffset() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.overlay_toolbar;
    }

    @Override
    protected int getMiniPlayerLayoutId() {
        return R.layout.layout_mini_player_container;
    }

    @Override
    protected View getOverlayAnchorView() {
        return mMiniPlayer;
    }

    @Override
    protected int getMiddlePartLayoutId() {
        return R.layout.player_middle_part;
    }

    @Override
    protected int getRepeatButtonLayoutId() {
        return R.layout.layout_repeat_button;
    }

    @Override
    protected void releasePresenter() {
        presenter.release();
    }

    @OnClick(R.id.button_balls_menu)
    void onOpenContextMenuClick() {
        presenter.openContextMenu();
    }

    /**
     * Handles the mini player's next and previous buttons registered in
     * setupPlayNextPreviousButtons; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_play_next:
                presenter.playNext();
                break;
            case R.id.button_play_previous:
                presenter.playPrevious();
                break;
        }
    }

    @OnClick(R.id.button_play_previous)
    void onPreviousClick() {
        presenter.playPrevious();
    }

    @OnClick(R.id.button_play_next)
    void onNextClick() {
        presenter.playNext();
    }

    /**
     * A tap anywhere on the mini player expands the overlay to the full player.
     */
    @OnClick(R.id.mini_player)
    void onMiniPlayerClicked() {
        mOverlayNavigator.setPlayerViewState(PlayerOverlayState.PlayerViewState.FULL_PLAYER);
    }

    @Override
    protected void onProgressRequested(int progress) {
        presenter.requestProgress(progress, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * After presenter.onResume, refreshState pulls the current player state so the views reflect
     * changes made while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
        presenter.refreshState();
    }

    /**
     * Maps the renderer state and a bit mask of supported commands onto the controls. The play
     * button tests the bit value 1 when stopped or paused and 4 when preparing or playing; next
     * tests 16 and previous tests 32 on both the mini and the full player. For example,
     * supportedCommands 17 (1|16) while STOPPED enables play and next but disables previous. The
     * seek bar is enabled only in PLAYING, so PREPARING shows a checked play button next to a
     * disabled seek bar.
     */
    @Override
    public void setRendererState(IRenderer.State state, int supportedCommands) {
        logger.debug("Player changing state to: {}", state);

        switch (state) {
            case STOPPED:
                mPlayButton.setChecked(false);
                mMiniPlayer.setPlay(false);
                mPlayButton.setEnabled(hasFlag(supportedCommands, 1));
                mSeekBarSong.setProgress(0);
                mMiniPlayer.setProgress(0);
                break;
            case PAUSED:
                mPlayButton.setChecked(false);
                mMiniPlayer.setPlay(false);
                mPlayButton.setEnabled(hasFlag(supportedCommands, 1));
                break;
            case PREPARING:
            case PLAYING:
                mPlayButton.setChecked(true);
                mMiniPlayer.setPlay(true);
                mPlayButton.setEnabled(hasFlag(supportedCommands, 4));
                break;
            // Leaves the play buttons as they were; the seek bar and the next and previous buttons
            // below are still updated.
            case NO_MEDIA_PRESENT:
                break;
            default:
                // For any other state the play button shows as checked exactly when starting is
                // not supported.
                boolean canStart = hasFlag(supportedCommands, 1);
                mPlayButton.setChecked(!canStart);
                mPlayButton.setEnabled(canStart);
                mMiniPlayer.setPlay(!canStart);
                break;
        }

        mSeekBarSong.setEnabled(state.equals(IRenderer.State.PLAYING));

        mMiniPlayer.setButtonNextEnable(hasFlag(supportedCommands, 16));
        mMiniPlayer.setButtonPreviousEnable(hasFlag(supportedCommands, 32));
        mButtonPlayPrevious.setEnabled(hasFlag(supportedCommands, 32));
        mButtonPlayNext.setEnabled(hasFlag(supportedCommands, 16));
    }

    /**
     * True if any bit of command is set in commands; for example hasFlag(20, 4) is true and
     * hasFlag(20, 1) is false.
     */
    public boolean hasFlag(int commands, int command) {
        return (commands & command) != 0;
    }

    @Override
    public void setTitle(String title) {
        mTextSongTitle.setText(title);
    }

    @Override
    public void showNextTrack(final AudioTrack track) {

        // Clears file type, quality text and logo first so nothing from the previous track shows
        // when the new one has no metadata or a different source. A null track also blanks titles,
        // progress and both covers, while a non-null track leaves the album art to
        // setCurrentTrack.
        mTextFileType.setText("");
        mTextFileInfo.setVisibility(View.INVISIBLE);
        mImageTidalLogo.setVisibility(View.GONE);
        mTidalLogoText.setVisibility(View.GONE);
        if (track != null) {
            final String songTitle = track.getName();
            final String artistAndAlbumName = getString(R.string.player_artist_and_album,
                    track.getArtistName(), track.getAlbumName());
            mTextSongTitle.setText(songTitle);
            mTextArtistAndAlbumName.setText(artistAndAlbumName);
            // Shown as a countdown: if formatDuration returns "3:25", the text reads "-3:25";
            // showTrackProgress later replaces it with the presenter's remaining-time string.
            mTextRemainTime.setText(String.format("-%s", TrackTimeUtils.formatDuration(track.getDuration())));

            mMiniPlayer.setSongTitle(songTitle);
            mMiniPlayer.setArtistAndAlbumName(artistAndAlbumName);

            updateFileInfo(track);

            mButtonFavourize.setVisibility(View.VISIBLE);
        } else {
            mButtonFavourize.setVisibility(View.GONE);
            mTextSongTitle.setText("");
            mTextArtistAndAlbumName.setText("");
            mMiniPlayer.setSongTitle("");
            mMiniPlayer.setArtistAndAlbumName("");

            mSeekBarSong.setProgress(0);
            mMiniPlayer.setProgress(0);

            mImageAlbumArt.setImageResource(R.drawable.album_big);
            mMiniPlayer.getAlbumCoverImageView().setImageResource(R.drawable.album_big);
        }
    }

    /**
     * TIDAL tracks show the quality string and the logo instead of a file type; other sources show
     * a file type and keep the quality text hidden.
     */
    private void updateFileInfo(AudioTrack track) {
        TrackMetadata metadata = track.getMetadata();
        // With no metadata, the file-type and quality views stay as showNextTrack reset them.
        if (metadata != null) {
            mTextFileInfo.setVisibility(View.VISIBLE);

            if (track.getSource() == TrackSource.TIDAL) {
                mTextFileType.setText("");
                mTextFileInfo.setText(metadata.getDisplayQuality());
                mImageTidalLogo.setVisibility(View.VISIBLE);
                mTidalLogoText.setVisibility(View.VISIBLE);
            } else {
                mTextFileInfo.setVisibility(View.INVISIBLE);

                String mimeType = metadata.getMimeType();
                // An empty or null mime type and "m4a" both display as "aac"; any other value,
                // such as "flac", is shown unchanged.
                String displayType = TextUtils.isEmpty(mimeType) || mimeType.equals("m4a")
                        ? "aac"
                        : mimeType;

                mTextFileType.setText(displayType);
            }
        }
    }

    @Override
    public boolean isOverlayVisible() {
        // Returns true unless the sliding panel is HIDDEN.
        return mSlidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    @Override
    public void hideOverlay() {
        mSeekBarSong.setProgress(0);
        mMiniPlayer.setProgress(0);
    }

    /**
     * Dims a button to half opacity while pressed and restores full opacity on every other touch
     * action, including moves and cancel. Returning false leaves the event unconsumed, so the
     * view's normal click and toggle handling still runs.
     */
    private void applyPressAlphaEffect(View v) {
        if (v != null) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(0.5f);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setAlpha(1.0f);
                        default:
                            v.setAlpha(1.0f);
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void setCurrentTrack(AudioTrack track) {
        // Cancels pending Picasso loads on both covers first so that a slower request for the
        // previous track cannot overwrite this track's art. The track must not be null.
        Picasso picasso = KefApplication.getPicasso();
        picasso.cancelRequest(mImageAlbumArt);
        picasso.cancelRequest(mMiniPlayer.getAlbumCoverImageView());

        String url = track.getAlbumArtPath();
        ImageView albumArt = mMiniPlayer.getAlbumCoverImageView();

        if (TextUtils.isEmpty(url)) {
            // Without an art path, on Android 10 (Q) and later both covers are read as MediaStore
            // thumbnails by the track's media id, each sized to its view's max width and height.
            // Any failure, or an older Android version, shows album_big on the big cover and
            // clears the mini cover.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                logger.debug("Update Album Art for Android Q");
                ContentResolver resolver = KefApplication.getContext().getContentResolver();
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track.getMediaId());

                Size maxSize = new Size(mImageAlbumArt.getMaxWidth(), mImageAlbumArt.getMaxHeight());
                Size miniSize = new Size(albumArt.getMaxWidth(), albumArt.getMaxHeight());
                try {
                    Bitmap bitmap = resolver.loadThumbnail(uri, maxSize, null);
                    mImageAlbumArt.setImageBitmap(bitmap);
                    bitmap = resolver.loadThumbnail(uri, miniSize, null);
                    albumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    albumArt.setImageBitmap(bitmap);
                } catch (Exception e) {
                    logger.debug("Album Art Exception: " + e.toString());
                    mImageAlbumArt.setImageResource(R.drawable.album_big);
                    albumArt.setImageDrawable(null);
                }
            } else {
                mImageAlbumArt.setImageResource(R.drawable.album_big);
                albumArt.setImageDrawable(null);
            }
        } else {
            loadAlbumArtFromUrl(url, track);
        }
    }

    @Override
    public void setShuffle(boolean shuffle) {
        mButtonShuffle.setChecked(shuffle);
    }

    @Override
    public void setRepeat(boolean repeat) {
        // Maps only to ON or OFF; a true value never selects ON_SINGLE, which only setLoopMode can
        // set.
        mButtonRepeat.setRepeatMode(repeat ? RepeatButton.RepeatMode.ON : RepeatButton.RepeatMode.OFF);
    }

    @Override
    public void setVolume(int volume) {
        mSeekBarVolume.setProgress(volume);
        mTextVolume.setText(String.valueOf(volume));
        // The mute toggle mirrors a zero volume: setVolume(0) checks it, and any other value
        // unchecks it.
        mButtonMute.setChecked(volume == 0);
    }

    @Override
    public void setPlaying(boolean playing) {
        mPlayButton.setChecked(playing);
        mMiniPlayer.setPlay(playing);
    }

    @Override
    public void setFavorite(boolean favorite) {
        mButtonFavourize.setChecked(favorite);
    }

    @Override
    public void showTrackProgress(int progress, String remain, long elapsedMillis) {

        // Skipped entirely while the user drags the seek bar, so the elapsed and remaining texts
        // also freeze until the drag ends.
        if (!isSeeking) {
            mSeekBarSong.setProgress(progress);
            mMiniPlayer.setProgress(progress);
            mTextRemainTime.setText(remain);

            String elapsed = TrackTimeUtils.formatTime(elapsedMillis);
            mTextElapsedTime.setText(elapsed);
        }
    }

    @Override
    public void setLoopMode(PlaybackQueue.LoopMode loopMode) {
        // Inverse of the mapping in setupRepeatButton; an unknown mode throws instead of leaving
        // the button unchanged.
        switch (loopMode) {
            case DISABLED:
                mButtonRepeat.setRepeatMode(RepeatButton.RepeatMode.OFF);
                break;
            case QUEUE:
                mButtonRepeat.setRepeatMode(RepeatButton.RepeatMode.ON);
                break;
            case SINGLE:
                mButtonRepeat.setRepeatMode(RepeatButton.RepeatMode.ON_SINGLE);
                break;
            default:
                throw new IllegalArgumentException("Unknown mode: " + loopMode);
        }
    }

    private void loadAlbumArtFromUrl(String url, AudioTrack track) {
        if (track.isLocalFile()) {
            url = "file://" + url;
        }

        Picasso picasso = KefApplication.getPicasso();
        // Two separate requests for one url: the big cover gets the album_big drawable as
        // placeholder and error image, while the mini cover's request fits the image into its view
        // and crops it to fill.
        RequestCreator creator = picasso.load(url);
        creator.error(R.drawable.album_big);
        creator.placeholder(R.drawable.album_big);
        creator.into(mImageAlbumArt);

        RequestCreator smallRequestCreator = picasso.load(url);
        smallRequestCreator.fit();
        smallRequestCreator.centerCrop();
        smallRequestCreator.into(mMiniPlayer.getAlbumCoverImageView());
    }

    /**
     * Builds the presenter from the overlay navigator, the player proxy and the favourite manager,
     * all taken from the providers held by the base class.
     */
    @Override
    public PlayerOverlayPresenter createPresenter() {
        IFavouriteManager favouriteManager = mFavouriteManagerProvider.getFavouriteManager();
        return new PlayerOverlayPresenter(
                mOverlayNavigator, mPlayerProxyProvider.getPlayerProxy(), favouriteManager);
    }

    @Override
    public void onPanelSlide(int slideOffset) {
        applyPanelSlide(slideOffset);
    }
}
