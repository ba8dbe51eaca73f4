/*
 * Stand-in: part of the stand-in speaker (see StandInSpeaker). AVTransport with real transport
 * state: current and next URI, position advancing with time, duration from the DIDL res@duration,
 * end of track moving to the next URI, else STOPPED.
 */
package standin.speaker;

import org.jupnp.model.ModelUtil;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.AVTransportErrorCode;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;

import java.net.URI;

public class SpeakerTransport extends AbstractAVTransportService {

    private String uri = "";
    private String metadata = "";
    private String nextUri = "";
    private String nextMetadata = "";
    private long durationSec;
    private TransportState state = TransportState.NO_MEDIA_PRESENT;
    private long offsetMs;
    private long startedAt;

    public SpeakerTransport(LastChange lastChange) {
        super(lastChange);
    }

    private long positionMs() {
        return offsetMs + (state == TransportState.PLAYING ? System.currentTimeMillis() - startedAt : 0);
    }

    private static long duration(String didl) {
        try {
            String d = new DIDLParser().parse(didl).getItems().get(0).getFirstResource().getDuration();
            return d == null ? 0 : ModelUtil.fromTimeString(d);
        } catch (Exception e) {
            return 0;
        }
    }

    private static URI uri(String value) {
        return value == null || value.isEmpty() ? null : URI.create(value);
    }

    private void fireState(TransportState newState) {
        state = newState;
        getLastChange().setEventedValue(0, new AVTransportVariable.TransportState(state),
                new AVTransportVariable.CurrentTransportActions(getCurrentTransportActions(null)));
    }

    private void fireTrack() {
        getLastChange().setEventedValue(0, new AVTransportVariable.AVTransportURI(uri(uri)),
                new AVTransportVariable.AVTransportURIMetaData(metadata),
                new AVTransportVariable.CurrentTrackURI(uri(uri)),
                new AVTransportVariable.CurrentTrackMetaData(metadata),
                new AVTransportVariable.CurrentMediaDuration(ModelUtil.toTimeString(durationSec)),
                new AVTransportVariable.CurrentTrackDuration(ModelUtil.toTimeString(durationSec)),
                new AVTransportVariable.NextAVTransportURI(uri(nextUri)),
                new AVTransportVariable.NextAVTransportURIMetaData(nextMetadata));
    }

    /** Moves time on: at the end of the track the next URI becomes current, else the transport stops. */
    public synchronized void tick() {
        if (state != TransportState.PLAYING || durationSec <= 0 || positionMs() < durationSec * 1000) {
            return;
        }
        offsetMs = 0;
        startedAt = System.currentTimeMillis();
        if (!nextUri.isEmpty()) {
            uri = nextUri;
            metadata = nextMetadata;
            durationSec = duration(metadata);
            nextUri = "";
            nextMetadata = "";
            fireTrack();
        } else {
            fireState(TransportState.STOPPED);
        }
    }

    @Override
    public synchronized void setAVTransportURI(UnsignedIntegerFourBytes id, String currentURI, String currentURIMetaData) {
        uri = currentURI == null ? "" : currentURI;
        metadata = currentURIMetaData == null ? "" : currentURIMetaData;
        durationSec = duration(metadata);
        nextUri = "";
        nextMetadata = "";
        offsetMs = 0;
        fireTrack();
        fireState(uri.isEmpty() ? TransportState.NO_MEDIA_PRESENT : TransportState.STOPPED);
    }

    @Override
    public synchronized void setNextAVTransportURI(UnsignedIntegerFourBytes id, String nextURI, String nextURIMetaData) {
        nextUri = nextURI == null ? "" : nextURI;
        nextMetadata = nextURIMetaData == null ? "" : nextURIMetaData;
        getLastChange().setEventedValue(0, new AVTransportVariable.NextAVTransportURI(uri(nextUri)),
                new AVTransportVariable.NextAVTransportURIMetaData(nextMetadata));
    }

    @Override
    public synchronized MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
        return new MediaInfo(uri, metadata, nextUri, nextMetadata, new UnsignedIntegerFourBytes(uri.isEmpty() ? 0 : 1),
                ModelUtil.toTimeString(durationSec), StorageMedium.NETWORK);
    }

    @Override
    public synchronized TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
        return new TransportInfo(state);
    }

    @Override
    public synchronized PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
        String rel = ModelUtil.toTimeString(positionMs() / 1000);
        return new PositionInfo(1, ModelUtil.toTimeString(durationSec), metadata, uri, rel, rel, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
        return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
    }

    @Override
    public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
        return new TransportSettings();
    }

    @Override
    public synchronized void stop(UnsignedIntegerFourBytes id) {
        offsetMs = 0;
        fireState(uri.isEmpty() ? TransportState.NO_MEDIA_PRESENT : TransportState.STOPPED);
    }

    @Override
    public synchronized void play(UnsignedIntegerFourBytes id, String speed) throws AVTransportException {
        if (uri.isEmpty()) {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }
        startedAt = System.currentTimeMillis();
        fireState(TransportState.PLAYING);
    }

    @Override
    public synchronized void pause(UnsignedIntegerFourBytes id) throws AVTransportException {
        if (state != TransportState.PLAYING) {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }
        offsetMs = positionMs();
        fireState(TransportState.PAUSED_PLAYBACK);
    }

    @Override
    public synchronized void seek(UnsignedIntegerFourBytes id, String unit, String target) throws AVTransportException {
        if (uri.isEmpty()) {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }
        // The unit argument is ignored in this stub, and target is always read as a time string.
        // In AVTransport, Seek's unit chooses how target is read, and it can name modes other than
        // a time, such as a track number.
        offsetMs = Math.min(ModelUtil.fromTimeString(target), durationSec) * 1000;
        startedAt = System.currentTimeMillis();
    }

    @Override
    public void record(UnsignedIntegerFourBytes id) throws AVTransportException {
        throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
    }

    @Override
    public void next(UnsignedIntegerFourBytes id) throws AVTransportException {
        throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
    }

    @Override
    public void previous(UnsignedIntegerFourBytes id) throws AVTransportException {
        throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
    }

    /**
     * The new play mode is ignored in this stub, and nothing is evented, while AVTransport's
     * SetPlayMode changes CurrentPlayMode.
     */
    @Override
    public void setPlayMode(UnsignedIntegerFourBytes id, String newPlayMode) {
    }

    @Override
    public void setRecordQualityMode(UnsignedIntegerFourBytes id, String newRecordQualityMode) {
    }

    @Override
    protected synchronized TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
        switch (state) {
            case PLAYING: return new TransportAction[]{TransportAction.Stop, TransportAction.Pause, TransportAction.Seek};
            case PAUSED_PLAYBACK: return new TransportAction[]{TransportAction.Play, TransportAction.Stop, TransportAction.Seek};
            case STOPPED: return new TransportAction[]{TransportAction.Play, TransportAction.Seek};
            default: return new TransportAction[0];
        }
    }

    @Override
    public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
        return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
    }
}
