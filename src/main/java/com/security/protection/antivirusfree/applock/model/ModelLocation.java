package com.security.protection.antivirusfree.applock.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelLocation implements Parcelable{
    private int level;
    private double latitude,longitude;
    private String name, address;
    private boolean visible=false,favorite=false;
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }
    public ModelLocation(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go in the same
     * slot in both methods.
     */
    public ModelLocation(Parcel in) {
        level = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        name = in.readString();
        address = in.readString();
        // Booleans are stored as one byte each, and any nonzero byte reads as true.
        visible = in.readByte() != 0;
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
        dest.writeInt(level);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
    }



    // AppLockDb reads a saved place into these as id, full and short address, and checked.
    public void setId(int id) {
        this.level = id;
    }

    public void setAddressFull(String addressFull) {
        this.address = addressFull;
    }

    public void setAddressShort(String addressShort) {
        this.name = addressShort;
    }

    public void setChecked(boolean checked) {
        this.visible = checked;
    }
}
