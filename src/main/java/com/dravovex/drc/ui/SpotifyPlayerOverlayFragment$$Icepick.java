/*
 * Persists the fragment's last player snapshot across instance-state save and restore, layered on
 * the base overlay fragment's own state handling.
 */
package com.dravovex.drc.ui;

import android.os.Bundle;

import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SpotifyPlayerOverlayFragment$$Icepick<T extends SpotifyPlayerOverlayFragment> extends BasePlayerOverlayFragment$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.dravovex.drc.ui.SpotifyPlayerOverlayFragment$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null bundle means there is nothing to restore, so neither this field nor the base
        // state is touched.
        if (state != null) {
            target.mPlayerSnapshot = (DrcPlayerSnapshot) helper.getParcelable(state, "mPlayerSnapshot");
            super.restore(target, state);
        }
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        // Stored under the same key that restore reads, after the base class has written its own
        // state.
        helper.putParcelable(state, "mPlayerSnapshot", target.mPlayerSnapshot);
    }
}
