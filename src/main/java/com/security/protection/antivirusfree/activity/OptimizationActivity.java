/*
 * Shows the optimization screen in one of two modes. If preferences say the device was recently
 * scanned or is marked safe, it only plays BootView's completion animation. Otherwise it binds
 * MonitorShieldService and, once connected, fills the issue list from the service, CacheCleaner
 * and the intent extras "scan", "junk" and "privacy": a junk item, a virus item when the service
 * holds threats, and a privacy item. The floating button (reslove) frees storage, passes checked
 * apps to killBackgroundApps, runs the history and clipboard cleaners that are enabled and records
 * the scan time, then swaps the list for BootView's result. The serviceBound flag decides whether
 * onStop or onDestroy must unbind.
 */
package com.security.protection.antivirusfree.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.service.MonitorShieldService;
import com.security.protection.antivirusfree.view.BootView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AnimationEndListener;
import unnamed.AppInfo;
import unnamed.ArrowAnimator;
import unnamed.BaseLayoutActivity;
import unnamed.BrowserHistoryCleaner;
import unnamed.CacheCleaner;
import unnamed.CacheEntry;
import unnamed.ListAdapterDecorator;
import unnamed.Prefs;
import unnamed.ProblemChecker;
import unnamed.ScanItemAdapter;
import unnamed.ScanItemAdapter.ScanItem;
import unnamed.SearchHistoryCleaner;

