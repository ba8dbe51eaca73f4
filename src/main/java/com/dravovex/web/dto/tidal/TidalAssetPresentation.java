/*
 * Two constants, FULL and PREVIEW, used as the asset presentation in TidalAudioStreamUrlV2Dto.
 */
package com.dravovex.web.dto.tidal;

public enum TidalAssetPresentation {
    FULL,
    PREVIEW
}
