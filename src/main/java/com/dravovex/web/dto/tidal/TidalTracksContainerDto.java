/*
 * Binds the generic page container to TidalTrackDto elements as a named class.
 */
package com.dravovex.web.dto.tidal;

public class TidalTracksContainerDto extends TidalItemsContainerDto<TidalTrackDto> { }