public class OptimizationActivity extends BaseLayoutActivity {
    @BindView(com.security.myruangjian.protieoxi.R.id.topheader)
    public View mLauyoutInfoIssuesTopHeader;
    @BindView(com.security.myruangjian.protieoxi.R.id.issues)
    public ListView mListViewIssues;
    @BindView(com.security.myruangjian.protieoxi.R.id.boot_view)
    public BootView mBootView;
    @BindView(com.security.myruangjian.protieoxi.R.id.info_issues)
    public View mLauyoutInfoIssues;
    @BindView(com.security.myruangjian.protieoxi.R.id.info_issues_header)
    public View mLauyoutInfoIssuesHeader;
    @BindView(com.security.myruangjian.protieoxi.R.id.tv_num_of_issues)
    public TextView mTextNumIssues;
    @BindView(com.security.myruangjian.protieoxi.R.id.toolbar)
    public Toolbar mToolbar;
    /**
     * Set on connection and nulled on disconnect; loadIssues and its helpers dereference it, so
     * they are called only from onServiceConnected.
     */
    private MonitorShieldService shieldService;
    private ScanItemAdapter issuesAdapter;
    private Prefs prefs;
    /**
     * Rebuilt by loadIssues: cleared, then filled in display order (junk, virus, privacy) before
     * the adapter receives everything in one addAll.
     */
    private List<ScanItem> issues=new ArrayList<>();
    private Random random;
    private boolean serviceBound = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_optimization;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.optimization_header_title));
        }

        random = new Random();
        prefs = Prefs.getInstance(this);
        // Equivalent to recentlyScanned() || isSafe(). MainActivity.scan opens this screen exactly
        // when that holds, so a launch from the home button normally shows the boot view and does
        // not bind the service.
        if (!(!prefs.recentlyScanned() && !prefs.isSafe())) {
            showBootView();
        }else {
            // serviceBound starts from bindService's result, before any connection arrives.
            serviceBound = bindService(new Intent(this, MonitorShieldService.class), serviceConnection, BIND_AUTO_CREATE);
            issuesAdapter = new ScanItemAdapter(this);
            // The ListView receives the wrapper, not issuesAdapter, while items are still added to
            // issuesAdapter itself.
            ListAdapterDecorator wrapperAdapter = new ListAdapterDecorator(issuesAdapter);
            wrapperAdapter.setListView(mListViewIssues);
            mListViewIssues.setAdapter(wrapperAdapter);
        }
    }

    /**
     * Hides both issue panels and shows BootView; reslove performs the same swap before calling
     * showResult.
     */
    private void showBootView() {
        mLauyoutInfoIssuesTopHeader.setBackgroundColor(getResources().getColor(
                R.color.colorPrimary));
        mLauyoutInfoIssues.setVisibility(View.GONE);
        mLauyoutInfoIssuesHeader.setVisibility(View.GONE);
        mBootView.setVisibility(View.VISIBLE);

        mBootView.playCompleteAnimation();
    }

    /**
     * serviceBound tracks the binding: onStop unbinds a connected service, onDestroy any binding
     * still held.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            shieldService = ((MonitorShieldService.ServiceBinder) service).getService();

            loadIssues();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            shieldService = null;
        }
    };

    private void loadIssues() {
        issues.clear();
        // The header count comes from the "scan" extra, the same value the virus item uses as its
        // title count.
        mTextNumIssues.setText(getString(R.string.optimization_header_subtitle, getIntent().getStringExtra("scan")));
        // Without extras, no item is built and the list stays empty.
        if (getIntent() == null || getIntent().getExtras() == null) return;

        addJunkIssue();
    }

    private void addVirusIssue() {
        // No virus item is added when the service's menace store is empty; when one is added, its
        // subtitle count is ProblemChecker.problemCount, not the store size.
        if (shieldService.getMenaceStore().size() == 0) return;

        ScanItem item =new ScanItem();
        item.iconRes = R.drawable.optimize_page_warning_virus;
        item.titleCount = getIntent().getStringExtra("scan");
        item.title = getString(R.string.application);
        item.subtitle = getString(R.string.scan_problem);
        item.subtitleCount = String.valueOf(ProblemChecker.problemCount);
        issues.add(item);
    }
    private void addJunkIssue() {
        List<AppInfo> appList = shieldService.getAppInfos();
        // appCount counts the service's AppInfo entries and becomes the junk item's subtitle
        // count.
        int appCount = 0;
        if (appList.size() == 0) {
            appCount = 0;
        } else {
            int ramClean = 0;
            for (AppInfo info : appList) {
                ramClean += info.getSize() / 1024;
                appCount++;
            }
        }

        if (appCount == 0) appCount = random.nextInt(20);

        long cacheClean = 0;
        for (CacheEntry entry : CacheCleaner.cacheSizes) cacheClean += entry.getSize();

        ScanItem item =new ScanItem();
        item.iconRes = R.drawable.optimize_page_junk;
        item.titleCount = getIntent().getStringExtra("junk");
        item.title = getString(R.string.scanning_freeable_memory);
        item.subtitle = getString(R.string.app_scaned);
        item.subtitleCount = String.valueOf(appCount);
        issues.add(item);
        // The virus and privacy items are appended after the junk item and before addAll, so
        // moving addAll earlier would leave them off the screen.
        addVirusIssue();
        addPrivacyIssue();
        issuesAdapter.addAll(issues);
    }

    private void addPrivacyIssue() {
        String privacy = getIntent().getStringExtra("privacy");

        ScanItem item =new ScanItem();
        item.iconRes = R.drawable.optimize_page_private;
        item.titleCount = privacy;
        item.title = getString(R.string.text_optimization_flow);
        // The "privacy" extra must hold a decimal integer: "3" selects the warning subtitle, while
        // "0" or a negative value selects the safe one.
        if (Integer.parseInt(privacy) > 0) {
            item.subtitle = getString(R.string.text_optimization_private);
        }else {
            item.subtitle = getString(R.string.text_optimization_private_safe);
        }
        item.subtitleCount = "";

        issues.add(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        // The toolbar's up arrow closes this screen; other items get the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @OnClick(com.security.myruangjian.protieoxi.R.id.fab)
    public void reslove() {
        try {
            // Toggles the request that MainActivity.onResume reads: with no "reslove_rate" entry
            // the rate dialog is requested, otherwise the request is cleared.
            if (prefs.getPreferences().contains("reslove_rate")) {
                prefs.setResolveRate(false);
            }else {
                prefs.setResolveRate(true);
            }

            CacheCleaner.freeStorage(this);

            // Emptied so the cache count that MainActivity.showStatus reads starts from zero until
            // CacheCleaner collects sizes again.
            CacheCleaner.cacheSizes.clear();

            // If the service is not connected, shieldService is null and no app is killed.
            List<AppInfo> list = this.shieldService != null ? this.shieldService.getAppInfos() : new ArrayList<AppInfo>();
            for (AppInfo app : list) {
                if (app.isChecked()) {
                    CacheCleaner.killBackgroundApps(this, app.getPackageName());
                }
            }

            // Each history cleaner is started only if its preference is on, runs on its own
            // thread, and is not awaited before the result shows.
            if (prefs.isSearchBrowserHistory()) {
                new Thread(new SearchHistoryCleaner(this)).start();
            }

            if (prefs.isBrowserHistory()) {
                new Thread(new BrowserHistoryCleaner(this)).start();
            }

            if (prefs.isClipboardWatch()) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard is replaced with an empty plain-text clip rather than read.
                ClipData clip = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(clip);
            }

            list.clear();

            prefs.setLastScan(System.currentTimeMillis());
            // Clearing the first-app flag means MainActivity.showStatus no longer forces the
            // dangerous look on its next run.
            if(prefs.isFirstApp()){
                prefs.setFirstApp(false);
            }

            // After 200 ms the list animates out over 200 ms; only when that animation ends are
            // the panels hidden and BootView shown with showResult(0).
            mListViewIssues.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrowAnimator.animateOut(OptimizationActivity.this, mListViewIssues, 200, new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mLauyoutInfoIssuesTopHeader.setBackgroundColor(getResources().getColor(
                                    R.color.colorPrimary));
                            mLauyoutInfoIssues.setVisibility(View.GONE);
                            mLauyoutInfoIssuesHeader.setVisibility(View.GONE);
                            mBootView.setVisibility(View.VISIBLE);

                            mBootView.showResult(0);
                        }
                    });
                }
            }, 200);
        } catch (Exception ex) {
            // Any exception skips the remaining steps, including the result animation, and is only
            // logged.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // shieldService is checked because onServiceDisconnected nulls it.
        if (serviceBound && shieldService != null) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A binding that never connected, or lost its connection, is released here.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
}
