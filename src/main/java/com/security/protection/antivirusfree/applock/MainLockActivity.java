package com.security.protection.antivirusfree.applock;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.security.myruangjian.protieoxi.R;

import butterknife.BindView;
import unnamed.AppLockFragment;
import unnamed.AppUtils;
import unnamed.BaseActivity2;
import unnamed.BooleanPrefs;
import unnamed.LockManager;
import unnamed.PatternLockActivity;
import unnamed.StringPrefs;

/**
 * The app lock's home: the list of apps to lock (AppLockFragment). The first visit recommends apps
 * (ApplockRecommend) and then sets the pattern or PIN; later visits ask for it first, unless this
 * session has already unlocked (skipLockScreen).
 */
public class MainLockActivity extends BaseActivity2 {
    /** True while the app lock's home has been unlocked; the lock screens clear it after a reset. */
    public static boolean skipLockScreen = false;

    private static final int REQUEST_RECOMMEND = 102;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.statusbar)
    public View statusbar;

    private AppLockFragment appLockFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_lock;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        appLockFragment = new AppLockFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, appLockFragment).commit();
        if (BooleanPrefs.getBoolean2(this, "key_wellcome", true)) {
            startActivityForResult(new Intent(this, ApplockRecommend.class), REQUEST_RECOMMEND);
        } else if (!skipLockScreen) {
            LockManager.showUnlock(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RECOMMEND:
                if (resultCode == RESULT_OK) {
                    LockManager.launchLockWithLevel(this,
                            Integer.parseInt(StringPrefs.getStringPref(this, "unlockType", "0")), true, -1);
                } else {
                    finish();
                }
                break;
            case 1000:
            case 1001:
                if (resultCode != RESULT_OK) {
                    finish();
                    break;
                }
                // first setup done: the pattern comes back to be stored, the PIN screen stored it
                if (requestCode == 1000) {
                    StringPrefs.putStringPref(this, "keyPassword", new String(data.getCharArrayExtra(PatternLockActivity.EXTRA_PATTERN)));
                }
                StringPrefs.putStringPref(this, "unlockType", requestCode == 1000 ? "0" : "1");
                BooleanPrefs.setBoolean(this, "key_wellcome", false);
                BooleanPrefs.setBoolean(this, "enableService", true);
                AppUtils.startLockService(this);
                skipLockScreen = true;
                startActivity(new Intent(this, ActivitySecurityQuestion.class));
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
                appLockFragment.refreshAfterResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        appLockFragment.handleBack();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            skipLockScreen = false;
        }
        super.onDestroy();
    }
}
