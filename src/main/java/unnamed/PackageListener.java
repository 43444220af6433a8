package unnamed;

import android.content.Intent;

/**
 * Hears the package broadcasts PackageBroadcastReceiver forwards.
 */
public interface PackageListener {
    void onPackageAdded(Intent intent);

    void onPackageRemoved(Intent intent);
}
