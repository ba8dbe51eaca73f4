package com.dravovex.web.dto.tidal;

/**
 * An artist in a response; the app names it only in the album, track and search DTOs and reads none of its fields.
 */
public class TidalArtistDto {
}
