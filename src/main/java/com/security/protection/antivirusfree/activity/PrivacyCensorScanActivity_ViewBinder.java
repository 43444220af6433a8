package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.PrivacyCensorScanActivityBinder;

/**
 * Binder entry point for PrivacyCensorScanActivity; it hands the view lookups to the binder object it creates.
 */
public final class PrivacyCensorScanActivity_ViewBinder implements ViewBinder<PrivacyCensorScanActivity> {
  @Override public Unbinder bind(Finder finder, PrivacyCensorScanActivity target, Object source) {
    return new PrivacyCensorScanActivityBinder<>(target, finder, source);
  }
}
