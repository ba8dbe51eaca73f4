// Stand-in speaker with its DRC channel: the UPnP MediaRenderer stand-in (StandInSpeaker) that
// starts and stops the DRC session server (DrcSessionServer) together with itself.
// Run alone: `main [speakerPort] [drcPort] [name]`; in process: new DrcSpeaker(drcPort).start(port).
package standin.speaker.drc;

import standin.speaker.StandInSpeaker;

public class DrcSpeaker extends StandInSpeaker {
    private final int drcPort;
    private DrcSessionServer drc;

    /** drcPort: the DRC channel's port on 127.0.0.1 (0: any free port). */
    public DrcSpeaker(int drcPort) {
        this(drcPort, null);
    }

    /** name: as StandInSpeaker's, the device's friendly name and UDN (null: the default speaker). */
    public DrcSpeaker(int drcPort, String name) {
        super(name);
        this.drcPort = drcPort;
    }

    public static void main(String[] args) throws Exception {
        DrcSpeaker speaker = new DrcSpeaker(args.length > 1 ? Integer.parseInt(args[1]) : 49302,
                args.length > 2 ? args[2] : null);
        System.out.println("Stand-in speaker: " + speaker.start(args.length > 0 ? Integer.parseInt(args[0]) : 49301)
                + ", DRC port " + speaker.getDrc().getPort());
        Runtime.getRuntime().addShutdownHook(new Thread(speaker::stop));
        Thread.currentThread().join();
    }

    @Override
    protected void startDrcChannel() throws Exception {
        drc = new DrcSessionServer(DrcSessionServer.DEFAULT_DATA);
        drc.start(drcPort);
    }

    @Override
    protected void stopDrcChannel() {
        if (drc != null) {
            drc.stop();
        }
    }

    /** The speaker's streaming session: switch it ACTIVE/IDLE, move it, read its port. */
    public DrcSessionServer getDrc() {
        return drc;
    }
}
