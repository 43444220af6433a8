/*
 * Records one package's detected problems: its activities, its permissions and whether it is
 * marked as installed from Google Play. It also converts them to and from JSON. ProblemStore.load
 * gets an instance from ProblemFactory with an empty package name and then calls fromJson to fill
 * it. toJson writes the same keys back and adds a "type" of "app", so the factory picks this class
 * again on the next load. Activities and permissions are kept in hash sets, so entries that share
 * a name collapse into one.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppProblem extends PackageItem implements Problem {

    /**
     * PackageEntry and PermissionItem compare only by name, so adding a second entry with an
     * existing name is ignored; for permissions the first danger level seen is the one kept.
     */
    private Set<PackageEntry> activities = new HashSet<>();
    private Set<PermissionItem> permissions = new HashSet<>();
    /**
     * Defaults to false, so hasProblems reports true until fromJson or setGplayInstalled sets it.
     */
    private boolean gplayInstalled = false;

    public AppProblem(String packageName) {
        super(packageName);
    }

    public void addActivity(PackageEntry activity) {
        activities.add(activity);
    }

    public void addPermission(PermissionItem permission) {
        permissions.add(permission);
    }

    @Override
    public ProblemType getProblemType() {
        return ProblemType.AppProblem;
    }

    /**
     * A missing "activities" key or a malformed element throws JSONException, which is caught
     * here; elements added before the failure stay in the set.
     */
    private void parseActivities(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("activities");

            for (int i = 0; i < array.length(); ++i) {
                addActivity(new PackageEntry(array.getJSONObject(i).getString("packageName")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parsePermissions(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("permissions");

            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.getJSONObject(i);
                addPermission(new PermissionItem(obj.getString("permissionName"), obj.getInt("dangerous")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If "packageName" or "gplayinstalled" is missing, the exception skips both parse calls. The
     * parse methods catch their own errors, so a bad activities array does not stop permissions
     * from being read.
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        try {
            setPackageName(jsonObject.getString("packageName"));
            setGplayInstalled(jsonObject.getBoolean("gplayinstalled"));

            parseActivities(jsonObject);
            parsePermissions(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGplayInstalled(boolean gplayInstalled) {
        this.gplayInstalled = gplayInstalled;
    }

    @Override
    public boolean isInstalled(Context context) {
        return ProblemChecker.isPackageInstalled(context, getPackageName());
    }

    public Set<PackageEntry> getActivities() {
        return activities;
    }

    /**
     * Returns a new list each call, so changing it does not touch the set; the order follows
     * HashSet iteration.
     */
    public List<PermissionItem> getPermissions() {
        return new ArrayList<>(permissions);
    }

    public boolean isGplayInstalled() {
        return gplayInstalled;
    }

    /**
     * True when the app is not marked as from Google Play, or when it has at least one activity or
     * permission. Example: gplayinstalled true with empty sets gives false.
     */
    public boolean hasProblems() {
        return  !isGplayInstalled() || getActivities().size() > 0 || getPermissions().size() > 0;
    }

    @Override
    public boolean hasDangerousPermission() {
        for (PermissionItem permission : permissions) {
            // a danger level of 1 marks a dangerous permission
            if (permission.getDangerLevel() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "app");
        jsonObject.put("packageName", getPackageName());
        jsonObject.put("gplayinstalled", isGplayInstalled());

        JSONArray activitiesArray = new JSONArray();
        for (PackageEntry activity : activities) {
            JSONObject obj = new JSONObject();
            obj.put("packageName", activity.getPackageName());
            activitiesArray.put(obj);
        }

        jsonObject.put("activities", activitiesArray);

        JSONArray permissionsArray = new JSONArray();
        for (PermissionItem permission : permissions) {
            JSONObject obj = new JSONObject();
            obj.put("permissionName", permission.getPermissionName());
            obj.put("dangerous", permission.getDangerLevel());
            permissionsArray.put(obj);
        }

        jsonObject.put("permissions", permissionsArray);

        return jsonObject;
    }
}
