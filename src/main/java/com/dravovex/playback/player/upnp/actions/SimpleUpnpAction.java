/*
 * Base for actions whose result carries no data: every call to createResponse returns a new
 * SimpleResponse.
 */
package com.dravovex.playback.player.upnp.actions;

import com.dravovex.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.playback.player.upnp.responses.SimpleResponse;

import org.jupnp.model.meta.Action;

public abstract class SimpleUpnpAction extends AbstractUpnpAction {

    public SimpleUpnpAction(Action action) {
        super(action);
    }

    @Override
    public BaseUpnpResponse createResponse() {
        return new SimpleResponse();
    }
}
