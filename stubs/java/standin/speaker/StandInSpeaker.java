/*
 * Stand-in for the network speaker: a UPnP MediaRenderer on 127.0.0.1 (no SSDP) with AVTransport
 * (SpeakerTransport), RenderingControl (SpeakerRendering) and ConnectionManager, built on jupnp's
 * support classes, sending LastChange events. It can go offline (its device leaves, descriptor and
 * control answer 404) and come back. Run alone: `main [port [name]]`; in process: start(port) returns
 * the description URL, stop() ends it. A name gives the device its friendly name and its UDN.
 */
package standin.speaker;

import com.dravovex.discovery.LoopbackUpnpServiceConfiguration;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.LocalServiceBindingException;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.meta.StateVariable;
import org.jupnp.model.meta.StateVariableEventDetails;
import org.jupnp.model.state.StateVariableAccessor;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.apache.commons.lang3.StringEscapeUtils;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.connectionmanager.ConnectionManagerService;
import org.jupnp.support.lastchange.Event;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.lastchange.LastChangeAwareServiceManager;
import org.jupnp.support.model.ProtocolInfos;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StandInSpeaker {

    public static final String UDN_ID = "5e1f0c2a-0000-4000-8000-000000000001";
    private static final String SINK = "http-get:*:audio/mpeg:*,http-get:*:audio/flac:*,http-get:*:audio/x-flac:*,"
            + "http-get:*:audio/wav:*,http-get:*:audio/mp4:*,http-get:*:audio/aac:*,http-get:*:audio/ogg:*";

    private final String name;
    private UpnpService upnpService;
    private LocalDevice device;
    private ScheduledExecutorService clock;
    private static final Pattern NEXT_METADATA = Pattern.compile("<NextAVTransportURIMetaData val=\"([^\"]*)\"/>");

    /**
     * Like the speakers the app is written for, the next track's metadata goes out as raw markup
     * inside its val attribute; the app escapes it again before parsing.
     */
    private static class RawNextMetadataParser extends AVTransportLastChangeParser {
        /** No validation: the schema jupnp names is not in its jar (run alone, off Android, it fails). */
        @Override
        protected javax.xml.transform.Source[] getSchemaSources() {
            return null;
        }

        @Override
        public String generate(Event event) throws Exception {
            String xml = super.generate(event);
            Matcher matcher = NEXT_METADATA.matcher(xml);
            return matcher.find() ? matcher.replaceFirst(Matcher.quoteReplacement("<NextAVTransportURIMetaData val=\""
                    + StringEscapeUtils.unescapeXml(matcher.group(1)) + "\"/>")) : xml;
        }
    }

    /**
     * Reads the services with unmoderated events. The clock already sends LastChange at most every
     * 200 ms with all changes since the last one, as the speakers moderate it. jupnp's own moderation
     * (200 ms on LastChange) drops, per subscription, a LastChange fired within 200 ms of the previous
     * one or of the subscription, and LastChange forgets the changes once fired: a control point that
     * subscribed just before its SetAVTransportURI/Play never heard of the new state.
     */
    private static class UnmoderatedBinder extends AnnotationLocalServiceBinder {
        @Override
        protected Map<StateVariable, StateVariableAccessor> readStateVariables(Class<?> clazz, Set<Class> types)
                throws LocalServiceBindingException {
            Map<StateVariable, StateVariableAccessor> variables = new HashMap<>();
            for (Map.Entry<StateVariable, StateVariableAccessor> e : super.readStateVariables(clazz, types).entrySet()) {
                StateVariable v = e.getKey();
                variables.put(new StateVariable(v.getName(), v.getTypeDetails(),
                        new StateVariableEventDetails(v.getEventDetails().isSendEvents())), e.getValue());
            }
            return variables;
        }
    }

    private static class RenderingParser extends RenderingControlLastChangeParser {
        @Override
        protected javax.xml.transform.Source[] getSchemaSources() {
            // Schema validation is off here too, for the same reason as in the transport's parser.
            return null;
        }
    }

    private LastChangeAwareServiceManager<SpeakerTransport> transportManager;
    private LastChangeAwareServiceManager<SpeakerRendering> renderingManager;
    private String descriptionUrl;

    /** The speaker that the settings name: UDN_ID, "Stand-in speaker". */
    public StandInSpeaker() {
        this(null);
    }

    /** name: the device's friendly name, from which its UDN follows; null for the default speaker. */
    public StandInSpeaker(String name) {
        this.name = name;
    }

    public static void main(String[] args) throws Exception {
        StandInSpeaker speaker = new StandInSpeaker(args.length > 1 ? args[1] : null);
        System.out.println("Stand-in speaker: " + speaker.start(args.length > 0 ? Integer.parseInt(args[0]) : 49301));
        Runtime.getRuntime().addShutdownHook(new Thread(speaker::stop));
        Thread.currentThread().join();
    }

    /**
     * Starts the speaker on 127.0.0.1 at the port (0: any free port). @return its description URL
     */
    @SuppressWarnings("unchecked")
    public synchronized String start(int port) throws Exception {
        AnnotationLocalServiceBinder binder = new UnmoderatedBinder();
        LocalService<SpeakerTransport> transport = binder.read(SpeakerTransport.class);
        transportManager = new LastChangeAwareServiceManager<SpeakerTransport>(transport, new RawNextMetadataParser()) {
            @Override
            protected SpeakerTransport createServiceInstance() {
                return new SpeakerTransport(new LastChange(new RawNextMetadataParser()));
            }
        };
        transport.setManager(transportManager);
        LocalService<SpeakerRendering> rendering = binder.read(SpeakerRendering.class);
        renderingManager = new LastChangeAwareServiceManager<SpeakerRendering>(rendering, new RenderingParser()) {
            @Override
            protected SpeakerRendering createServiceInstance() {
                return new SpeakerRendering(new LastChange(new RenderingParser()));
            }
        };
        rendering.setManager(renderingManager);
        LocalService<ConnectionManagerService> connection = binder.read(ConnectionManagerService.class);
        connection.setManager(new DefaultServiceManager<ConnectionManagerService>(connection, null) {
            @Override
            protected ConnectionManagerService createServiceInstance() {
                return new ConnectionManagerService(new ProtocolInfos(), new ProtocolInfos(SINK));
            }
        });
        UDN udn = name == null ? new UDN(UDN_ID) : new UDN(java.util.UUID.nameUUIDFromBytes(("speaker-" + name).getBytes()));
        device = new LocalDevice(new DeviceIdentity(udn), new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(name == null ? "Stand-in speaker" : name, new ManufacturerDetails("Stand-in"),
                        new ModelDetails("SP3994", "Stand-in network speaker", "1"), "STANDIN-0001", null),
                new LocalService[]{transport, rendering, connection});

        upnpService = new UpnpServiceImpl(new LoopbackUpnpServiceConfiguration(port));
        upnpService.startup();
        upnpService.getRegistry().addDevice(device);
        int boundPort = upnpService.getRouter().getActiveStreamServers(null).get(0).getPort();
        descriptionUrl = "http://127.0.0.1:" + boundPort
                + upnpService.getConfiguration().getNamespace().getDescriptorPath(device);

        clock = Executors.newSingleThreadScheduledExecutor();
        clock.scheduleWithFixedDelay(this::tick, 200, 200, TimeUnit.MILLISECONDS);
        startDrcChannel();
        return descriptionUrl;
    }

    /**
     * The speaker's DRC channel (stubs/java/standin/speaker/drc/) starts here, with the speaker.
     */
    protected void startDrcChannel() throws Exception {
    }

    /** The DRC channel stops here, with the speaker. */
    protected void stopDrcChannel() {
    }

    private void tick() {
        try {
            transportManager.getImplementation().tick();
            transportManager.fireLastChange();
            renderingManager.fireLastChange();
        } catch (Exception e) {
            System.err.println("Stand-in speaker clock: " + e);
        }
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public SpeakerTransport getTransport() {
        return transportManager.getImplementation();
    }

    public SpeakerRendering getRendering() {
        return renderingManager.getImplementation();
    }

    /** Takes the speaker off the network (true) or brings it back (false). */
    public synchronized void setOffline(boolean offline) throws Exception {
        if (offline) {
            upnpService.getRegistry().removeDevice(device);
        } else if (upnpService.getRegistry().getLocalDevice(device.getIdentity().getUdn(), true) == null) {
            upnpService.getRegistry().addDevice(device);
        }
    }

    public synchronized void stop() {
        stopDrcChannel();
        if (clock != null) {
            clock.shutdownNow();
        }
        if (upnpService != null) {
            upnpService.shutdown();
            upnpService = null;
        }
    }
}
