/*
 * Drives a speaker's AVTransport service. Commands become jUPnP actions run through the control
 * point, and their results are posted back to the main looper, where the speaker's events also
 * arrive. State, current and next track and the current URI are kept here and changed both by
 * commands and by events. The listener learns of state changes, finished tracks, moves to the
 * preloaded track, tracks set by other clients and failed actions.
 */
package com.dravovex.playback.player.upnp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.annimon.stream.function.Consumer;
import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.checker.IMediaFormatChecker;
import com.dravovex.playback.player.checker.RemotePlaybackChecker;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.playback.player.renderers.IRendererEventsListener;
import com.dravovex.playback.player.upnp.actions.AbstractUpnpAction;
import com.dravovex.playback.player.upnp.actions.ActionWithTrack;
import com.dravovex.playback.player.upnp.actions.SimpleUpnpAction;
import com.dravovex.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.playback.player.upnp.responses.BaseUpnpResponse;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.model.TransportAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Arrays;

/**
 * The speaker's AVTransport as renderer: sends the actions and follows the speaker through its
 * AVTransport events (handler message 1, a parsed event; message 2, events were missed). It
 * reports on the main thread. A STOPPED state that this app did not ask for, after PLAYING, is the
 * end of the track; a new transport URI equal to the preloaded next track's is the speaker moving
 * on by itself.
 */
public class UpnpRenderer implements IRenderer {

    private final Logger log = LoggerFactory.getLogger(UpnpRenderer.class);
    private final ControlPoint controlPoint;
    private final Service avTransport;
    private final MetadataParser metadataParser = new MetadataParser();
    private final IMediaFormatChecker formatChecker = new RemotePlaybackChecker();
    /**
     * Events and action results are handled on this main-looper handler, which UpnpMediaDevice
     * also hands to the AVTransport event subscriber.
     */
    private final Handler handler;
    private IRendererEventsListener listener;
    private State state = State.NO_MEDIA_PRESENT;
    private AudioTrack currentTrack;
    private AudioTrack nextTrack;
    private String currentUri;
    /**
     * The actions the speaker last announced. While null, none have been reported and every action
     * is assumed offered.
     */
    private TransportAction[] transportActions;
    /**
     * Set by playTrack and stop and cleared on PLAYING. While it is set, a change from PLAYING to
     * STOPPED is not taken as the end of the track.
     */
    private boolean stopRequested;

