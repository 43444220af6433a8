package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CacheCleaner {
    /**
     * Shared list filled by stats callbacks, which can arrive after collectCacheSizes returns, so
     * it may still grow after that.
     */
    public static List<CacheEntry> cacheSizes = new ArrayList<CacheEntry>();

    public static void collectCacheSizes(Context context) {
        try {
            cacheSizes.clear();
            List<PackageInfo> packages = context.getPackageManager()
                    .getInstalledPackages(0);
            for (final PackageInfo packageInfo : packages) {
                try {
                    // getPackageSizeInfo is reached by reflection. If the lookup or call fails,
                    // that package is logged and skipped.
                    Method getPackageSizeInfo = context.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    try {
                        getPackageSizeInfo.invoke(context.getPackageManager(), packageInfo.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                                // Only packages with a non-zero cache size are recorded.
                                if (stats.cacheSize != 0) {
                                    cacheSizes.add(new CacheEntry(packageInfo.packageName, stats.cacheSize));
                                }
                            }
                        });

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public static void killBackgroundApps(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the package's background processes are killed.
        activityManager.killBackgroundProcesses(packageName);
    }


    public static void freeStorage(Context context) {
        // asks the system to free as much cache storage as possible
        StorageCallback storageCallback = new StorageCallback();
        PackageManager packageManager = context.getPackageManager();
        long time = Long.MAX_VALUE;
        try {
            // freeStorageAndNotify is reached by reflection. A missing or refused call is logged
            // and nothing else happens.
            Method freeStorageAndNotify = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            try {
                freeStorageAndNotify.invoke(packageManager, time, storageCallback);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
