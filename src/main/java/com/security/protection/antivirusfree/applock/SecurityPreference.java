/*
 * Hosts the lock settings fragment in its container and forwards results to it. initViews first
 * looks the fragment up in the container and only adds a new one when none is there, and
 * onActivityResult passes every request code on unchanged. It uses the platform fragment manager,
 * not the support one.
 */
package com.security.protection.antivirusfree.applock;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.security.myruangjian.protieoxi.R;

import unnamed.BaseLayoutActivity;
import unnamed.SecurityPreferenceFragment;

/**
 * The lock settings screen: hosts SecurityPreferenceFragment and hands it the results of the lock
 * screens it starts through this activity.
 */
public class SecurityPreference extends BaseLayoutActivity {
    public Toolbar mToolbar;
    public View statusbar;
    private SecurityPreferenceFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_preference;
    }

    @Override
    protected void initViews() {
        setupToolbar(mToolbar, R.string.password_manager);
        // After the activity is recreated the platform restores the fragment into the container,
        // so looking it up first keeps a second copy from being added.
        fragment = (SecurityPreferenceFragment) getFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new SecurityPreferenceFragment();
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on initViews having set fragment; no request code is filtered here.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
