/*
 * A page of results that holds its content, the request that produced it, the reported total and
 * its location. Whether another page follows is worked out from the request's offset and limit
 * against the total.
 */
package com.dravovex.web.pagination;

import com.dravovex.integration.base.Location;

import java.util.List;

public class PageImpl<T> implements Page<T> {

    private final List<T> content;
    private final Pageable pageable;
    private final long total;
    private final Location location;

    /** The whole list in one page. */
    public PageImpl(List<T> content, Location location) {
        // The total is the list's own size and the request is null, so hasNext is false for such a
        // page.
        this(content, null, content.size(), location);
    }

    public PageImpl(List<T> content, Pageable pageable, long total, Location location) {
        this.content = content;
        this.pageable = pageable;
        this.total = total;
        this.location = location;
    }

    @Override
    public List<T> getContent() {
        return content;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public Pageable getPageable() {
        return pageable;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public boolean hasNext() {
        // Another page exists while the end of the window is below the total. For example, offset
        // 0, limit 2, total 3 gives 2 < 3, so true; the next window at offset 2 gives 4 < 3, so
        // false.
        return pageable != null && pageable.getOffset() + pageable.getLimit() < total;
    }

    @Override
    public Pageable nextPageable() {
        // hasNext has already ruled out a null pageable before next is called.
        return hasNext() ? pageable.next() : null;
    }
}
