/*
 * Forwards package-added and package-removed broadcasts to one static listener shared by every
 * receiver instance; setListener replaces it, and broadcasts that arrive while it is null are
 * dropped.
 */
package com.security.protection.antivirusfree.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PackageListener;

public class PackageBroadcastReceiver extends BroadcastReceiver {
  static PackageListener listener;

  public static void setListener(PackageListener listener) {
    PackageBroadcastReceiver.listener = listener;
  }

  @Override public void onReceive(Context context, Intent intent) {
    // Any other action matches neither check and is ignored.
    if (listener != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
      listener.onPackageAdded(intent);
    }
    if (listener != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
      listener.onPackageRemoved(intent);
    }
  }
}
