/*
 * Writes the overlay's mFullPlayer flag into a saved-state Bundle and reads it back. Inherited
 * state is handed to the parent injector in both directions.
 */
package com.dravovex.ui.fragments.player_overlay;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores the base overlay's state field under the key "mFullPlayer".
 */
public class BasePlayerOverlayFragment$$Icepick<T extends BasePlayerOverlayFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.dravovex.ui.fragments.player_overlay.BasePlayerOverlayFragment$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle means nothing was saved, so the field keeps its default of false and the
        // parent restore is skipped too.
        if (state != null) {
            target.mFullPlayer = helper.getBoolean(state, "mFullPlayer");
            super.restore(target, state);
        }
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putBoolean(state, "mFullPlayer", target.mFullPlayer);
    }
}
