/*
 * Describes a speaker found on the network, built from a UPnP device description or filled field
 * by field, and passed between components as a Parcelable. Identity fields travel through the
 * parcel, while active, available and the gapless setting are runtime state that is not parceled.
 * getDisplayInfo formats the name, serial number and firmware version for display.
 */
package com.dravovex.domain;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDeviceIdentity;

public class Speaker implements Parcelable {
    private long id;
    private String model;
    private String friendlyName;
    private String serialNumber;
    private String identifier;
    private String host;
    private String version;
    /**
     * Transient and left out of writeToParcel, so these flags are false on a parceled copy.
     */
    private transient boolean active;
    private transient boolean available;
    /**
     * Starts as UNDEFINED and, being absent from the parcel, is UNDEFINED again after unparceling.
     */
    private GaplessSetting gaplessSetting = GaplessSetting.UNDEFINED;

    public Speaker() {
    }

    /**
     * Field order here follows writeToParcel, with model last, not the declaration order.
     */
    protected Speaker(Parcel in) {
        id = in.readLong();
        friendlyName = in.readString();
        serialNumber = in.readString();
        identifier = in.readString();
        host = in.readString();
        version = in.readString();
        model = in.readString();
    }

    public static final Creator<Speaker> CREATOR = new Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel in) {
            return new Speaker(in);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };

    /**
     * Copies the friendly name, serial number, UDN identifier, model name and descriptor URL host
     * from the device; the id stays 0 until setId is called.
     */
    public Speaker(Device device) {
        String friendlyName = device.getDetails().getFriendlyName();
        String serialNumber = device.getDetails().getSerialNumber();
        String identifier = device.getIdentity().getUdn().getIdentifierString();
        String modelName = device.getDetails().getModelDetails().getModelName();
        // The cast assumes a remote device; a device with any other identity type throws
        // ClassCastException.
        String host = ((RemoteDeviceIdentity) device.getIdentity()).getDescriptorURL().getHost();

        this.host = host;
        this.friendlyName = friendlyName;
        this.serialNumber = serialNumber;
        this.identifier = identifier;
        // Empty rather than null, so getDisplayInfo shows an empty version instead of the unknown
        // text until setVersion is called.
        this.version = "";
        this.model = modelName;
    }

    /**
     * True only when both the friendly name and the identifier equal these fixed strings.
     */
    public boolean isDefaultOutput() {
        return "Device speakers".equals(friendlyName)
                && "default output of device".equals(identifier);
    }

    /**
     * The version falls back to the unknown string only when it is null.
     */
    public String getDisplayInfo() {
        Context context = KefApplication.getAppContext();
        return context.getString(R.string.speaker_info, friendlyName, serialNumber,
                version == null ? KefApplication.getAppContext().getString(R.string.unknown) : version);
    }

    /**
     * Case-insensitive, so "sp3994" matches; a null model gives false.
     */
    public static boolean isSp3994(String model) {
        return "SP3994".equalsIgnoreCase(model);
    }

    public String getHost() {
        return host;
    }

    public boolean isActive() {
        return active;
    }

    public GaplessSetting getGaplessSetting() {
        return gaplessSetting;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getFirmwareVersion() {
        return version;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setGaplessSetting(GaplessSetting gaplessSetting) {
        this.gaplessSetting = gaplessSetting;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(friendlyName);
        dest.writeString(serialNumber);
        dest.writeString(identifier);
        dest.writeString(host);
        dest.writeString(version);
        dest.writeString(model);
    }
}
