package com.security.protection.antivirusfree.applock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.security.myruangjian.protieoxi.R;

import unnamed.AppLockFragment;
import unnamed.AppUtils;
import unnamed.BaseLayoutActivity;
import unnamed.BooleanPrefs;
import unnamed.LockManager;
import unnamed.LockPatternScreen;
import unnamed.StringPrefs;

/**
 * The app lock's home: the list of apps to lock (AppLockFragment). The first visit sets up the
 * lock (pattern or PIN, by the stored unlock type); later visits ask for it first, unless it was
 * already given while this screen is open (skipLockScreen).
 */
public class MainLockActivity extends BaseLayoutActivity {
    public static boolean skipLockScreen = false;

    public Toolbar mToolbar;
    public View statusbar;
    private AppLockFragment appLockFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_lock;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.tile_lock);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        appLockFragment = (AppLockFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (appLockFragment == null) {
            appLockFragment = new AppLockFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, appLockFragment).commit();
        }
        int unlockType = Integer.parseInt(StringPrefs.getStringPref(this, "unlockType", "0"));
        if (BooleanPrefs.getBoolean(this, "key_wellcome", true)) {
            LockManager.launchLockWithLevel(this, unlockType, true, -1);
        } else if (!skipLockScreen) {
            LockManager.showUnlock(this);
        }
    }

    /** The first lock is set: the app lock is on from now on, and the service watches for it. */
    private void finishFirstSetup() {
        BooleanPrefs.setBoolean(this, "key_wellcome", false);
        BooleanPrefs.setBoolean(this, "enableService", true);
        AppUtils.startLockService(this);
        skipLockScreen = true;
        startActivity(new Intent(this, ActivitySecurityQuestion.class));
        // the service reads the app in front from usage stats once the user allows it; where that
        // settings screen is missing it reads /proc instead (key_not_found_access)
        if (!AppUtils.hasUsageStatsPermission(this)) {
            try {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } catch (ActivityNotFoundException e) {
                BooleanPrefs.setBoolean(this, "key_not_found_access", true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
            case 1001:
                if (resultCode != RESULT_OK) {
                    finish();
                    return;
                }
                if (requestCode == 1000) {
                    StringPrefs.putStringPref(this, "keyPassword",
                            new String(data.getCharArrayExtra(LockPatternScreen.EXTRA_PATTERN)));
                }
                StringPrefs.putStringPref(this, "unlockType", requestCode == 1000 ? "0" : "1");
                finishFirstSetup();
                break;
            case 1002:
            case 1003:
                if (resultCode == RESULT_OK) {
                    skipLockScreen = true;
                } else {
                    finish();
                }
                break;
            default:
                if (appLockFragment != null) {
                    appLockFragment.refreshAfterResult(requestCode, resultCode, data);
                }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (appLockFragment != null) {
            appLockFragment.handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            skipLockScreen = false;
        }
        super.onDestroy();
    }
}
