/*
 * Generic pair of a creation date and one item of type T; the four Favorite*Dto subclasses fix T
 * to album, artist, playlist or track.
 */
package com.dravovex.web.dto.tidal;

import java.util.Date;

public class TidalFavoriteItemWrapperDto<T> {

    private Date created;
    private T item;

    public Date getCreated() {
        return created;
    }

    public T getItem() {
        return item;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setItem(T item) {
        this.item = item;
    }

}
