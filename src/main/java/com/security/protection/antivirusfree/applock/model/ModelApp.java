/*
 * Holds one app's display data (name, package, icon, summary) together with its ApplicationInfo
 * and ResolveInfo, which AppAdapter hands to the icon loader when no icon has been set.
 */
package com.security.protection.antivirusfree.applock.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class  ModelApp implements Parcelable{
    /**
     * When null, AppAdapter fetches the icon by package name instead of using this drawable.
     */
    public Drawable icon;
    public boolean selected;
    public long lastModified;
    /**
     * AppAdapter takes lock state from AppLockDb and does not read this flag.
     */
    private boolean locked;
    /**
     * Null or empty makes AppAdapter hide the summary line.
     */
    private String summary;
    private android.content.pm.ApplicationInfo applicationInfo;
    private ResolveInfo resolveInfo;
    /**
     * The key AppAdapter uses to query and remove this app in AppLockDb.
     */
    public String packageName;
    public String name;

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getSummary() {
        return summary;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ModelApp(){

    }

    /**
     * No file descriptors are held, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
