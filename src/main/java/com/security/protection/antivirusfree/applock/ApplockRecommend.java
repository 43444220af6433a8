package com.security.protection.antivirusfree.applock;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.adapter.AppAdapter;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import unnamed.AppLockDb;
import unnamed.BaseLayoutActivity;
import unnamed.InstalledApps;

/**
 * Recommends the installed messaging and social apps for locking: each row's box locks or
 * unlocks the app in AppLockDb, the counter shows how many apps are locked, and the button opens
 * the app lock's home.
 */
public class ApplockRecommend extends BaseLayoutActivity implements AppAdapter.OnSelectionChangedListener {
    public RecyclerView mRecycler;
    public Toolbar mToolbar;
    public View statusbar;
    public AntivirusTextView countApp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applock_recommend;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.tile_lock);
        }
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(new AppAdapter(this, InstalledApps.getInstance(this).getMessagingApps(), this));
        onSelectionChanged(AppLockDb.getInstance(this).countApps());
    }

    @Override
    public void onSelectionChanged(int count) {
        countApp.setText(String.valueOf(count));
    }

    public void startProguard() {
        openActivity(MainLockActivity.class);
        finish();
    }
}
