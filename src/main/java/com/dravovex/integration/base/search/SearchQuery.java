/*
 * Immutable pair of search text and search type that can cross a Parcel; writeToParcel and the
 * Parcel constructor must handle the fields in the same order, text first and then the type.
 */
package com.dravovex.integration.base.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchQuery implements Parcelable {

    private final String query;
    private final SearchType type;

    public SearchQuery(String query, SearchType type) {
        this.query = query;
        this.type = type;
    }

    public SearchType getType() {
        return type;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.query);
        // The type travels as its ordinal, with -1 standing for null; for example TRACKS is
        // written as 3, so reordering the SearchType constants changes how written ordinals
        // decode.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected SearchQuery(Parcel in) {
        this.query = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : SearchType.values()[tmpType];
    }

    public static final Parcelable.Creator<SearchQuery> CREATOR = new Parcelable.Creator<SearchQuery>() {
        @Override
        public SearchQuery createFromParcel(Parcel source) {
            return new SearchQuery(source);
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return new SearchQuery[size];
        }
    };
}
