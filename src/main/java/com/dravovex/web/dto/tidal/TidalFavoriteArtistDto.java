/*
 * An artist favorite: the wrapper's creation date paired with a TidalArtistDto item.
 */
package com.dravovex.web.dto.tidal;

public class TidalFavoriteArtistDto extends TidalFavoriteItemWrapperDto<TidalArtistDto> { }
