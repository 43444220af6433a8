/*
 * Butter Knife view binder for SmartLockActivity. bind passes the target, finder and source to
 * SmartLockActivityBinding and returns that object as the Unbinder.
 */
package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.SmartLockActivityBinding;

public final class SmartLockActivity_ViewBinder implements ViewBinder<SmartLockActivity> {
  @Override
  public Unbinder bind(Finder finder, SmartLockActivity target, Object source) {
    return new SmartLockActivityBinding<>(target, finder, source);
  }
}
