package com.dravovex.web.pagination;

import com.dravovex.integration.base.Location;

import java.util.List;

/** One page of a list at a location, with the total size of the whole list. */
public interface Page<T> {
    List<T> getContent();

    Location getLocation();

    /** The request this page answers; null for a page that is the whole list. */
    Pageable getPageable();

    /**
     * Size of the whole list, not of this page; hasNext compares against it.
     */
    long getTotal();

    boolean hasNext();

    /** The request for the page after this one; null when this is the last. */
    Pageable nextPageable();
}
