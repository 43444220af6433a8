package com.security.protection.antivirusfree.activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.security.protection.antivirusfree.AntiVirusApplication;

/**
 * Screen events by name, sent to the analytics service with no parameters.
 */
public class Analytics {
    public static void logEvent(String name) {
        FirebaseAnalytics.getInstance(AntiVirusApplication.getAppContext()).logEvent(name, null);
    }
}
