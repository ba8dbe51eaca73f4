/*
 * Presenter-facing view: renders snapshots, reflects mute and volume, and reports whether the
 * sliding panel is hidden.
 */
package com.dravovex.drc.ui;

import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.ui.views.IBaseView;

public interface ISpotifyPlayerOverlayView extends IBaseView {
    void showSnapshot(DrcPlayerSnapshot snapshot);

    void setMuted(boolean muted);

    void setVolume(int volume);

    boolean isPanelHidden();
}
