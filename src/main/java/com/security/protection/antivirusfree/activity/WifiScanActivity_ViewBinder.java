/*
 * Butter Knife view binder for WifiScanActivity. bind passes the target, finder and source to
 * WifiScanActivityBinding and returns that object as the Unbinder.
 */
package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.WifiScanActivityBinding;

public final class WifiScanActivity_ViewBinder implements ViewBinder<WifiScanActivity> {
  @Override
  public Unbinder bind(Finder finder, WifiScanActivity target, Object source) {
    return new WifiScanActivityBinding<>(target, finder, source);
  }
}
