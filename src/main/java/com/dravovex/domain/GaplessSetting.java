package com.dravovex.domain;

/**
 * The speaker's next-track (gapless) setting; UNDEFINED until the speaker has been asked.
 */
public enum GaplessSetting {
    /**
     * Not a speaker value: it is the state before the speaker has answered.
     */
    UNDEFINED,
    ENABLED,
    DISABLED
}
