/*
 * Observer handed to freeStorageAndNotify; it ignores both the package name and the success flag.
 */
package unnamed;

import android.content.pm.IPackageDataObserver;

class StorageCallback extends IPackageDataObserver.Stub {
    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
    }
}
