package com.dravovex.ui.navigationfsm.overlay;

/**
 * State of the player overlay in the sliding panel.
 */
public final class PlayerOverlayState {

    /**
     * No instances; the class only holds the enum.
     */
    private PlayerOverlayState() {
    }

    /** What the sliding panel shows: the mini player bar, the full player, or nothing. */
    public enum PlayerViewState {
        MINI_PLAYER, FULL_PLAYER, HIDDEN
    }
}
