package com.dravovex.playback.player.upnp.gena;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.playback.player.upnp.MetadataParser;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.StateVariable;
import org.jupnp.model.meta.StateVariableTypeDetails;
import org.jupnp.model.state.StateVariableValue;
import org.jupnp.model.types.Datatype;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.model.TransportAction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** LastChange payloads as speakers send them, through the three GENA subscribers. */
@RunWith(RobolectricTestRunner.class)
public class LastChangeParsingTest {

    private static final String AVT = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">";
    private static final String DIDL = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
            + "<item id=\"app:REMOTE_LIBRARY:7\" parentID=\"0\" restricted=\"1\"><dc:title>Cost $1 &amp; more</dc:title>"
            + "<upnp:class>object.item.audioItem.musicTrack</upnp:class>"
            + "<res protocolInfo=\"http-get:*:audio/mpeg:*\">http://127.0.0.1:9/b.mp3</res></item></DIDL-Lite>";

    private final List<Message> messages = new ArrayList<>();
    private final Handler recipient = new Handler(getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static GENASubscription subscription(long sequence, String lastChange) {
        return new GENASubscription(null) {
            {
                currentSequence = new UnsignedIntegerFourBytes(sequence);
                currentValues = new HashMap<>();
                currentValues.put("LastChange", new StateVariableValue(new StateVariable("LastChange",
                        new StateVariableTypeDetails(Datatype.Builtin.STRING.getDatatype())), lastChange));
            }
            @Override public void established() { }
            @Override public void eventReceived() { }
        };
    }

    private AvTransportEvent transportEvent(String instance) {
        messages.clear();
        new AvTransportEventSubscriber(null, null, recipient, new MetadataParser())
                .eventReceived(subscription(3, AVT + instance + "</InstanceID></Event>"));
        shadowOf(getMainLooper()).idle();
        return (AvTransportEvent) messages.get(0).obj;
    }

    @Test
    public void nextTrackMetadataIsReadRawOrEscapedAndSeekExtrasAreDropped() {
        // some speakers put the DIDL markup unescaped into the attribute
        AvTransportEvent raw = transportEvent("<TransportState val=\"PLAYING\"/>"
                + "<CurrentTransportActions val=\"Play,X_DLNA_SeekTime,Seek,X_DLNA_SeekByte\"/>"
                + "<NextAVTransportURIMetaData val=\"" + DIDL + "\"/>");
        assertEquals(IRenderer.State.PLAYING, raw.getState());
        assertArrayEquals(new TransportAction[]{TransportAction.Play, TransportAction.Seek}, raw.getTransportActions());
        assertEquals("Cost $1 & more", raw.getNextTrack().getName());
        assertEquals(7, raw.getNextTrack().getId());
        // a well-formed event carries it escaped
        AvTransportEvent escaped = transportEvent("<TransportState val=\"STOPPED\"/><NextAVTransportURIMetaData val=\""
                + DIDL.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") + "\"/>");
        assertEquals(IRenderer.State.STOPPED, escaped.getState());
        assertEquals("Cost $1 & more", escaped.getNextTrack().getName());
    }

    @Test
    public void emptyValuesAreToldApartFromAbsentOnes() {
        AvTransportEvent event = transportEvent("<AVTransportURI val=\"\"/><AVTransportURIMetaData val=\"\"/>"
                + "<NextAVTransportURIMetaData val=\"\"/>");
        assertEquals("empty_value", event.getCurrentTrackUri());
        assertEquals("empty_value", event.getCurrentTrackMetadata());
        assertNull(event.getCurrentTrack());
        assertEquals("empty_value", event.getNextTrackMetadata());
        assertFalse(event.hasState() || event.hasNextTrackUri() || event.hasTransportStatus());

        messages.clear();
        new RenderingControllerEventSubscriber(null, null, recipient).eventReceived(subscription(1,
                "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/RCS/\"><InstanceID val=\"0\">"
                        + "<Mute channel=\"Master\" val=\"1\"/></InstanceID></Event>"));
        shadowOf(getMainLooper()).idle();
        RendererControlEvent control = (RendererControlEvent) messages.get(0).obj;
        assertEquals("no volume in the event", -1, control.getVolume());
        assertEquals(true, control.isMute());
    }

    @Test
    public void missedEventsAskEveryRecipientToCatchUp() {
        messages.clear();
        new AvTransportEventSubscriber(null, null, recipient, new MetadataParser()).eventsMissed(null, 2);
        new RenderingControllerEventSubscriber(null, null, recipient).eventsMissed(null, 2);
        new ConnectionManagerEventSubscriber(null, null, recipient).eventsMissed(null, 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, messages.size());
        for (Message message : messages) {
            assertEquals(2, message.what);
        }
    }
}
