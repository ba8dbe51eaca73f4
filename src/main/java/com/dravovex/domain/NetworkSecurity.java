/*
 * Holds a single string that Gson fills from a JSON member keyed "$" and that can travel between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor carry
 * only that string, so the two must stay in step.
 */
package com.dravovex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NetworkSecurity implements Parcelable {
    /**
     * Gson matches the key "$" exactly; if the JSON has no such member, value stays null.
     */
    @SerializedName("$")
    private String value;

    public NetworkSecurity() {
    }

    protected NetworkSecurity(Parcel in) {
        value = in.readString();
    }

    public static final Creator<NetworkSecurity> CREATOR = new Creator<NetworkSecurity>() {
        @Override
        public NetworkSecurity createFromParcel(Parcel in) {
            return new NetworkSecurity(in);
        }

        @Override
        public NetworkSecurity[] newArray(int size) {
            return new NetworkSecurity[size];
        }
    };

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
