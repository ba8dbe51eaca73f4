/*
 * Holds the AVTransport state decoded from one LastChange event. Every field stays null until the
 * subscriber sets it, so each has-method tells consumers whether the event reported that variable.
 * An absent value must not be read as a cleared one. The order value is the subscription sequence
 * number, which marks the first event after subscribing. toString lays out all fields in a fixed
 * block for logging.
 */
package com.dravovex.playback.player.upnp.gena;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.renderers.IRenderer;

import java.util.Arrays;

import org.jupnp.support.model.TransportAction;

public class AvTransportEvent {
    private IRenderer.State state;
    private IRenderer.TransportStatus transportStatus;
    private TransportAction[] transportActions;

    /**
     * When the event reported the variable with no content, the subscriber stores the placeholder
     * text empty_value in these URI and metadata strings. So as set there, null means the variable
     * was not reported and the placeholder means it was reported empty.
     */
    private String currentTrackUri;
    private String currentTrackMetadata;
    private String currentTrackDuration;
    /**
     * Parsed from the current metadata only when that metadata is non-empty. It can therefore be
     * null even when hasCurrentTrackMetadata is true, for example when the metadata holds the
     * placeholder.
     */
    private AudioTrack currentTrack;

    private String nextTrackUri;
    private String nextTrackMetadata;
    private AudioTrack nextTrack;

    /**
     * GENA sequence number of the source event; zero marks the first event of a subscription.
     */
    private long order;

    public AvTransportEvent(long order) {
        this.order = order;
    }

    /**
     * Like the other has-methods, this null check separates a variable absent from the event from
     * one that was present.
     */
    public boolean hasTransportActions() {
        return transportActions != null;
    }

    public void setCurrentTrackMetadata(String currentTrackMetadata) {
        this.currentTrackMetadata = currentTrackMetadata;
    }

    public String getCurrentTrackDuration() {
        return currentTrackDuration;
    }

    public String getCurrentTrackMetadata() {
        return currentTrackMetadata;
    }

    public String getCurrentTrackUri() {
        return currentTrackUri;
    }

    public AudioTrack getNextTrack() {
        return nextTrack;
    }

    public String getNextTrackMetadata() {
        return nextTrackMetadata;
    }

    public String getNextTrackUri() {
        return nextTrackUri;
    }

    public TransportAction[] getTransportActions() {
        return transportActions;
    }

    public IRenderer.State getState() {
        return state;
    }

    public IRenderer.TransportStatus getTransportStatus() {
        return transportStatus;
    }

    public boolean hasCurrentTrackMetadata() {
        return currentTrackMetadata != null;
    }

    public boolean hasCurrentTrackDuration() {
        return currentTrackDuration != null;
    }

    public boolean hasCurrentTrackUri() {
        return currentTrackUri != null;
    }

    /**
     * In GENA the initial event sent after subscribing carries sequence 0, so this identifies the
     * first event of the subscription.
     */
    public boolean isFirstEvent() {
        return order == 0;
    }

    public boolean hasNextTrackMetadata() {
        return nextTrackMetadata != null;
    }

    public boolean hasNextTrackUri() {
        return nextTrackUri != null;
    }

    public boolean hasState() {
        return state != null;
    }

    public boolean hasTransportStatus() {
        return transportStatus != null;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null when transport actions were not reported. String fields are
        // wrapped in quotes so empty values stay visible in logs.
        return "================== EVENT PARSED AS =================\n"
                + "| TransportState       =" + state
                + "\n| TransportStatus      =" + transportStatus
                + "\n| TransportActions     =" + Arrays.toString(transportActions)
                + "\n| CurrentTrackURI      ='" + currentTrackUri + '\''
                + "\n| CurrentTrackMetadata ='" + currentTrackMetadata + '\''
                + "\n| CurrentTrackDuration ='" + currentTrackDuration + '\''
                + "\n| CurrentTrack         = " + currentTrack
                + "\n| NextTrackURI         ='" + nextTrackUri + '\''
                + "\n| NextTrackMetadata    ='" + nextTrackMetadata + '\''
                + "\n| NextTrack            = " + nextTrack
                + "\n===================================================";
    }

    public void setState(IRenderer.State state) {
        this.state = state;
    }

    public AudioTrack getCurrentTrack() {
        return currentTrack;
    }

    public void setCurrentTrackUri(String currentTrackUri) {
        this.currentTrackUri = currentTrackUri;
    }

    public void setNextTrackMetadata(String nextTrackMetadata) {
        this.nextTrackMetadata = nextTrackMetadata;
    }

    public void setNextTrackUri(String nextTrackUri) {
        this.nextTrackUri = nextTrackUri;
    }

    public void setTransportStatus(IRenderer.TransportStatus transportStatus) {
        this.transportStatus = transportStatus;
    }

    public void setNextTrack(AudioTrack nextTrack) {
        this.nextTrack = nextTrack;
    }

    public void setTransportActions(TransportAction[] transportActions) {
        this.transportActions = transportActions;
    }

    public void setCurrentTrackDuration(String currentTrackDuration) {
        this.currentTrackDuration = currentTrackDuration;
    }

    public void setCurrentTrack(AudioTrack currentTrack) {
        this.currentTrack = currentTrack;
    }
}
