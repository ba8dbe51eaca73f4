/*
 * Receives player snapshot changes and disconnection notices from a speaker connection.
 */
package com.dravovex.drc.speaker;

import com.dravovex.drc.model.DrcPlayerSnapshot;

public interface DrcSpotifyListener {
    void onSnapshotChanged(DrcPlayerSnapshot snapshot);

    void onDisconnected();
}
