/*
 * Binds the generic page container to TidalAlbumDto elements as a named class.
 */
package com.dravovex.web.dto.tidal;

public class TidalAlbumsContainerDto extends TidalItemsContainerDto<TidalAlbumDto> { }
