/*
 * A page container whose elements are TidalFavoriteAlbumDto wrappers.
 */
package com.dravovex.web.dto.tidal;

public class TidalFavoriteAlbumsContainerDto extends TidalItemsContainerDto<TidalFavoriteAlbumDto> { }
