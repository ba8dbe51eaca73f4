/*
 * Wraps the SearchCaps string in an Optional, so callers can fall back to a default when the
 * server gave none.
 */
package com.dravovex.integration.remotelibrary.api.request;

import com.annimon.stream.Optional;

/** The server's SearchCaps list; empty when it gave none. */
public class GetSearchCapabilitiesResult {

    private final Optional<String> capabilities;

    public GetSearchCapabilitiesResult() {
        // Same as passing null: the capabilities are empty.
        this(null);
    }

    public GetSearchCapabilitiesResult(String capabilities) {
        this.capabilities = Optional.ofNullable(capabilities);
    }

    public Optional<String> getCapabilities() {
        return capabilities;
    }
}
