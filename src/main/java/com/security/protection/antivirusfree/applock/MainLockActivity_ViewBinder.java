package com.security.protection.antivirusfree.applock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.MainLockActivityBinder;

/**
 * Butter Knife entry point for MainLockActivity; binding is handed to MainLockActivityBinder.
 */
public final class MainLockActivity_ViewBinder implements ViewBinder<MainLockActivity> {
  @Override
  public Unbinder bind(Finder finder, MainLockActivity target, Object source) {
    return new MainLockActivityBinder<>(target, finder, source);
  }
}
