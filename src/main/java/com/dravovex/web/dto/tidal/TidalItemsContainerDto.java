/*
 * Generic page of items carrying limit, offset and total count; the named container subclasses and
 * TidalSearchResultDto fix the item type.
 */
package com.dravovex.web.dto.tidal;

import java.util.List;

public class TidalItemsContainerDto<T> {

    private long limit;

    private long offset;

    /**
     * Stays null rather than empty until set, and getItems returns this reference directly, so
     * callers must check for null and their edits change the page.
     */
    private List<T> items = null;

    /**
     * Stored as given, and nothing checks that offset plus the list size stays within it.
     */
    private long totalNumberOfItems;

    public List<T> getItems() {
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

    public void setItems(List<T> items) {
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
