/*
 * Describes one theme choice: index, name, package, style flags such as transparent, blur and
 * custom layout, an optional preview drawable, an online URL and an install time. Only part of
 * this state goes into a Parcel, written and read back in a fixed order. A preview, type or
 * install time set before parceling is therefore gone on the receiving side.
 */
package com.security.protection.antivirusfree.applock.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public  class ModelTheme implements Parcelable {

    private int index;
    private String name;
    private String packageName;
    private String onlineUrl;
    private Drawable preview;
    private int type;
    private boolean transparent;
    private boolean local;
    private boolean customLayout;
    private boolean blur;
    private long installTime;
    private boolean online=false;
    private int sortIndex=-1;

    public long getInstallTime() {
        return installTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPreview(Drawable preview) {
        this.preview = preview;
    }

    public int getIndex() {
        return index;
    }

    public Drawable getPreview() {
        return preview;
    }


    public ModelTheme(){

    }


    /**
     * Reads index, name, packageName, transparent, local and blur in writeToParcel order. The
     * other fields keep their defaults: installTime 0, type 0, onlineUrl and preview null,
     * customLayout false, online false, sortIndex -1.
     */
    public ModelTheme(Parcel in) {
        index = in.readInt();
        name = in.readString();
        packageName=in.readString();
        transparent= in.readByte() != 0;
        local= in.readByte() != 0;
        blur= in.readByte() != 0;
    }

    /**
     * Rebuilds themes through the Parcel constructor, so only the six parceled fields survive the
     * trip.
     */
    public static final Creator<ModelTheme> CREATOR = new Creator<ModelTheme>() {
        @Override
        public ModelTheme createFromParcel(Parcel in) {
            return new ModelTheme(in);
        }

        @Override
        public ModelTheme[] newArray(int size) {
            return new ModelTheme[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    /** A full-screen wallpaper theme. */
    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isBlur() {
        return blur;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public void setCustomLayout(boolean customLayout) {
        this.customLayout = customLayout;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Writes six values: the int index, two strings, then transparent, local and blur as single
     * bytes. The Parcel constructor has to read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeByte((byte) (transparent ? 1 : 0));
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeByte((byte) (blur ? 1 : 0));
    }
}
