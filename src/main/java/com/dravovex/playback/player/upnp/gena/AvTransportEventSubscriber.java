/*
 * Receives AVTransport GENA events for a renderer and repairs the LastChange XML text. It then
 * decodes the text with jUPnP's AVTransport parser and hands the result to an Android Handler as
 * an AvTransportEvent in message 1. Missed events become an empty message 2. The subscription is
 * requested for 3600 seconds through the shared subscription manager. eventReceived, eventsMissed
 * and dispose are synchronized on the instance, and dispose nulls the parser, pattern, handler and
 * metadata parser, so both callbacks check the disposed flag before using them.
 */
package com.dravovex.playback.player.upnp.gena;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.playback.player.upnp.MetadataParser;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.Event;
import org.jupnp.support.lastchange.EventedValue;
import org.jupnp.support.lastchange.LastChangeParser;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.model.TransportStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.apache.commons.lang3.StringEscapeUtils;

public class AvTransportEventSubscriber extends DefaultSubscriptionCallback {
    private final Logger logger;
    private int instanceId;
    /**
     * Static counter shared by all instances; each constructor takes the next value as its
     * instanceId, which is used only to tag log lines.
     */
    private static int instanceCount;
    private LastChangeParser lastChangeParser;
    private Handler handler;
    private MetadataParser metadataParser;

    public AvTransportEventSubscriber(Service service, IEventSubscriptionManager evtSubs, Handler recipient, MetadataParser metadataParser) {
        super(service, 3600, evtSubs);
        logger = LoggerFactory.getLogger(AvTransportEventSubscriber.class);
        instanceId = ++instanceCount;
        logger.trace("<constructor, instances = {}>", instanceId);
        lastChangeParser = new AVTransportLastChangeParser();
        handler = recipient;
        this.metadataParser = metadataParser;
    }

    @Override
    public synchronized void dispose() {
        super.dispose();
        logger.debug("Dispose");
        nextMetadataPattern = null;
        lastChangeParser = null;
        handler = null;
        metadataParser = null;
    }

    /**
     * Lazy match of the whole NextAVTransportURIMetaData element; the [\s\S] class lets the
     * captured value span line breaks. It is nulled in dispose, so it is only used after the
     * disposed check.
     */
    private Pattern nextMetadataPattern = Pattern.compile("<NextAVTransportURIMetaData val=\"([\\s\\S]*?)\"\\/>");

