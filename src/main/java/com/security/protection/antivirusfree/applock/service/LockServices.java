/*
 * Shows a full-screen pattern or password lock view as a TYPE_PHONE overlay window while the
 * service runs, and removes it in onDestroy. The static isRunning flag stops a second start from
 * stacking another overlay, and AppLockPlusService reads it at screen-off. The unlock type is read
 * once in onCreate. stopIfRunning and scheduleStop stop the service from outside, the latter after
 * an 800 ms delay.
 */
package com.security.protection.antivirusfree.applock.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.applock.model.ModelTheme;

import unnamed.LockPasswordScreen;
import unnamed.LockPatternScreen;
import unnamed.StringPrefs;
import unnamed.ThemeManager;
import unnamed.AppUtils;

public class LockServices extends Service {
    /**
     * Immersive sticky flags that hide the status and navigation bars; they are applied only under
     * the conditions checked after the view is added.
     */
    public static int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    public static String extraPasswordType = "extra_password_type";
    public static boolean isRunning = false;
    /**
     * Window flags for translucent status and navigation bars, which also report touches outside
     * the window.
     */
    public int windowFlags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    private WindowManager.LayoutParams layoutParams;
    private View lockView;
    private int unlockType;
    private WindowManager windowManager;

    public LockServices() {
    }

    /**
     * Uses the static flag so that no stop request is sent when no overlay is up.
     */
    public static void stopIfRunning(Context context) {
        if (isRunning) {
            context.stopService(new Intent(context, LockServices.class));
        }
    }

    /**
     * Posts to the main looper so the stop runs on the UI thread 800 ms later, holding the context
     * until then.
     */
    public static void scheduleStop(Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(new LockServices.DelayedStopTask(context), 800L);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.windowManager = ((WindowManager) getSystemService("window"));

        // Default "0" selects the pattern screen and 1 the password screen. A non-numeric stored
        // value makes parseInt throw.
        this.unlockType = Integer.parseInt(StringPrefs.getStringPref(getApplicationContext(), "unlockType", "0"));

        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, this.windowFlags,
                PixelFormat.UNKNOWN);
        this.layoutParams.windowAnimations = R.style.Fade;
    }

    public void onDestroy() {
        System.out.println("=====> lock service destroy");
        try {
            if (this.lockView != null) {

                this.windowManager.removeView(this.lockView);
                this.lockView = null;
                this.windowManager = null;
            }

            isRunning = false;
        } catch (Exception mE) {
            mE.printStackTrace();
        }

        super.onDestroy();
    }

    @SuppressLint({"NewApi"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a start that carries extras, while no overlay is up, builds a view. Repeated starts
        // and sticky restarts with a null intent skip straight to the superclass.
        if ((!isRunning) && (intent != null) && (intent.getExtras() != null)) {
            isRunning = true;
            if (this.unlockType == 1) {
                setTheme(R.style.AppThemeHome);
                this.lockView = new LockPasswordScreen(this, null, ThemeManager.getInstance(getApplicationContext()).getSelectedTheme(1), intent, -1);
            } else if (this.unlockType == 0) {
                ModelTheme mTheme = ThemeManager.getInstance(getApplicationContext()).getSelectedTheme(0);
                // A local theme is applied by its package name plus theme name; any other theme
                // uses the normal pattern style. A null theme changes no style but is still passed
                // to the screen.
                if (mTheme != null) {
                    if (mTheme.isLocal()) {
                        LockPatternScreen.applyTheme(null, this, mTheme.getPackageName() + mTheme.getName());
                    } else {
                        setTheme(R.style.PatternStyleNormal);
                    }
                }
                this.lockView = new LockPatternScreen(this, null, mTheme, intent, -1);
            }
            this.windowManager.addView(this.lockView, this.layoutParams);
            // Immersive mode is used only on KitKat or later, when a navigation bar height is
            // known and the app has not turned it off.
            if ((AppUtils.isKitKatOrLater(getApplicationContext())) && (AntiVirusApplication.getNavigationBarHeight(getApplicationContext()) != -1) && (!AntiVirusApplication.immersiveModeDisabled)) {
                this.lockView.setSystemUiVisibility(systemUiFlags);
            }
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds the context until run so that the stop can be issued later from the main looper.
     */
    static class DelayedStopTask
            implements Runnable {
        private final Context context;

        DelayedStopTask(Context context) {
            this.context = context;
        }

        public void run() {
            LockServices.stopIfRunning(this.context);
        }
    }
}
