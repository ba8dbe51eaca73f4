package com.dravovex.integration.remotelibrary.api.request;

import org.jupnp.support.model.DIDLContent;

/** The DIDL content of one Browse or Search answer and the server's TotalMatches. */
public class BrowseUpnpRequestResult {

    private final DIDLContent content;
    /**
     * The server's TotalMatches can exceed the items in content, which hold only the requested
     * page.
     */
    private final long total;

    public BrowseUpnpRequestResult(DIDLContent content, long total) {
        this.content = content;
        this.total = total;
    }

    public DIDLContent getContent() {
        return content;
    }

    public long getTotal() {
        return total;
    }
}
