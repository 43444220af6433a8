/*
 * Settings screen: onCreate loads each toggle from Prefs and registers the activity as the shared
 * change listener, and onCheckedChanged writes changes back according to the switch id. Click
 * handlers open the about, policy, language and ignore-list screens, show an update dialog, open
 * the browsing-history page in Chrome, or add or remove device-admin rights. The
 * advanced-protection switch and the stateNotify preference both follow the actual device-admin
 * status, which onResume reads again each time the screen returns.
 */
package com.security.protection.antivirusfree.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.receiver.SecurityDeviceAdminReceiver;
import com.security.protection.antivirusfree.whitelist.WhiteListActivity;

import unnamed.AppLauncher;
import unnamed.BaseLayoutActivity;
import unnamed.Prefs;
import unnamed.UpdateDialog;

public class SettingActivity extends BaseLayoutActivity implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.sw_reatime_protect)
    public Switch mSWRealTime;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.sw_smart_lock)
    public Switch swSmartLock;

    @BindView(R.id.sw_clip_board)
    public Switch swClipBoard;

    @BindView(R.id.sw_advance_protect)
    public Switch swAdvanceProtect;

    private Prefs settings;
    private DevicePolicyManager devicePolicyManager;
    /**
     * Identifies the app's admin receiver in every isAdminActive check.
     */
    private ComponentName adminComponent;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_setting;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.menu_setting));
        }
    }

    @OnClick(R.id.about)
    public void about(){
        openActivity(AboutActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        settings = Prefs.getInstance(this);

        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        adminComponent = new ComponentName(this, SecurityDeviceAdminReceiver.class);
        // Each switch gets its stored value before its listener is attached, so loading does not
        // write the same values back to Prefs.
        mSWRealTime.setChecked(settings.isStateNotify());
        mSWRealTime.setOnCheckedChangeListener(this);
        swSmartLock.setChecked(settings.isSmartLock());
        swSmartLock.setOnCheckedChangeListener(this);
        swClipBoard.setChecked(settings.isClipboardWatch());
        swClipBoard.setOnCheckedChangeListener(this);
        sw_risky_wifi.setChecked(settings.isRiskyWifi());
        sw_risky_wifi.setOnCheckedChangeListener(this);
        sw_strage_wifi.setChecked(settings.isStrangeWifi());
        sw_strage_wifi.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.policy)
    public void policy(){
        openActivity(PrivacyPolicyActivity.class);
    }

    @OnClick(R.id.update)
    public void update(){
        new UpdateDialog(this, false).show(false);
    }

    @OnClick(R.id.historyClick)
    public void historyClick(){
        // Acts only when Chrome is installed and enabled; otherwise the click does nothing.
        if (AppLauncher.isPackageInstalled("com.android.chrome", this.getApplicationContext())) {
            if (AppLauncher.isAppEnabled("com.android.chrome", this.getApplicationContext())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.chrome");
                intent.setData(Uri.parse("https://history.google.com/history/"));
                // The flag starts the page in a new task; any failure to launch is printed and
                // ignored.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick(R.id.advance_protection)
    public void advanceProtect(){
        // If admin is active, removal is requested and both the switch and stateNotify are read
        // again 100 ms later; otherwise admin is requested and onResume syncs the state on return.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            AppLauncher.removeDeviceAdmin(this);
            swAdvanceProtect.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swAdvanceProtect.setChecked(devicePolicyManager.isAdminActive(adminComponent));
                    settings.setStateNotify(devicePolicyManager.isAdminActive(adminComponent));
                }
            }, 100);
        } else {
            AppLauncher.requestDeviceAdmin(this);
        }
    }

    @OnClick(R.id.language)
    public void language(){
        openActivity(LanguageActivity.class);
    }

    @OnClick(R.id.ignore_list)
    public void ignoreList(){
        openActivity(WhiteListActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs with admin status changed on the system screen; stateNotify is tied to that status
        // rather than to the real-time switch.
        swAdvanceProtect.setChecked(devicePolicyManager.isAdminActive(adminComponent));
        settings.setStateNotify(devicePolicyManager.isAdminActive(adminComponent));
    }

    @BindView(R.id.sw_strage_wifi)
    public Switch sw_strage_wifi;

    @BindView(R.id.sw_risky_wifi)
    public Switch sw_risky_wifi;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()){
            // The real-time switch stores nothing here; its preference, stateNotify, is written
            // only from the admin status.
            case R.id.sw_reatime_protect:
                break;
            case R.id.sw_smart_lock:
                settings.setSmartLock(isChecked);
                break;
            case R.id.sw_clip_board:
                settings.setClipboardWatch(isChecked);
                break;
            case R.id.sw_strage_wifi:
                settings.setStrangeWifi(isChecked);
                break;
            case R.id.sw_risky_wifi:
                settings.setRiskyWifi(isChecked);
                break;
        }
    }
}
