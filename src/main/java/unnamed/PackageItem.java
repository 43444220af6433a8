/*
 * Base for items identified by package name: equality and hash use only that name, and toJson
 * writes it under "packageName".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageItem {
    private String packageName;

    public PackageItem(String packageName) {
        setPackageName(packageName);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object object) {
        // Because classes must match exactly, a subclass instance never equals a plain PackageItem
        // with the same name, and AppProblem inherits this check.
        if (object == null || object.getClass() != getClass()) {
            return false;
        }

        return packageName.equals(((PackageItem)object).packageName);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("packageName", packageName);
        return json;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
