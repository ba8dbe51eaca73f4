package com.dravovex.equalizer;

/**
 * The speaker's equalizer settings service; this build has no equalizer screen, so nothing calls
 * into it yet.
 */
public interface EqualizerService {
}
