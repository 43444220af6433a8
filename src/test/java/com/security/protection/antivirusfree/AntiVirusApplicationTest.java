/*
 * Starts the application the manifest names under Robolectric and checks its wiring. It must be
 * the shared app context, it must carry the expected package name, and it must install a
 * CrashHandler as the default uncaught-exception handler. The test then checks that
 * PackageDatabase records a user package.
 */
package com.security.protection.antivirusfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Process;

import com.security.protection.antivirusfree.service.MonitorShieldService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

import unnamed.CrashHandler;
import unnamed.PackageDatabase;

@RunWith(RobolectricTestRunner.class)
public class AntiVirusApplicationTest {
    @Test
    public void manifestApplicationSetsUpDatabaseAndCrashHandler() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AntiVirusApplication);
        assertSame(app, AntiVirusApplication.getAppContext());
        assertEquals("com.security.protection.antivirusfree", app.getPackageName());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // a crash brings the monitor service back and ends the process
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));
        // Robolectric records service starts instead of running them, so the next started service
        // shows what the crash handler requested.
        assertEquals(MonitorShieldService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // ShadowProcess only records the kill, so the test JVM keeps running after the handler
        // ends the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        PackageDatabase.getInstance().addUserPackage("com.example.ignored");
        // The result is a one-element list, so the database held no user packages before this add.
        assertEquals(Collections.singletonList("com.example.ignored"), PackageDatabase.getInstance().getUserPackages());
    }
}
