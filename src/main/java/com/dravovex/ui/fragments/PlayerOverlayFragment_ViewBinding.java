/*
 * Binds PlayerOverlayFragment's own views and click handlers on top of the base class bindings,
 * and undoes them in unbind. The constructor looks up each required view by id, assigns it to the
 * fragment's field, and keeps the clickable views so their listeners can be removed later. Clicks
 * pass through DebouncingOnClickListener, which suppresses near-simultaneous repeat clicks, and
 * then call the matching fragment method. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.dravovex.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment_ViewBinding;
import com.dravovex.ui.widgets.LazyToggleButton;
import com.dravovex.ui.widgets.MiniPlayerView;
import com.dravovex.ui.widgets.RepeatButton;

public class PlayerOverlayFragment_ViewBinding extends BasePlayerOverlayFragment_ViewBinding {
    private PlayerOverlayFragment target;

    private View miniPlayerView;
    private View buttonNextView;
    private View buttonPreviousView;
    private View buttonBallsMenuView;

    public PlayerOverlayFragment_ViewBinding(PlayerOverlayFragment target, View source) {
        super(target, source);
        this.target = target;
        View view;
        // The mini player is both a field and a click target. findRequiredView throws if the id is
        // missing from the layout, so every id here must exist in the inflated view.
        view = Utils.findRequiredView(source, R.id.mini_player, "field 'mMiniPlayer' and method 'onMiniPlayerClicked'");
        target.mMiniPlayer = Utils.castView(view, R.id.mini_player, "field 'mMiniPlayer'", MiniPlayerView.class);
        miniPlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMiniPlayerClicked();
            }
        });
        target.mImageTidalLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mImageTidalLogo'", ImageView.class);
        target.mTidalLogoText = Utils.findRequiredViewAsType(source, R.id.logo_text, "field 'mTidalLogoText'", TextView.class);
        target.mTextFileType = Utils.findRequiredViewAsType(source, R.id.text_file_type, "field 'mTextFileType'", TextView.class);
        target.mTextFileInfo = Utils.findRequiredViewAsType(source, R.id.text_file_info, "field 'mTextFileInfo'", TextView.class);
        target.mTextRemainTime = Utils.findRequiredViewAsType(source, R.id.text_track_duration, "field 'mTextRemainTime'", TextView.class);
        target.mButtonFavourize = Utils.findRequiredViewAsType(source, R.id.button_favourize, "field 'mButtonFavourize'", LazyToggleButton.class);
        target.mButtonRepeat = Utils.findRequiredViewAsType(source, R.id.button_repeat, "field 'mButtonRepeat'", RepeatButton.class);
        // The next, previous and menu buttons are only click targets, not fields; their views are
        // kept solely so unbind can remove the listeners.
        view = Utils.findRequiredView(source, R.id.button_play_next, "method 'onNextClick'");
        buttonNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_play_previous, "method 'onPreviousClick'");
        buttonPreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_balls_menu, "method 'onOpenContextMenuClick'");
        buttonBallsMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenContextMenuClick();
            }
        });
    }

    /**
     * Setting this.target to null first makes any second call fail fast. The base class bindings
     * are released last, by super.unbind, after this class has cleared its own.
     */
    @Override
    public void unbind() {
        PlayerOverlayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMiniPlayer = null;
        target.mImageTidalLogo = null;
        target.mTidalLogoText = null;
        target.mTextFileType = null;
        target.mTextFileInfo = null;
        target.mTextRemainTime = null;
        target.mButtonFavourize = null;
        target.mButtonRepeat = null;

        miniPlayerView.setOnClickListener(null);
        miniPlayerView = null;
        buttonNextView.setOnClickListener(null);
        buttonNextView = null;
        buttonPreviousView.setOnClickListener(null);
        buttonPreviousView = null;
        buttonBallsMenuView.setOnClickListener(null);
        buttonBallsMenuView = null;

        super.unbind();
    }
}
