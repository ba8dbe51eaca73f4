/*
 * A page container whose elements are TidalFavoriteTrackDto wrappers.
 */
package com.dravovex.web.dto.tidal;

public class TidalFavoriteTracksContainerDto extends TidalItemsContainerDto<TidalFavoriteTrackDto> { }
