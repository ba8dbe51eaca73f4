package com.dravovex.ui.views;

import com.dravovex.domain.AudioTrack;
import com.dravovex.playback.player.queue.PlaybackQueue;
import com.dravovex.playback.player.renderers.IRenderer;

/**
 * Full-player contract. Progress is passed as a total duration, as preformatted text, and as a raw
 * long position.
 */
public interface IPlayerOverlayView extends IBaseView
{
    void showTrackProgress( int trackTotalDuration, String formattedCurrentTrackProgress, long currentTrackProgress );
    void setLoopMode( PlaybackQueue.LoopMode loopMode );
    /**
     * The buffer reason comes with the renderer state so the view can explain a buffering state.
     */
    void setRendererState( IRenderer.State state, int bufferReason );
    void setCurrentTrack( AudioTrack currentTrack );
    void setTitle( String title );
    void setShuffle( boolean shuffleEnabled );
    void showNextTrack( AudioTrack nextTrack );
    void setPlaying( boolean playing );
    void setFavorite( boolean isFavorite );
    void setVolume( int volume );
    void setRepeat( boolean isRepeat );
    void hideOverlay();
    boolean isOverlayVisible();
}
