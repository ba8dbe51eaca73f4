/*
 * Exposes a ContentDirectory container's title and its albumArtURI property as the artwork URL,
 * and hands back the container itself.
 */
package com.dravovex.integration.remotelibrary.upnp;

import org.jupnp.support.model.container.Container;

/** A ContentDirectory container as a folder to open. */
public class ContainerWrapper {

    private final Container container;

    public ContainerWrapper(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public String getTitle() {
        return container.getTitle();
    }

    public String getAlbumArtUrl() {
        return CdsUtils.getProperty("albumArtURI", container);
    }
}
