package com.security.protection.antivirusfree.applock;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.security.myruangjian.protieoxi.R;

import butterknife.BindView;
import unnamed.BaseActivity2;
import unnamed.SecurityPreferenceFragment;

/**
 * The lock settings screen: hosts SecurityPreferenceFragment and hands it the results of the lock
 * screens it starts through this activity.
 */
public class SecurityPreference extends BaseActivity2 {
    @BindView(R.id.statusbar)
    public View statusbar;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    private SecurityPreferenceFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_preference;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragment = new SecurityPreferenceFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
