/*
 * Kinds of search, each carrying a request string; ALL joins the four single-kind strings with
 * commas.
 */
package com.dravovex.integration.base.search;

public enum SearchType {

    PLAYLISTS("playlists"),
    ALBUMS("albums"),
    ARTISTS("artists"),
    TRACKS("tracks"),
    ALL("playlists,albums,artists,tracks");

    private final String value;

    SearchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
