package com.security.protection.antivirusfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        PackageDatabase.getInstance().addUserPackage("com.example.ignored");
        assertEquals(Collections.singletonList("com.example.ignored"), PackageDatabase.getInstance().getUserPackages());
    }
}
