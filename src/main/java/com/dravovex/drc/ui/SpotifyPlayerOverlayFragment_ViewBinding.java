/*
 * Wires the fragment's views on top of the base overlay binding. It requires mini_player, logo and
 * button_open_spotify in the inflated layout, stores mini_player into mMiniPlayer, and routes
 * clicks on each view to the matching fragment method through debouncing listeners. unbind
 * reverses all of it and can succeed only once.
 */
package com.dravovex.drc.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment_ViewBinding;
import com.dravovex.ui.widgets.SpotifyMiniPlayerView;

public class SpotifyPlayerOverlayFragment_ViewBinding extends BasePlayerOverlayFragment_ViewBinding {
    private SpotifyPlayerOverlayFragment target;
    private View miniPlayerView;
    private View logoView;
    private View openSpotifyView;

    public SpotifyPlayerOverlayFragment_ViewBinding(final SpotifyPlayerOverlayFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView fails with the quoted description if the id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.mini_player, "field 'mMiniPlayer' and method 'onMiniPlayerClicked'");
        target.mMiniPlayer = Utils.castView(view, R.id.mini_player, "field 'mMiniPlayer'", SpotifyMiniPlayerView.class);
        this.miniPlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMiniPlayerClicked();
            }
        });
        this.logoView = Utils.findRequiredView(source, R.id.logo, "method 'onSpotifyLogoClicked'");
        this.logoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSpotifyLogoClicked();
            }
        });
        this.openSpotifyView = Utils.findRequiredView(source, R.id.button_open_spotify, "method 'onOpenSpotifyClicked'");
        this.openSpotifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenSpotifyClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SpotifyPlayerOverlayFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mMiniPlayer = null;
        // Clearing the listeners drops their references to the fragment, so these views cannot
        // call into it after unbinding.
        this.miniPlayerView.setOnClickListener(null);
        this.miniPlayerView = null;
        this.logoView.setOnClickListener(null);
        this.logoView = null;
        this.openSpotifyView.setOnClickListener(null);
        this.openSpotifyView = null;
        // The base bindings are released last, after this class's own.
        super.unbind();
    }
}
