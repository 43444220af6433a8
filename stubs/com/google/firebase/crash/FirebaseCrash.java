// Stand-in for Firebase Crash Reporting (not served): reports are only logged.
// a(Throwable) is the stand-in's own second name for report.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    public static void report(Throwable throwable) {
        Log.w("FirebaseCrash", "report", throwable);
    }

    public static void a(Throwable throwable) {
        report(throwable);
    }
}
