package com.dravovex.web.dto.tidal;

/**
 * A playlist in a response; the app names it only in the playlist container DTOs and reads none of its fields.
 */
public class TidalPlaylistDto {
}
