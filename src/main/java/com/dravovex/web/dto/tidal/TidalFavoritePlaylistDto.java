/*
 * A playlist favorite: the wrapper's creation date paired with a TidalPlaylistDto item.
 */
package com.dravovex.web.dto.tidal;

public class TidalFavoritePlaylistDto extends TidalFavoriteItemWrapperDto<TidalPlaylistDto> { }
