/*
 * Process-wide entry point and helpers. onCreate stores the instance that getAppContext returns,
 * then sets up the package database, the crash handler and the saved language. Before onCreate
 * runs, getAppContext returns null. The static post, postDelayed and removeCallbacks methods share
 * one handler bound to the main looper, so background threads can hand work to the UI thread. The
 * other members are stateless lookups: a running-service check, debug logging and system bar sizes
 * read from platform dimension resources.
 */
package com.security.protection.antivirusfree;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import unnamed.CrashHandler;
import unnamed.LanguageHelper;
import unnamed.PackageDatabase;

/**
 * The application: holds the app context and one main-thread handler for the whole process.
 */
public class AntiVirusApplication extends Application {
    /**
     * Static, non-final switches that any class can change; each starts as false when the process
     * starts.
     */
    public static boolean immersiveModeDisabled = false;
    public static boolean serviceLockDisabled = false;
    public static boolean skipOptimizeNotice = false;

    private static AntiVirusApplication instance;
    /**
     * Created when the class loads and tied to the main looper, so a runnable posted from any
     * thread runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup calls below, so getAppContext returns this instance from here on.
        instance = this;
        PackageDatabase.init(this);
        // Replaces the process-wide default, which catches uncaught exceptions on every thread
        // that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, true));
        LanguageHelper.applySaved(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every service the system will report, and the match is by
        // fully qualified class name only.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void log(String message) {
        Log.d("AntiVirus", message);
    }

    /**
     * The navigation bar's height in pixels, or -1 when the system gives none.
     */
    public static int getNavigationBarHeight(Context context) {
        return dimensionPixelSize(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        // Clamped at 0, so a missing resource (-1 from dimensionPixelSize) reads as no status bar.
        return Math.max(0, dimensionPixelSize(context, "status_bar_height"));
    }

    private static int dimensionPixelSize(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, which becomes -1 here.
        return id > 0 ? resources.getDimensionPixelSize(id) : -1;
    }
}
