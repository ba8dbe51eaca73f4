/*
 * A fixed offset and limit. next moves forward by one limit, so offset 0, limit 10 becomes offset
 * 10, limit 10, with no check against any total.
 */
package com.dravovex.web.pagination;

public class PageRequest implements Pageable {

    private final int offset;
    private final int limit;

    public PageRequest(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public Pageable next() {
        return new PageRequest(offset + limit, limit);
    }

    @Override
    public String toString() {
        return "offset " + offset + ", limit " + limit;
    }
}
