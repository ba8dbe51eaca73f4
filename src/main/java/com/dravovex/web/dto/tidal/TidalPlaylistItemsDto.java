/*
 * Page of playlist entries with limit, offset and total count. It repeats TidalItemsContainerDto's
 * fields but is declared on its own, so it is not a subtype of that container and cannot be passed
 * where one is expected.
 */
package com.dravovex.web.dto.tidal;

import java.util.List;

public class TidalPlaylistItemsDto {

    private long limit;

    private long offset;

    /**
     * Null until set rather than an empty list, and getItems returns this reference directly.
     */
    private List<TidalPlaylistItemDto> items = null;

    private long totalNumberOfItems;

    public List<TidalPlaylistItemDto> getItems() {
        return items;
    }

    public long getLimit() {
        return limit;
    }

    public long getOffset() {
        return offset;
    }

    public long getTotalNumberOfItems() {
        return totalNumberOfItems;
    }

    public void setItems(List<TidalPlaylistItemDto> items) {
        this.items = items;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setTotalNumberOfItems(long totalNumberOfItems) {
        this.totalNumberOfItems = totalNumberOfItems;
    }

}
