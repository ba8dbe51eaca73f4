/*
 * A page container whose elements are TidalFavoriteArtistDto wrappers.
 */
package com.dravovex.web.dto.tidal;

public class TidalFavoriteArtistsContainerDto extends TidalItemsContainerDto<TidalFavoriteArtistDto> { }
