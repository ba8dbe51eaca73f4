// Stand-in for the Bridge library, which no package registry serves: the members this app calls.
// It keeps the state in the Bundle itself, through the Icepick injectors.
package com.livefront.bridge;

import android.os.Bundle;

import icepick.Icepick;

/** Saves and restores an object's @State fields. */
public final class Bridge {

    private Bridge() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        Icepick.saveInstanceState(target, state);
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (state != null) {
            Icepick.restoreInstanceState(target, state);
        }
    }
}
