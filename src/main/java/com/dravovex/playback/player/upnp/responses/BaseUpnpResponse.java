package com.dravovex.playback.player.upnp.responses;

import org.jupnp.model.action.ActionArgumentValue;
import org.jupnp.model.action.ActionInvocation;

/**
 * Outcome of one UPnP action: success or the failure's message, and the output values.
 */
public abstract class BaseUpnpResponse {
    private ActionInvocation<?> invocation;
    /**
     * False until onSuccess; onFailure leaves it false.
     */
    private boolean success;
    private String errorMessage;

    /**
     * The invocation is kept on success and on failure alike, so outputs can be read either way.
     */
    public void onSuccess(ActionInvocation<?> invocation) {
        this.invocation = invocation;
        this.success = true;
    }

    public void onFailure(ActionInvocation<?> invocation, String errorMessage) {
        this.invocation = invocation;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** An output value as text, or null. */
    public String getOutput(String name) {
        // Null before either call, when the action has no such output, or when the output has no
        // value.
        ActionArgumentValue<?> value = invocation == null ? null : invocation.getOutput(name);
        return value == null || value.getValue() == null ? null : value.getValue().toString();
    }
}
