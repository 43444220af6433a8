/*
 * A saved location (id, coordinates, short and full address, checked and favorite flags) that can
 * be passed between Android components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.security.protection.antivirusfree.applock.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelLocation implements Parcelable{
    private int id;
    private double latitude,longitude;
    private String addressShort, addressFull;
    /**
     * Neither flag has a getter here; they change only through setChecked and through Parcel
     * reads.
     */
    private boolean checked=false,favorite=false;
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public ModelLocation(){

    }

    public ModelLocation(Parcel in) {
        id = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        addressShort = in.readString();
        addressFull = in.readString();
        // Each flag takes one byte, and any non-zero byte reads back as true.
        checked = in.readByte() != 0;
        favorite= in.readByte() != 0;
    }

    public static final Creator<ModelLocation> CREATOR = new Creator<ModelLocation>() {
        @Override
        public ModelLocation createFromParcel(Parcel in) {
            return new ModelLocation(in);
        }

        @Override
        public ModelLocation[] newArray(int size) {
            return new ModelLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order or the types here needs the same change in the Parcel constructor, or
        // later fields read the wrong bytes.
        dest.writeInt(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(addressShort);
        dest.writeString(addressFull);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setAddressFull(String addressFull) {
        this.addressFull = addressFull;
    }

    public void setAddressShort(String addressShort) {
        this.addressShort = addressShort;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
