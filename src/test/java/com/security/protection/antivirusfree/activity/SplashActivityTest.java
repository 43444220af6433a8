/*
 * Checks SplashActivity on a fresh install and on a later run. On first run the policy link and
 * start button are shown; start saves the agreement and opens MainActivity. With the agreement
 * already saved, the splash hides start and moves to MainActivity by itself after a delay. Each
 * test clears preferences and sets up FirebaseInitProvider first.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;
import com.security.myruangjian.protieoxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        Prefs.getInstance(app).getPreferences().edit().clear().commit();
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // the host starts it before the app
    }

    @Test
    public void firstRunShowsPolicyAndStartAndStartOpensHomeWithItsBanner() {
        // The launcher entry in the manifest must resolve to SplashActivity, and the test starts
        // the screen from that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.mPolicy.getVisibility());
        assertEquals(View.VISIBLE, splash.mStart.getVisibility());

        splash.mPolicy.performClick();
        // The policy link opens the policy screen; the agreement is checked only after the start
        // button.
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.findViewById(R.id.bt_start).performClick();
        // Idling runs any work the start click posted before the saved flag and the started intent
        // are read.
        shadowOf(splash.getMainLooper()).idle();
        assertTrue(Prefs.getInstance(app).isAgreePolicy());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the intent the splash started; on a fresh install it shows the
        // safe-system title with the not-safe subtitle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(app.getString(R.string.main_safe_system), main.textMessageTitle.getText().toString());
        assertEquals(app.getString(R.string.main_not_safe_sub), main.textMessageSubTitle.getText().toString());
    }

    @Test
    public void laterRunGoesToHomeByItself() {
        Prefs.getInstance(app).setAgreePolicy(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start button is hidden once the policy has been agreed.
        assertEquals(View.GONE, splash.mStart.getVisibility());

        // Advances the main looper by 2 s so the splash's delayed move to home runs without real
        // waiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
