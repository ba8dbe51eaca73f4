/*
 * Holds favorite track ids under the JSON key TRACK and gives them out only as a read-only view.
 */
package com.dravovex.web.dto.tidal;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class TidalFavoriteIds {

    /**
     * The Gson annotation maps this field to the JSON key TRACK instead of the field name.
     */
    @SerializedName(value = "TRACK")
    private final List<Long> mTrackIds;

    public TidalFavoriteIds(List<Long> tracks) {
        mTrackIds = tracks;
    }

    /**
     * The result is a view, not a copy, so later changes to the constructor's list show through; a
     * null list makes this call throw.
     */
    public List<Long> getTrackIds() {
        return Collections.unmodifiableList(mTrackIds);
    }

}
