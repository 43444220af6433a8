/*
 * Wraps a package name; equals and hashCode both use only that name, so hash sets keep one entry
 * per name.
 */
package unnamed;

public class PackageEntry {
    private String packageName;

    public PackageEntry(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object object) {
        return object == null ? false : packageName.equals(((PackageEntry)object).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
