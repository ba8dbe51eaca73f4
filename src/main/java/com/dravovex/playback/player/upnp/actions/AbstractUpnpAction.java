/*
 * Base for UPnP action invocations used by the player. Each subclass reports an integer id, and
 * getActionName maps that id to a readable label through a static table. Each subclass also builds
 * the response object that fits its result. Instances can be linked into a chain through parent
 * and child references, and each carries an enabled flag.
 */
package com.dravovex.playback.player.upnp.actions;

import com.dravovex.playback.player.upnp.responses.BaseUpnpResponse;

import java.util.HashMap;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.meta.Action;

public abstract class AbstractUpnpAction extends ActionInvocation {

    /**
     * Maps ids 0 through 17 to labels. It is filled once at class load and only read afterwards,
     * so getActionName returns null for any id outside that range.
     */
    private static final HashMap<Integer, String> actionNames = new HashMap<>();

    static {
        actionNames.put(0, "ACTION_GET_MUTE");
        actionNames.put(1, "ACTION_GET_VOLUME");
        actionNames.put(2, "ACTION_NEXT");
        actionNames.put(3, "ACTION_PAUSE");
        actionNames.put(4, "ACTION_PLAY");
        actionNames.put(5, "ACTION_SET_MUTE");
        actionNames.put(6, "ACTION_SET_NEXT_URI");
        actionNames.put(7, "ACTION_SET_PLAYBACK_URI");
        actionNames.put(8, "ACTION_SET_VOLUME");
        actionNames.put(9, "ACTION_STOP");
        actionNames.put(10, "ACTION_GET_TRANSPORT_INFO");
        actionNames.put(11, "ACTION_GET_MEDIA_INFO");
        actionNames.put(12, "ACTION_SEEK");
        actionNames.put(13, "ACTION_GET_POSITION_INFO");
        actionNames.put(14, "ACTION_CLEAR_NEXT_TRACK");
        actionNames.put(15, "ACTION_GET_TRANSPORT_ACTIONS");
        actionNames.put(16, "ACTION_GET_CURRENT_CONNECTION_INFO");
        actionNames.put(17, "ACTION_GET_CURRENT_CONNECTION_IDS");
    }

    /**
     * Starts true, and there is no setter, so only subclasses can change it.
     */
    protected boolean enabled = true;

    /**
     * Parent and child links are set independently. Setting one side does not update the other, so
     * callers must link both ends themselves.
     */
    private AbstractUpnpAction parentAction;
    private AbstractUpnpAction childAction;

    public AbstractUpnpAction(Action action) {
        super(action);
    }

    public static String getActionName(int actionId) {
        return actionNames.get(actionId);
    }

    public void setParentAction(AbstractUpnpAction action) {
        this.parentAction = action;
    }

    public AbstractUpnpAction getChildAction() {
        return this.childAction;
    }

    public AbstractUpnpAction getParentAction() {
        return this.parentAction;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChildAction(AbstractUpnpAction action) {
        this.childAction = action;
    }

    public abstract int getActionId();

    public abstract BaseUpnpResponse createResponse();
}
