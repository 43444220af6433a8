/*
 * Butter Knife view binder for WhiteListActivity: bind passes the target, finder and source to
 * WhiteListActivityBinding and returns it as the Unbinder.
 */
package com.security.protection.antivirusfree.whitelist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.WhiteListActivityBinding;

public final class WhiteListActivity_ViewBinder implements ViewBinder<WhiteListActivity> {
  @Override
  public Unbinder bind(Finder finder, WhiteListActivity target, Object source) {
    return new WhiteListActivityBinding<>(target, finder, source);
  }
}
