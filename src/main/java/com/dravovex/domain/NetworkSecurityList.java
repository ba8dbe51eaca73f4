/*
 * Wraps the list that Gson reads from a JSON member named "security" into NetworkSecurity objects.
 * It parcels the list by handing each element to NetworkSecurity's own CREATOR and writeToParcel.
 */
package com.dravovex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetworkSecurityList implements Parcelable {
    @SerializedName("security")
    private List<NetworkSecurity> securities;

    public NetworkSecurityList() {
    }

    protected NetworkSecurityList(Parcel in) {
        // createTypedArrayList pairs with writeTypedList below; a null list written there comes
        // back null rather than empty.
        securities = in.createTypedArrayList(NetworkSecurity.CREATOR);
    }

    public static final Creator<NetworkSecurityList> CREATOR = new Creator<NetworkSecurityList>() {
        @Override
        public NetworkSecurityList createFromParcel(Parcel in) {
            return new NetworkSecurityList(in);
        }

        @Override
        public NetworkSecurityList[] newArray(int size) {
            return new NetworkSecurityList[size];
        }
    };

    /**
     * Returns the held list itself, which is null when neither Gson nor a parcel has set it.
     */
    public List<NetworkSecurity> getSecurities() {
        return securities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(securities);
    }
}
