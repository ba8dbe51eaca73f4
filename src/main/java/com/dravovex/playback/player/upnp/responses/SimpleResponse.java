package com.dravovex.playback.player.upnp.responses;

/**
 * Response of an action without payload.
 */
public class SimpleResponse extends BaseUpnpResponse {
}
