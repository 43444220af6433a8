/*
 * Holds one installed app's display data: an id and package name fixed at construction, plus an
 * icon, label, size and checked flag that are filled in or toggled later through setters.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    private String label, packageName;
    private long size;
    private boolean checked;
    private int id;
    /**
     * Only id and package name are set here; icon and label stay null, size stays zero and checked
     * stays false until their setters run.
     */
    public AppInfo(int id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }
    public Drawable getIcon() {
        return icon;
    }
    public void setSize(long size) {
        this.size = size;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public long getSize() {
        return size;
    }
    public String getPackageName() {
        return packageName;
    }
    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
