package com.dravovex.web.dto.tidal;

/**
 * The short album form inside a track; the app names it only in TidalTrackDto and reads none of its fields.
 */
public class TidalAlbumShortDto {
}
