package com.security.protection.antivirusfree.applock.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Theme entry. Only some fields cross a Parcel, so a theme rebuilt from a Parcel lacks the rest.
 */
public  class ModelTheme implements Parcelable {

    private int index;
    private String title;
    private String subtitle;
    private String author;
    private Drawable preview;
    private int order;
    private boolean premium;
    private boolean applied;
    private boolean locked;
    private boolean downloaded;
    private long themeId;
    private boolean featured=false;
    private int sortIndex=-1;

    public long getThemeId() {
        return themeId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setPreview(Drawable preview) {
        this.preview = preview;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getIndex() {
        return index;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public Drawable getPreview() {
        return preview;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public String getAuthor() {
        return author;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }


    public ModelTheme(){

    }


    /**
     * Reads index, title, subtitle, premium, applied and downloaded in writeToParcel order. The
     * other fields keep their defaults: themeId 0, order 0, author and preview null, locked false,
     * featured false, sortIndex -1.
     */
    public ModelTheme(Parcel in) {
        index = in.readInt();
        title = in.readString();
        subtitle=in.readString();
        // Each flag is one byte, and any nonzero value means true.
        premium= in.readByte() != 0;
        applied= in.readByte() != 0;
        downloaded= in.readByte() != 0;
    }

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

    public boolean isPremium() {
        return premium;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isApplied() {
        return applied;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    // The theme code names the fields as below: name = title, package = subtitle, type = order,
    // local = applied, install time = themeId, online URL = author, transparent (a full-screen
    // wallpaper theme) = premium, blur = downloaded, custom layout = locked, online = featured.
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getPackageName() {
        return subtitle;
    }

    public void setPackageName(String packageName) {
        this.subtitle = packageName;
    }

    public void setType(int type) {
        this.order = type;
    }

    public boolean isLocal() {
        return applied;
    }

    public void setLocal(boolean local) {
        this.applied = local;
    }

    public void setInstallTime(long installTime) {
        this.themeId = installTime;
    }

    public String getOnlineUrl() {
        return author;
    }

    public boolean isTransparent() {
        return premium;
    }

    public void setTransparent(boolean transparent) {
        this.premium = transparent;
    }

    public boolean isFullScreen() {
        return premium;
    }

    public boolean isBlur() {
        return downloaded;
    }

    public void setBlur(boolean blur) {
        this.downloaded = blur;
    }

    public void setCustomLayout(boolean customLayout) {
        this.locked = customLayout;
    }

    public boolean isOnline() {
        return featured;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeByte((byte) (premium ? 1 : 0));
        dest.writeByte((byte) (applied ? 1 : 0));
        dest.writeByte((byte) (downloaded ? 1 : 0));
    }
}
