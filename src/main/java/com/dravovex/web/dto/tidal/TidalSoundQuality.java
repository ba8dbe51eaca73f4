/*
 * Four sound-quality levels, each with an int value from 0 to 3 in declaration order and a display
 * name that serves as its INameable name.
 */
package com.dravovex.web.dto.tidal;

import com.dravovex.domain.INameable;

public enum TidalSoundQuality implements INameable {

    LOW(0, "Normal"),
    HIGH(1, "High"),
    LOSSLESS(2, "HiFi"),
    HI_RES(3, "HiRes");

    private final int mIntValue;
    private final String mDisplayName;

    TidalSoundQuality(int intValue, String displayName) {
        mIntValue = intValue;
        mDisplayName = displayName;
    }

    /**
     * These values currently match ordinal(), but reordering the constants would change ordinal()
     * and leave these values as they are.
     */
    public int getIntValue() {
        return mIntValue;
    }

    /**
     * Returns the display name, not the constant name, so LOSSLESS gives HiFi.
     */
    @Override
    public String getName() {
        return mDisplayName;
    }

}
