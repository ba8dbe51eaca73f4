/*
 * A track favorite: the wrapper's creation date paired with a TidalTrackDto item.
 */
package com.dravovex.web.dto.tidal;

public class TidalFavoriteTrackDto extends TidalFavoriteItemWrapperDto<TidalTrackDto> { }
