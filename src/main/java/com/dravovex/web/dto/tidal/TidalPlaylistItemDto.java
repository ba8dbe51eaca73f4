/*
 * One playlist entry: a TidalTrackDto item plus a type string and an untyped cut value.
 */
package com.dravovex.web.dto.tidal;

public class TidalPlaylistItemDto {

    /**
     * Typed Object, so it holds whatever value was assigned and callers must check its runtime
     * type before casting.
     */
    private Object cut;
    private TidalTrackDto item;

    /**
     * Not checked against item, which stays a TidalTrackDto whatever this string says.
     */
    private String type;

    public Object getCut() {
        return cut;
    }

    public TidalTrackDto getItem() {
        return item;
    }

    public String getType() {
        return type;
    }

    public void setCut(Object cut) {
        this.cut = cut;
    }

    public void setItem(TidalTrackDto item) {
        this.item = item;
    }

    public void setType(String type) {
        this.type = type;
    }

}
