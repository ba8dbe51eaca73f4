/*
 * Checks that SearchQuery survives a round trip through a Parcel with its text and its SearchType,
 * including a null type.
 */
package com.dravovex.integration.base.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchQueryTest {

    /**
     * The rewind to position 0 is needed because reading starts at the current position, which
     * sits after the written data. The parcel is recycled only after reading.
     */
    private static SearchQuery throughParcel(SearchQuery query) {
        Parcel parcel = Parcel.obtain();
        query.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SearchQuery read = SearchQuery.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void parcelKeepsTheQueryWithAndWithoutAType() {
        SearchQuery typed = throughParcel(new SearchQuery("blue", SearchType.ALBUMS));
        assertEquals("blue", typed.getQuery());
        assertEquals(SearchType.ALBUMS, typed.getType());

        SearchQuery untyped = throughParcel(new SearchQuery("blue", null));
        assertEquals("blue", untyped.getQuery());
        assertNull(untyped.getType());
    }
}