    public UpnpRenderer(ControlPoint controlPoint, Service avTransport) {
        this.controlPoint = controlPoint;
        this.avTransport = avTransport;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    onEvent((AvTransportEvent) msg.obj);
                } else if (msg.what == 2) {
                    // Events were missed, so the transport state and the media info are fetched
                    // again to catch up.
                    requestTransportInfo();
                    requestMediaInfo();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    /** Runs an action; the result goes to the consumer on the main thread, a failure to the listener. */
    void execute(final AbstractUpnpAction action, final Consumer<BaseUpnpResponse> onSuccess) {
        final BaseUpnpResponse response = action.createResponse();
        controlPoint.execute(new ActionCallback(action) {
            @Override
            public void success(ActionInvocation invocation) {
                // The response is filled on jUPnP's callback thread; only the consumer runs on the
                // main thread.
                response.onSuccess(invocation);
                if (onSuccess != null) {
                    handler.post(() -> onSuccess.accept(response));
                }
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                response.onFailure(invocation, defaultMsg);
                log.warn("{} failed: {}", AbstractUpnpAction.getActionName(action.getActionId()), defaultMsg);
                // reason 2: the speaker did not answer at all (it is gone); 1: it refused the action
                int reason = operation == null ? 2 : 1;
                handler.post(() -> {
                    if (listener != null) {
                        listener.onTransportError(reason);
                    }
                });
            }
        });
    }

    /** An action of the service by name, with its id and inputs (InstanceID 0 first). */
    static AbstractUpnpAction action(Service service, String name, final int id, AudioTrack track, Object... inputs) {
        // The anonymous subclass fixes the id that getActionId returns, and the failure log names
        // the action by it. Passing a track builds an ActionWithTrack instead.
        AbstractUpnpAction action = track == null
                ? new SimpleUpnpAction(service.getAction(name)) {
                    @Override
                    public int getActionId() {
                        return id;
                    }
                }
                : new ActionWithTrack(service.getAction(name), track) {
                    @Override
                    public int getActionId() {
                        return id;
                    }
                };
        action.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        // Inputs come as name and value pairs; ("Unit", "REL_TIME", "Target", t) sets two inputs.
        for (int i = 0; i < inputs.length; i += 2) {
            action.setInput((String) inputs[i], inputs[i + 1]);
        }
        return action;
    }

    private AbstractUpnpAction action(String name, int id, Object... inputs) {
        return action(avTransport, name, id, null, inputs);
    }

    void onEvent(AvTransportEvent event) {
        log.trace("{}", event);
        if (event.hasTransportActions()) {
            transportActions = event.getTransportActions();
        }
        if (event.hasCurrentTrackUri()) {
            // The literal "empty_value" in an event is treated as no URI.
            onCurrentUri("empty_value".equals(event.getCurrentTrackUri()) ? null : event.getCurrentTrackUri(),
                    event.getCurrentTrack());
        }
        if (event.hasTransportStatus() && event.getTransportStatus() == TransportStatus.ERROR_OCCURRED && listener != null) {
            listener.onReadSourceError();
        }
        if (event.hasState()) {
            // State is applied after the URI, so the completion check in setState sees the track
            // this same event may have set.
            setState(event.getState());
        }
    }

    private void onCurrentUri(String uri, AudioTrack described) {
        // A null or unchanged URI only updates the stored value, and no listener is called.
        if (uri == null || uri.equals(currentUri)) {
            currentUri = uri;
            return;
        }
        currentUri = uri;
        // The URI is the preloaded track's stream, so the speaker moved on by itself and the next
        // track becomes current.
        if (nextTrack != null && uri.equals(nextTrack.getStreamUrl())) {
            currentTrack = nextTrack;
            nextTrack = null;
            listener.onSwitchedToNextTrack(currentTrack);
        } else if (currentTrack == null || !uri.equals(currentTrack.getStreamUrl())) {
            // another client put this track on the speaker
            currentTrack = described;
            // The described track is null when no metadata came with the URI.
            listener.onRendererUpdated();
        }
    }

    private void setState(State newState) {
        State old = state;
        state = newState;
        if (newState == State.PLAYING) {
            // Every PLAYING clears the stop flag, even a repeated one, so a later STOPPED that was
            // not asked for counts as completion.
            stopRequested = false;
        }
        if (old == newState || listener == null) {
            return;
        }
        listener.onStateChanged(newState);
        // Completion needs PLAYING followed by STOPPED, a current track and no stop asked for;
        // PAUSED followed by STOPPED is not an end.
        if (newState == State.STOPPED && old == State.PLAYING && !stopRequested && currentTrack != null) {
            listener.onPlaybackCompleted();
        }
    }

    private boolean offers(TransportAction action) {
        return transportActions == null || Arrays.asList(transportActions).contains(action);
    }

    @Override
    public void setEventsListener(IRendererEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public IMediaFormatChecker getFormatChecker() {
        return formatChecker;
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    @Override
    public boolean isStopped() {
        return state == State.STOPPED || state == State.NO_MEDIA_PRESENT;
    }

    @Override
    public AudioTrack getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Sets the track as the speaker's transport URI; it starts only with progress reporting,
     * otherwise it waits loaded for a play.
     */
    @Override
    public void playTrack(AudioTrack track, boolean startProgressReporting) {
        // The stop flag keeps a STOPPED that arrives before the new track plays from being
        // reported as completion.
        stopRequested = true;
        currentTrack = track;
        nextTrack = null;
        // The URI is stored before the speaker confirms it, so the speaker's own event with this
        // URI counts as unchanged and not as another client's track.
        currentUri = track.getStreamUrl();
        setState(State.PREPARING);
        try {
            AbstractUpnpAction set = action(avTransport, "SetAVTransportURI", 7, track,
                    "CurrentURI", track.getStreamUrl(), "CurrentURIMetaData", metadataParser.createMetadata(track));
            // Play, or the transport info request, is sent only once SetAVTransportURI has
            // succeeded.
            execute(set, response -> {
                if (startProgressReporting) {
                    play();
                } else {
                    requestTransportInfo();
                }
            });
        } catch (Exception e) {
            log.error("Cannot describe track {}: {}", track, e.toString());
        }
    }

    @Override
    public void setNextTrack(AudioTrack track) {
        // Stored at once; onCurrentUri compares later URIs with this track's stream URL.
        nextTrack = track;
        try {
            execute(action(avTransport, "SetNextAVTransportURI", 6, track,
                    "NextURI", track.getStreamUrl(), "NextURIMetaData", metadataParser.createMetadata(track)), null);
        } catch (Exception e) {
            log.error("Cannot describe track {}: {}", track, e.toString());
        }
    }

    @Override
    public void clearNextTrack() {
        nextTrack = null;
        // An empty NextURI and empty metadata clear the track preloaded on the speaker.
        execute(action("SetNextAVTransportURI", 14, "NextURI", "", "NextURIMetaData", ""), null);
    }

    @Override
    public void play() {
        execute(action("Play", 4, "Speed", "1"), null);
    }

    @Override
    public boolean pause() {
        // Refused when the announced actions leave Pause out; with no list announced, the pause is
        // sent.
        if (!offers(TransportAction.Pause)) {
            return false;
        }
        execute(action("Pause", 3), null);
        return true;
    }

    @Override
    public void stop() {
        stopRequested = true;
        execute(action("Stop", 9), null);
    }

    @Override
    public boolean seekTo(int positionMilliseconds) {
        if (!offers(TransportAction.Seek)) {
            return false;
        }
        // Integer division drops the milliseconds, so 90500 ms becomes 90 seconds before
        // formatting as a time string.
        execute(action("Seek", 12, "Unit", "REL_TIME", "Target", ModelUtil.toTimeString(positionMilliseconds / 1000)), null);
        return true;
    }

    @Override
    public void requestProgress() {
        execute(action("GetPositionInfo", 13), response -> listener.onProgressChanged(
                seconds(response.getOutput("RelTime")), seconds(response.getOutput("TrackDuration")),
                System.currentTimeMillis()));
    }

    /**
     * A time that ModelUtil cannot parse gives 0 instead of an exception.
     */
    private static int seconds(String time) {
        try {
            return (int) ModelUtil.fromTimeString(time);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void requestTransportInfo() {
        // The answer goes through setState, so it can report completion just as an event would.
        execute(action("GetTransportInfo", 10),
                response -> setState(State.fromString(response.getOutput("CurrentTransportState"))));
    }

    @Override
    public void requestMediaInfo() {
        execute(action("GetMediaInfo", 11), response -> {
            String uri = response.getOutput("CurrentURI");
            AudioTrack described = null;
            try {
                String metadata = response.getOutput("CurrentURIMetaData");
                described = metadata == null || metadata.isEmpty() ? null : metadataParser.parseTrack(metadata);
            } catch (Exception e) {
                log.debug("Unreadable media info metadata: {}", e.toString());
            }
            // An empty URI is turned into null, which onCurrentUri stores without notifying
            // anyone.
            onCurrentUri(uri == null || uri.isEmpty() ? null : uri, described);
        });
    }

    @Override
    public void onPlaybackIntercepted() {
        // Only the state changes; the current and next track are kept.
        setState(State.CONTROL_INTERCEPTED);
    }

    @Override
    public void reset() {
        // stop sets the stop flag, so the STOPPED set below is not reported as completion.
        stop();
        currentTrack = null;
        nextTrack = null;
        currentUri = null;
        setState(State.STOPPED);
    }
}
