/*
 * An album favorite: the wrapper's creation date paired with a TidalAlbumDto item.
 */
package com.dravovex.web.dto.tidal;

public class TidalFavoriteAlbumDto extends TidalFavoriteItemWrapperDto<TidalAlbumDto> { }
