/*
 * Gathers per-app cache sizes through getPackageSizeInfo reached by reflection, asks the system to
 * free cache space with freeStorageAndNotify, and kills background processes of a package. Size
 * answers arrive on stats callbacks after collectCacheSizes has returned; they fill the shared
 * cacheSizes list, and an AtomicInteger counts outstanding answers so onCollected is posted to the
 * main thread once, after the last. A second collection started before the first finishes clears
 * and fills the same list, so collections should run one at a time.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheCleaner {
    /**
     * Shared list filled by stats callbacks, which arrive after collectCacheSizes returns;
     * onCollected runs on the main thread once every package asked has answered.
     */
    public static List<CacheEntry> cacheSizes = Collections.synchronizedList(new ArrayList<CacheEntry>());

    public static void collectCacheSizes(Context context, final Runnable onCollected) {
        // Answers still owed, plus one held until every package has been asked.
        final AtomicInteger pending = new AtomicInteger(1);
        try {
            // Clearing at the start drops the previous run's entries; readers should wait for
            // onCollected before using the list.
            cacheSizes.clear();
            List<PackageInfo> packages = context.getPackageManager()
                    .getInstalledPackages(0);
            for (final PackageInfo packageInfo : packages) {
                try {
                    // The method is looked up per package; if it isn't found nothing has been
                    // counted yet, so no answer is owed for that package.
                    Method getPackageSizeInfo = context.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    try {
                        // Counted before the call so a callback arriving at once can't bring the
                        // total to zero while packages remain to be asked.
                        pending.incrementAndGet();
                        getPackageSizeInfo.invoke(context.getPackageManager(), packageInfo.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                                // Packages with no cache are left out of the list but still
                                // counted as answered.
                                if (stats.cacheSize != 0) {
                                    cacheSizes.add(new CacheEntry(packageInfo.packageName, stats.cacheSize));
                                }
                                collected(pending, onCollected);
                            }
                        });

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        // A call that throws will bring no callback, so its answer is counted here
                        // to keep zero reachable.
                        collected(pending, onCollected);
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        collected(pending, onCollected);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases the initial hold of one. Example: three packages raise the count to 4; three
        // callbacks and this call bring it to 0 in any order, and whichever decrement reaches 0
        // posts onCollected. If the package list can't be read, the count goes from 1 to 0 here
        // and onCollected runs with an empty list.
        collected(pending, onCollected);
    }

    /** Counts one answer; the last one runs onCollected on the main thread. */
    private static void collected(AtomicInteger pending, Runnable onCollected) {
        // Only the decrement that lands exactly on zero posts, so onCollected runs once per
        // collection.
        if (pending.decrementAndGet() == 0) {
            new Handler(Looper.getMainLooper()).post(onCollected);
        }
    }




    public static void killBackgroundApps(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The system ends only processes it treats as background; the caller needs the
        // KILL_BACKGROUND_PROCESSES permission.
        activityManager.killBackgroundProcesses(packageName);
    }


    public static void freeStorage(Context context) {
        // asks the system to free as much cache storage as possible
        PackageManager packageManager = context.getPackageManager();
        try {
            Method freeStorageAndNotify = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            try {
                // The observer is a StorageCallback, which ignores the result, so the caller never
                // learns how much was freed.
                freeStorageAndNotify.invoke(packageManager, Long.MAX_VALUE, new StorageCallback());

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            // Where the method doesn't exist nothing is freed and only a stack trace is printed.
            e.printStackTrace();
        }
    }
}
