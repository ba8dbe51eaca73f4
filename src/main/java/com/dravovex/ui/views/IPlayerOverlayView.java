package com.dravovex.ui.views;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.queue.PlaybackQueue;
import com.dravovex.playback.player.renderers.IRenderer;

/**
 * Full-player contract. Progress is passed as a percentage, as the preformatted remaining time, and
 * as the elapsed time in milliseconds.
 */
public interface IPlayerOverlayView extends IBaseView
{
    void showTrackProgress( int progress, String remain, long elapsedMillis );
    void setLoopMode( PlaybackQueue.LoopMode loopMode );
    /**
     * The supported commands come with the renderer state so the view can enable its controls.
     */
    void setRendererState( IRenderer.State state, int supportedCommands );
    void setCurrentTrack( AudioTrack currentTrack );
    void setTitle( String title );
    void setShuffle( boolean shuffleEnabled );
    void showNextTrack( AudioTrack track );
    void setPlaying( boolean playing );
    void setFavorite( boolean isFavorite );
    void setVolume( int volume );
    void setRepeat( boolean isRepeat );
    void hideOverlay();
    boolean isOverlayVisible();
}
