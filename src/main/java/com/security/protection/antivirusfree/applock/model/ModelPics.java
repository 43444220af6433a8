/*
 * Metadata for one picture file (path, title, MIME type, width, size, timestamps, and starred,
 * hidden and favorite flags) that can be sent through a Parcel. CREATOR rebuilds it with the
 * Parcel constructor.
 */
package com.security.protection.antivirusfree.applock.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelPics implements Parcelable  {
    private long size;
    private boolean starred;
    private boolean hidden;
    private boolean favorite;
    private int width;
    private String path;
    private String title;
    private String mimeType;
    private long createdTime;
    private long modifiedTime;

    public ModelPics(){

    }
    /**
     * Reads in the same order writeToParcel writes: two longs, three strings, an int, a long, then
     * three flag bytes.
     */
    public ModelPics(Parcel in) {
        createdTime = in.readLong();
        modifiedTime = in.readLong();
        path = in.readString();
        title=in.readString();
        mimeType= in.readString();
        width= in.readInt();
        size=in.readLong();
        // Any non-zero byte is true.
        starred = in.readByte() != 0;
        hidden = in.readByte() != 0;
        favorite= in.readByte() != 0;
    }

    public static final Creator<ModelPics> CREATOR = new Creator<ModelPics>() {
        @Override
        public ModelPics createFromParcel(Parcel in) {
            return new ModelPics(in);
        }

        @Override
        public ModelPics[] newArray(int size) {
            return new ModelPics[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here has to stay matched with the Parcel constructor, since Parcel values
        // carry no field names.
        dest.writeLong(createdTime);
        dest.writeLong(modifiedTime);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeLong(size);
        dest.writeByte((byte) (starred ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

}
