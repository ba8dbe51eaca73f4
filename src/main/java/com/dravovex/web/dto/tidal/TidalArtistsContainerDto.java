/*
 * Binds the generic page container to TidalArtistDto elements as a named class.
 */
package com.dravovex.web.dto.tidal;

public class TidalArtistsContainerDto extends TidalItemsContainerDto<TidalArtistDto> { }
