/*
 * Binds the generic page container to TidalPlaylistDto elements as a named class.
 */
package com.dravovex.web.dto.tidal;

public class TidalPlaylistsContainerDto extends TidalItemsContainerDto<TidalPlaylistDto> { }
