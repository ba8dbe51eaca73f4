package com.dravovex.localsearch;

/** A category of the phone's own search results (albums, artists, tracks ...). */
public interface SearchCategory {
    /**
     * The category's title, as a plain string.
     */
    String getTitle();
}
