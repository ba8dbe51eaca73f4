/*
 * Stand-in: part of the stand-in speaker (see StandInSpeaker). RenderingControl with a Master
 * volume of 0-100 and mute; each change is evented with both values.
 */
package standin.speaker;

import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.model.Channel;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;
import org.jupnp.support.renderingcontrol.RenderingControlErrorCode;
import org.jupnp.support.renderingcontrol.RenderingControlException;
import org.jupnp.support.renderingcontrol.lastchange.ChannelMute;
import org.jupnp.support.renderingcontrol.lastchange.ChannelVolume;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;

public class SpeakerRendering extends AbstractAudioRenderingControl {

    private int volume = 30;
    private boolean mute;

    public SpeakerRendering(LastChange lastChange) {
        super(lastChange);
    }

    private void fire() {
        getLastChange().setEventedValue(0,
                new RenderingControlVariable.Volume(new ChannelVolume(Channel.Master, volume)),
                new RenderingControlVariable.Mute(new ChannelMute(Channel.Master, mute)));
    }

    @Override
    public synchronized boolean getMute(UnsignedIntegerFourBytes id, String channel) {
        // The channel argument is ignored in this stub: getMute, setMute, getVolume and setVolume
        // all read or write the one Master value, while RenderingControl keeps mute and volume for
        // each channel.
        return mute;
    }

    @Override
    public synchronized void setMute(UnsignedIntegerFourBytes id, String channel, boolean desiredMute) {
        mute = desiredMute;
        fire();
    }

    @Override
    public synchronized UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes id, String channel) {
        return new UnsignedIntegerTwoBytes(volume);
    }

    @Override
    public synchronized void setVolume(UnsignedIntegerFourBytes id, String channel, UnsignedIntegerTwoBytes desiredVolume)
            throws RenderingControlException {
        if (desiredVolume.getValue() > 100) {
            throw new RenderingControlException(RenderingControlErrorCode.INVALID_INSTANCE_ID, "Volume above 100");
        }
        volume = desiredVolume.getValue().intValue();
        fire();
    }

    @Override
    protected Channel[] getCurrentChannels() {
        return new Channel[]{Channel.Master};
    }

    @Override
    public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
        return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
    }
}
