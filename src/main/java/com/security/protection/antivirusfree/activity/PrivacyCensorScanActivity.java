/*
 * Binds the shield service, starts its app scan on a new thread and listens for the result while
 * the scanning animation plays. When onScanFinished arrives, the work moves to the main thread.
 * There, showApp walks the scanned package list one entry per step, showing each app's label and a
 * counter, with each step scheduled through the application's shared handler. After the last entry
 * it opens AppManagerActivity with every problem found and finishes. onDestroy removes the
 * listener and unbinds.
 */
package com.security.protection.antivirusfree.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.service.MonitorShieldService;
import com.security.protection.antivirusfree.view.DeepScanningView;

import java.util.List;
import java.util.Set;

import unnamed.BaseLayoutActivity;
import unnamed.IconHelper;
import unnamed.Problem;

/**
 * App privacy scan: the shield service checks the installed apps while DeepScanningView runs;
 * the apps are then named one by one with a counter, and the problems found are listed in
 * AppManagerActivity.
 */
public class PrivacyCensorScanActivity extends BaseLayoutActivity implements MonitorShieldService.ScanListener {
    /**
     * Time each app name stays on screen.
     */
    private static final long STEP_MILLIS = 120L;

    public Toolbar mToolbar;
    public DeepScanningView mDeepScanningView;
    public TextView mScanApp;
    public TextView mScanAppCount;

    private MonitorShieldService shieldService;
    private boolean bound;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
            shieldService = ((MonitorShieldService.ServiceBinder) service).getService();
            shieldService.addScanListener(PrivacyCensorScanActivity.this);
            new Thread() {
                @Override
                public void run() {
                    // Guards against a disconnect between binding and the thread starting.
                    if (shieldService != null) {
                        shieldService.startScan();
                    }
                }
            }.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
            shieldService = null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ac_privacy_scan;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(mToolbar, R.string.privacy_scan_title);
        mScanApp.setText(R.string.scanning_for_privacy);
        mDeepScanningView.startScan();
        bindService(new Intent(this, MonitorShieldService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Single findings are ignored; only the finished set is used.
     */
    @Override
    public void onIssueFound(Problem problem) {
    }

    /**
     * Called on the scan thread; the apps are shown on the main thread.
     */
    @Override
    public void onScanFinished(final List<PackageInfo> packageInfos, final Set<Problem> problems) {
        // Views may only be changed on the main thread, so the walk starts there at index 0.
        AntiVirusApplication.post(new Runnable() {
            @Override
            public void run() {
                showApp(packageInfos, 0, problems);
            }
        });
    }

    private void showApp(final List<PackageInfo> packageInfos, final int index, final Set<Problem> problems) {
        // Steps already posted still arrive after the screen closes, so each one checks
        // isFinishing first and ends the chain.
        if (isFinishing() || mScanApp == null) {
            return;
        }
        // Example: with 3 apps, indexes 0, 1 and 2 show the counter with 1, 2 and 3 out of 3, and
        // index 3 opens the list; an empty package list opens it at once.
        if (index >= packageInfos.size()) {
            mDeepScanningView.stopScan();
            // Passes the whole set, app and system problems alike, so the list shows both kinds.
            openActivity(AppManagerActivity.class, AppManagerActivity.bundle(problems));
            finish();
            return;
        }
        mScanApp.setText(IconHelper.getAppLabel(packageInfos.get(index).packageName));
        // index + 1 makes the counter start at 1.
        mScanAppCount.setText(getString(R.string.privacy_scan_counter, index + 1, packageInfos.size()));
        AntiVirusApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                showApp(packageInfos, index + 1, problems);
            }
        }, STEP_MILLIS);
    }

    @Override
    protected void onDestroy() {
        mDeepScanningView.stopScan();
        if (bound && shieldService != null) {
            shieldService.removeScanListener(this);
            unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroy();
    }
}
