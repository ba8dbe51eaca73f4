/*
 * Base for actions that carry an AudioTrack, so their response is a ResponseSetTrack built from
 * that same track instead of a plain response.
 */
package com.dravovex.playback.player.upnp.actions;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.playback.player.upnp.responses.ResponseSetTrack;

import org.jupnp.model.meta.Action;

public abstract class ActionWithTrack extends AbstractUpnpAction {
    /**
     * Protected, so subclasses can read or replace the track before createResponse runs.
     */
    protected AudioTrack track;

    public ActionWithTrack(Action action, AudioTrack track) {
        super(action);
        this.track = track;
    }

    @Override
    public BaseUpnpResponse createResponse() {
        return new ResponseSetTrack(track);
    }
}
