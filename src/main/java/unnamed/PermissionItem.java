/*
 * One permission name with its danger level; equality and hash use only the name, so a hash set
 * keeps the first level seen for a given name.
 */
package unnamed;

public class PermissionItem {
    private String permissionName;
    private int dangerLevel;

    public PermissionItem(String permissionName, int dangerLevel) {
        this.permissionName = permissionName;
        this.dangerLevel = dangerLevel;
    }

    public int getDangerLevel() {
        return dangerLevel;
    }

    public String getPermissionName() {
        return permissionName;
    }

    @Override
    public boolean equals(Object object) {
        return object == null ? false : permissionName.equals(((PermissionItem)object).permissionName);
    }

    @Override
    public int hashCode() {
        return permissionName.hashCode();
    }
}
