/*
 * A page container whose elements are TidalFavoritePlaylistDto wrappers.
 */
package com.dravovex.web.dto.tidal;

public class TidalFavoritePlaylistsContainerDto extends TidalItemsContainerDto<TidalFavoritePlaylistDto> { }
