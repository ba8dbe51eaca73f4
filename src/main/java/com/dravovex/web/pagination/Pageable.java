package com.dravovex.web.pagination;

/** A window into a longer list: where it starts and how many entries it asks for. */
public interface Pageable {
    /**
     * Index of the window's first entry; the first window starts at 0.
     */
    int getOffset();

    int getLimit();

    /** The window right after this one, of the same size. */
    Pageable next();
}
