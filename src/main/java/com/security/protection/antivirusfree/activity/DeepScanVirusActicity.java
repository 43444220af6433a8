/*
 * Runs two jobs at once and waits for both. A background thread walks external storage
 * recursively, counting files and recording the latest path. At the same time, the bound shield
 * service scans apps on its own thread and reports through onScanFinished. The fields shared by
 * those threads and the UI are volatile. A ticker on the application's main handler refreshes the
 * path and count every 100 ms; once the file walk is done and threats is set, it passes the app
 * problems and the file count to RemoveVirus and finishes. onDestroy stops the ticker, the
 * animation and the service link.
 */
package com.security.protection.antivirusfree.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.service.MonitorShieldService;
import com.security.protection.antivirusfree.view.DeepScanningView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.BaseLayoutActivity;
import unnamed.Problem;
import unnamed.ProblemFilter;

/**
 * Deep scan: the shield service checks the installed apps while the files on external storage
 * are counted; then RemoveVirus shows the threats and the file count.
 */
public class DeepScanVirusActicity extends BaseLayoutActivity implements MonitorShieldService.ScanListener {
    /**
     * Interval, in milliseconds, between ticker refreshes.
     */
    private static final long TICK_MILLIS = 100L;

    private DeepScanningView scanningView;
    private TextView fileText;
    private TextView counterText;

    private MonitorShieldService shieldService;
    private boolean bound;

    /**
     * Written only by the counting thread and read by the ticker; volatile makes each update
     * visible to the main thread.
     */
    private volatile int fileCount;
    private volatile String currentFile = "";
    private volatile boolean filesDone;
    /**
     * The app problems found; null until the service's scan has finished.
     */
    private volatile ArrayList<Problem> threats;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
            shieldService = ((MonitorShieldService.ServiceBinder) service).getService();
            shieldService.addScanListener(DeepScanVirusActicity.this);
            // startScan runs off the main thread so a long scan does not block the UI; the null
            // check covers a disconnect before the thread runs.
            new Thread() {
                @Override
                public void run() {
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

    /**
     * Shows the file being counted; opens the result once both scans are done.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once the activity is closing, so no further ticks are posted.
            if (isFinishing()) {
                return;
            }
            fileText.setText(currentFile);
            counterText.setText(getString(R.string.deep_scan_counter, fileCount));
            // Example: if the files are all counted but the service is still scanning, threats is
            // null and the ticker reposts itself every 100 ms until onScanFinished sets it.
            if (filesDone && threats != null) {
                scanningView.stopScan();
                Bundle bundle = AppManagerActivity.bundle(threats);
                // RemoveVirus reads the count under EXTRA_FILE_COUNT from the same bundle that
                // carries the problems.
                bundle.putInt(RemoveVirus.EXTRA_FILE_COUNT, fileCount);
                openActivity(RemoveVirus.class, bundle);
                finish();
            } else {
                AntiVirusApplication.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ac_deep_scan;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        scanningView = (DeepScanningView) findViewById(R.id.deep_scan_view);
        fileText = (TextView) findViewById(R.id.deep_scan_file);
        counterText = (TextView) findViewById(R.id.deep_scan_counter);

        setupToolbar(toolbar, R.string.deep_scan_title);
        scanningView.startScan();

        new Thread() {
            @Override
            public void run() {
                // The walk can take long, so it has its own thread; filesDone is set only after
                // countFiles returns from the top directory.
                countFiles(Environment.getExternalStorageDirectory());
                filesDone = true;
            }
        }.start();
        bindService(new Intent(this, MonitorShieldService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // Starts the polling loop that watches both jobs.
        AntiVirusApplication.postDelayed(ticker, TICK_MILLIS);
    }

    private void countFiles(File directory) {
        File[] files = directory.listFiles();
        // listFiles gives null for unreadable directories, which are skipped. Checking isFinishing
        // here lets the walk stop early, at the next directory, once the screen closes.
        if (files == null || isFinishing()) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                countFiles(file);
            } else {
                currentFile = file.getPath();
                // Only plain files are counted; a directory adds nothing itself but is walked
                // instead.
                fileCount++;
            }
        }
    }

    /**
     * Single findings are ignored; this screen waits for the full set.
     */
    @Override
    public void onIssueFound(Problem problem) {
    }

    @Override
    public void onScanFinished(List<PackageInfo> packageInfos, Set<Problem> problems) {
        ArrayList<Problem> appProblems = new ArrayList<>();
        // The list passed on must hold only AppProblem entries, because RemoveVirus casts every
        // one of them.
        ProblemFilter.filterAppProblems(problems, appProblems);
        // Assigned last, to a volatile field, so the ticker sees the filled list as soon as it
        // sees a non-null value.
        threats = appProblems;
    }

    @Override
    protected void onDestroy() {
        // The ticker is removed first so it cannot touch the views after destruction.
        AntiVirusApplication.removeCallbacks(ticker);
        scanningView.stopScan();
        if (bound && shieldService != null) {
            shieldService.removeScanListener(this);
            unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroy();
    }
}
