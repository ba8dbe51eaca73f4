package com.dravovex.ui;

import com.dravovex.equalizer.EqualizerService;
import com.dravovex.integration.base.MusicService;

/**
 * Provider for main application services.
 */
public interface IServiceProvider {

    /**
     * Implementation of {@link EqualizerService}.
     *
     * @return {@link EqualizerService} instance.
     */
    EqualizerService getEqualizerService();

    /**
     * Music service instance.
     *
     * @return an instance of MusicService.
     */
    MusicService getMusicService();

    /**
     * Separate from getMusicService, which may return a different instance than the one currently
     * active.
     */
    MusicService getCurrentMusicService();
}
