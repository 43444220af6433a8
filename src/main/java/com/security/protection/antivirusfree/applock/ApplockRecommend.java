package com.security.protection.antivirusfree.applock;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.adapter.AppAdapter;
import com.security.protection.antivirusfree.applock.model.ModelApp;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;
import unnamed.AppLockDb;
import unnamed.BaseActivity2;
import unnamed.InstalledApps;

/**
 * First step of the app lock: recommends the installed messaging, photo and system apps, each
 * ticked to lock it in AppLockDb, with the count of locked apps; the button goes on to the lock
 * setup.
 */
public class ApplockRecommend extends BaseActivity2 implements AppAdapter.OnSelectionChangedListener {
    @BindView(R.id.recycler_applock_recommend)
    public RecyclerView mRecycler;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.statusbar)
    public View statusbar;
    @BindView(R.id.count_app_check)
    public AntivirusTextView countApp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applock_recommend;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        ArrayList<ModelApp> apps = new ArrayList<>(InstalledApps.getInstance(this).getMessagingApps());
        apps.addAll(InstalledApps.getInstance(this).getSystemApps());
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(new AppAdapter(this, apps, this));
        onSelectionChanged(AppLockDb.getInstance(this).countApps());
    }

    @Override
    public void onSelectionChanged(int count) {
        countApp.setText(String.valueOf(count));
    }

    @OnClick(R.id.btn_proguard)
    public void startProguard() {
        setResult(RESULT_OK);
        finish();
    }
}
