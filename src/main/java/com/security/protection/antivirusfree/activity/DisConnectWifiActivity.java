/*
 * Shows a screen while Wi-Fi is disconnected and moves on to WifiScanActivity once Wi-Fi is
 * connected. initViews sets up the toolbar and creates the connectivity receiver. onStart
 * registers the receiver for connectivity-change broadcasts and onStop unregisters it, so it
 * reacts only between those two calls. Both onResume and each broadcast run goToScanIfConnected.
 * The button opens the system Wi-Fi picker.
 */
package com.security.protection.antivirusfree.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.security.myruangjian.protieoxi.R;

import unnamed.NetworkUtils;
import unnamed.BaseLayoutActivity;

public class DisConnectWifiActivity
  extends BaseLayoutActivity
{
  private ConnectivityReceiver mReceiver;

  @BindView(R.id.toolbar)
  public Toolbar mToolbar;

  private void goToScanIfConnected()
  {
    // Finishing right after opening the scan screen removes this screen from the back stack, so
    // Back from the scan screen does not return here.
    if (NetworkUtils.isWifiConnected(this))
    {
      openActivity(WifiScanActivity.class);
      finish();
    }
  }

  @Override
  protected int getLayoutId()
  {
    return com.security.myruangjian.protieoxi.R.layout.ac_dis_connect_wifi;
  }

  @Override
  protected void initViews()
  {
    super.initViews();
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(com.security.myruangjian.protieoxi.R.string.wifi_page_title));
    }
    this.mReceiver = new ConnectivityReceiver();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    registerReceiver(this.mReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
  }

  @OnClick(R.id.btn_chose_wifi)
  public void doChoseWifi()
  {
    startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home)
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    try
    {
      // Checks again on every resume, because connectivity may have changed while the activity was
      // stopped and the receiver was unregistered.
      goToScanIfConnected();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStop()
  {
    try
    {
      // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
      // caught here so that super.onStop is still reached.
      unregisterReceiver(this.mReceiver);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onStop();
  }

  // Leaves for the scan screen as soon as connectivity changes to connected.
  public class ConnectivityReceiver
          extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      DisConnectWifiActivity.this.goToScanIfConnected();
    }
  }
}
