/*
 * Butter Knife view binder for ScanActivity that returns a new ScanActivityBinding for the given
 * target, finder and source as its Unbinder.
 */
package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ScanActivityBinding;

public final class ScanActivity_ViewBinder implements ViewBinder<ScanActivity> {
  @Override public Unbinder bind(Finder finder, ScanActivity target, Object source) {
    return new ScanActivityBinding<>(target, finder, source);
  }
}
