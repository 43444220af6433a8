/*
 * About screen built on BaseLayoutActivity's layout-id and initViews hooks: it shows the installed
 * version name read from the package manager, and opens the rate dialog when the rate row is
 * tapped.
 */
package com.security.protection.antivirusfree.activity;

import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.security.myruangjian.protieoxi.R;

import unnamed.BaseLayoutActivity;
import unnamed.RateDialog;

/**
 * About screen: the installed version and a row that opens the rate dialog.
 */
public class AboutActivity extends BaseLayoutActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.app_version)
    public TextView mAppVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        setupToolbar(mToolbar, R.string.about);
        try {
            // Looks up this app's own package, so NameNotFoundException is not expected; if it
            // were thrown, the version text would keep whatever the layout sets.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mAppVersion.setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rate_us_layout)
    public void rateUs() {
        new RateDialog(this).show(false);
    }
}
