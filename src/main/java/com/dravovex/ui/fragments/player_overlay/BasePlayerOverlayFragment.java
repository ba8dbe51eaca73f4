package com.dravovex.ui.fragments.player_overlay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.persistence.interactors.IFavouriteManager;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.ui.INavigator;
import com.dravovex.ui.fragments.BaseFragment;
import com.dravovex.ui.navigationfsm.overlay.PlayerOverlayState;
import com.dravovex.ui.presenters.BasePresenter;
import com.dravovex.ui.views.IBaseView;
import com.dravovex.ui.widgets.LazyToggleButton;
import com.dravovex.ui.widgets.ToggleImageButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import icepick.Icepick;
import icepick.State;

/**
 * Base of the player overlays that live in the activity's sliding panel. It inflates the parts
 * the subclass names (toolbar, mini player, middle part, repeat button) into the main layout,
 * runs the sliding panel (mini player collapsed, full player expanded, hidden), the volume seek
 * bar and the mute button, and reaches the host activity through the provider interfaces below.
 */
public abstract class BasePlayerOverlayFragment<V extends IBaseView, P extends BasePresenter<V>>
        extends BaseFragment<V, P> {

    /** Gives the overlay the app's player. */
    public interface PlayerProxyProvider {
        PlayerProxy getPlayerProxy();
    }

    /** Gives the overlay the stored favourites. */
    public interface FavouriteManagerProvider {
        IFavouriteManager getFavouriteManager();
    }

    /** Keeps toolbar menu items by key, so their icon can follow the speaker's connection. */
    public interface MenuItemRegistry {
        void addMenuItem(int menuItemId, MenuItem menuItem);
    }

    public interface MenuHost {
        MenuItemRegistry getMenuItemRegistry();
    }

    /** Sends the current speaker connection state again to the registered menu items. */
    public interface DeviceController {
        void refresh();
    }

    public interface DeviceHost {
        DeviceController getDeviceController();
    }

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.button_play)
    protected ToggleImageButton mPlayButton;
    @BindView(R.id.button_play_previous)
    protected ImageButton mButtonPlayPrevious;
    @BindView(R.id.button_play_next)
    protected ImageButton mButtonPlayNext;
    @BindView(R.id.seek_bar_song)
    protected SeekBar mSeekBarSong;
    @BindView(R.id.text_elapsed_time)
    protected TextView mTextElapsedTime;
    @BindView(R.id.button_shuffle)
    protected LazyToggleButton mButtonShuffle;
    @BindView(R.id.text_song_title)
    protected TextView mTextSongTitle;
    @BindView(R.id.text_artist_and_album_name)
    protected TextView mTextArtistAndAlbumName;
    @BindView(R.id.image_album_art)
    protected ImageView mImageAlbumArt;
    @BindView(R.id.button_mute)
    protected ToggleImageButton mButtonMute;
    @BindView(R.id.seek_bar_volume)
    protected SeekBar mSeekBarVolume;
    @BindView(R.id.text_volume)
    protected TextView mTextVolume;

    /** True while the full player is open; restored so a recreated overlay opens it again. */
    @State
    boolean mFullPlayer;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected INavigator mOverlayNavigator;
    protected PlayerProxyProvider mPlayerProxyProvider;
    protected FavouriteManagerProvider mFavouriteManagerProvider;
    protected MenuHost mMenuHost;
    protected DeviceHost mDeviceHost;
    /** The activity's sliding panel that holds this overlay; null outside one. */
    protected SlidingUpPanelLayout mSlidingPanel;

    private final SlidingUpPanelLayout.PanelSlideListener panelListener =
            new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    BasePlayerOverlayFragment.this.onPanelSlide(Math.round(slideOffset * 100));
                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                                SlidingUpPanelLayout.PanelState newState) {
                    if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        mFullPlayer = true;
                        applyPanelSlide(100);
                        if (mSeekBarSong != null) {
                            onProgressRequested(mSeekBarSong.getProgress());
                        }
                    } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                            || newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                        mFullPlayer = false;
                        applyPanelSlide(0);
                    }
                }
            };

    /** Panel height of the mini player in pixels; Integer.MIN_VALUE keeps the panel's own. */
    protected abstract int getInitialOffset();

    protected abstract int getToolbarLayoutId();

    protected abstract int getMiniPlayerLayoutId();

    protected abstract int getMiddlePartLayoutId();

    protected abstract int getRepeatButtonLayoutId();

    /** The mini player: dragging it moves the panel, and it fades out as the full player opens. */
    protected abstract View getOverlayAnchorView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOverlayNavigator = (INavigator) context;
        mPlayerProxyProvider = (PlayerProxyProvider) context;
        if (context instanceof FavouriteManagerProvider) {
            mFavouriteManagerProvider = (FavouriteManagerProvider) context;
        }
        if (context instanceof MenuHost) {
            mMenuHost = (MenuHost) context;
        }
        if (context instanceof DeviceHost) {
            mDeviceHost = (DeviceHost) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        inflatePart(inflater, root, R.id.toolbar_container, getToolbarLayoutId());
        inflatePart(inflater, root, R.id.middle_part_container, getMiddlePartLayoutId());
        inflatePart(inflater, root, R.id.mini_player_container, getMiniPlayerLayoutId());
        inflatePart(inflater, root, R.id.repeat_button_container, getRepeatButtonLayoutId());
        mSlidingPanel = null;
        for (ViewParent parent = container; parent != null; parent = parent.getParent()) {
            if (parent instanceof SlidingUpPanelLayout) {
                mSlidingPanel = (SlidingUpPanelLayout) parent;
                break;
            }
        }
        return root;
    }

    private static void inflatePart(LayoutInflater inflater, View root, int containerId, int layoutId) {
        inflater.inflate(layoutId, (ViewGroup) root.findViewById(containerId), true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        mSeekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTextVolume.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onVolumeChanged(seekBar.getProgress());
            }
        });
        mButtonMute.setOnStateChangeListener(new ToggleImageButton.SimpleStateChangeListener() {
            @Override
            public void onStateChanged() {
                toggleMute();
            }
        });
        setupPanel();
    }

    /** Lets the mini player drag the panel and follows the panel's slide; safe to call again. */
    protected void setupPanel() {
        if (mSlidingPanel == null) {
            return;
        }
        if (getInitialOffset() != Integer.MIN_VALUE) {
            mSlidingPanel.setPanelHeight(getInitialOffset());
        }
        mSlidingPanel.setDragView(getOverlayAnchorView());
        mSlidingPanel.removePanelSlideListener(panelListener);
        mSlidingPanel.addPanelSlideListener(panelListener);
        if (mFullPlayer) {
            setPlayerViewState(PlayerOverlayState.PlayerViewState.FULL_PLAYER);
        }
        applyPanelSlide(mSlidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ? 100 : 0);
    }

    /** Shows the mini player, the full player or nothing in the sliding panel. */
    public void setPlayerViewState(PlayerOverlayState.PlayerViewState viewState) {
        if (mSlidingPanel == null) {
            return;
        }
        switch (viewState) {
            case MINI_PLAYER:
                mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case FULL_PLAYER:
                mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case HIDDEN:
                mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;
            default:
                throw new IllegalArgumentException("Unknown view state: " + viewState);
        }
    }

    /** slideOffset: 0 with the mini player shown, 100 with the full player open. */
    protected void onPanelSlide(int slideOffset) {
        applyPanelSlide(slideOffset);
    }

    /** Fades the mini player out as the full player opens; it is gone once the player is open. */
    protected void applyPanelSlide(int slideOffset) {
        View anchor = getOverlayAnchorView();
        if (anchor != null) {
            anchor.setAlpha(1f - slideOffset / 100f);
            anchor.setVisibility(slideOffset >= 100 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Called with the song seek bar's position when the full player opens. */
    protected void onProgressRequested(int progress) {
    }

    /** The user set the volume with the seek bar. */
    protected void onVolumeChanged(int volume) {
        mPlayerProxyProvider.getPlayerProxy().setVolume(volume, true);
    }

    /** The user pressed the mute button: the speaker's mute state is turned over. */
    protected void toggleMute() {
        PlayerProxy player = mPlayerProxyProvider.getPlayerProxy();
        player.setMute(!Boolean.TRUE.equals(player.isMuted()));
    }

    /** Lets the subclass release its presenter when the overlay is destroyed. */
    protected void releasePresenter() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroyView() {
        if (mSlidingPanel != null) {
            mSlidingPanel.removePanelSlideListener(panelListener);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        releasePresenter();
        super.onDestroy();
    }
}
