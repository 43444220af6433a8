/*
 * Opens the privacy policy screen twice. With the default network it loads the bundled asset page,
 * shows the progress bar and hides the no-internet text. With no active network it shows that text
 * and hides the web view.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    @Test
    public void shippedPageLoadsOnlineAndNoInternetTextShowsOffline() {
        PrivacyPolicyActivity online = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(online.mWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, online.circularProgressBar.getVisibility());
        assertEquals(View.GONE, online.textView.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how ConnectivityManager reports no connection. Only
        // activities built after this line see it.
        shadowOf(cm).setActiveNetworkInfo(null);
        PrivacyPolicyActivity offline = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.textView.getVisibility());
        assertEquals(View.GONE, offline.mWebView.getVisibility());
    }
}