    @Override
    protected synchronized void eventReceived(GENASubscription subscription) {
        // Read before the disposed check so it can be logged. It becomes the event order, where 0
        // marks the first event.
        long order = subscription.getCurrentSequence().getValue();
        logger.trace("[{} instance] Incoming event received (order - {}) (sid - {})", instanceId, order, subscription.getSubscriptionId());
        Object v = subscription.getCurrentValues().get("LastChange");
        // Events without a LastChange value, or arriving after dispose, are dropped without
        // notifying the handler.
        if (v == null || disposed)
            return;
        String content = v.toString();

        // drop the X_DLNA seek entries from the transport actions list
        content = content.replaceAll(",X_DLNA_SeekTime", "");
        content = content.replaceAll(",X_DLNA_SeekByte", "");

        // escape the raw markup inside NextAVTransportURIMetaData so the event can be parsed
        Matcher matcher = nextMetadataPattern.matcher(content);
        // Only the first match is examined, but replaceAll rewrites every match with that first
        // escaped value, and blank values are left raw. Example: val="<DIDL-Lite>…" becomes
        // val="&lt;DIDL-Lite&gt;…", so the outer LastChange XML stays well formed.
        if (matcher.find()) {
            if (!matcher.group(1).trim().isEmpty()) {
                logger.trace("NextTrackURIMetadata before correction - ({})", matcher.group(1));
                String nextTrackMetadata = String.format("<NextAVTransportURIMetaData val=\"%s\"/>", StringEscapeUtils.escapeXml10(matcher.group(1)));
                // quoteReplacement stops any $ or backslash in the escaped metadata from being
                // read as a group reference.
                content = content.replaceAll("<NextAVTransportURIMetaData val=\"([\\s\\S]*?)\"\\/>", Matcher.quoteReplacement(nextTrackMetadata));
                logger.trace("NextTrackURIMetadata after correction - ({})", nextTrackMetadata);
            }
        } else {
            logger.trace("There is no NextTrackURIMetadata here, so nothing to correct");
        }

        logger.trace("[{} instance] Event content:\n{}", instanceId, content);
        try {
            // Only AVTransport instance 0 is read; values reported for other instances are
            // ignored.
            UnsignedIntegerFourBytes id = new UnsignedIntegerFourBytes(0);
            // Each variable below is read on its own. A null EventedValue means the event did not
            // report that variable, so the matching AvTransportEvent field stays null.
            Event event = lastChangeParser.parse(content);
            AvTransportEvent evt = new AvTransportEvent(order);
            EventedValue val;
            val = event.getEventedValue(id, AVTransportVariable.TransportState.class);
            if (val != null) {
                // jUPnP's TransportState is converted through its string form into the player's
                // own State type; the transport status below is converted the same way.
                evt.setState(IRenderer.State.fromString(((TransportState) val.getValue()).toString()));
            }
            val = event.getEventedValue(id, AVTransportVariable.TransportStatus.class);
            if (val != null) {
                evt.setTransportStatus(IRenderer.TransportStatus.fromString(((TransportStatus) val.getValue()).toString()));
            }
            val = event.getEventedValue(id, AVTransportVariable.CurrentTransportActions.class);
            if (val != null) {
                evt.setTransportActions((TransportAction[]) val.getValue());
            }
            val = event.getEventedValue(id, AVTransportVariable.AVTransportURI.class);
            if (val != null) {
                // A variable that is present but holds a null URI becomes the empty_value
                // placeholder, marking it as cleared rather than absent.
                evt.setCurrentTrackUri(val.getValue() != null ? ((URI) val.getValue()).toString() : "empty_value");
            }
            val = event.getEventedValue(id, AVTransportVariable.AVTransportURIMetaData.class);
            if (val != null) {
                String currentTrackMetadata = ((String) val.getValue());
                // Empty metadata is stored as the placeholder and skips track parsing, which
                // leaves currentTrack null.
                if (TextUtils.isEmpty(currentTrackMetadata)) {
                    currentTrackMetadata = "empty_value";
                } else {
                    AudioTrack currentTrack = metadataParser.parseTrack(currentTrackMetadata);
                    evt.setCurrentTrack(currentTrack);
                }
                evt.setCurrentTrackMetadata(currentTrackMetadata);
            }
            val = event.getEventedValue(id, AVTransportVariable.CurrentMediaDuration.class);
            if (val != null) {
                evt.setCurrentTrackDuration((String) val.getValue());
            }
            val = event.getEventedValue(id, AVTransportVariable.NextAVTransportURI.class);
            if (val != null) {
                evt.setNextTrackUri(val.getValue() != null ? ((URI) val.getValue()).toString() : "empty_value");
            }
            val = event.getEventedValue(id, AVTransportVariable.NextAVTransportURIMetaData.class);
            if (val != null) {
                String metadata = ((String) val.getValue());
                if (TextUtils.isEmpty(metadata)) {
                    metadata = "empty_value";
                } else {
                    AudioTrack nextTrack = metadataParser.parseTrack(metadata);
                    evt.setNextTrack(nextTrack);
                }
                evt.setNextTrackMetadata(TextUtils.isEmpty(metadata) ? "empty_value" : metadata);
            }
            // What code 1 carries the decoded event. The handler delivers it on its own looper
            // thread, not on this callback thread.
            Message message = handler.obtainMessage(1, evt);
            handler.sendMessage(message);
            logger.debug("[{}] Event was sent to recipient", instanceId);
        } catch (Exception e) {
            logger.warn("Exception while parsing LastChange xml: {}", e.getMessage());
        }
    }

    @Override
    protected synchronized void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
        if (disposed)
            return;
        // What code 2 tells the recipient that events were lost; the number missed is not passed
        // on.
        handler.sendEmptyMessage(2);
    }
}
