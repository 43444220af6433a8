package com.security.protection.antivirusfree.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.security.protection.antivirusfree.service.MonitorShieldService;

import unnamed.AppUtils;
import unnamed.BooleanPrefs;

public class BootCompletedReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Starts the monitor service on any broadcast that reaches this receiver, because the intent
    // action is not checked.
    context.startService(new Intent(context, MonitorShieldService.class));
    // The app lock runs again after a restart when the user had switched it on.
    if (BooleanPrefs.getBoolean(context, "enableService", false)) AppUtils.startLockService(context);
  }
}
