/*
 * Butter Knife view binder for AddAppActivity: bind passes the target, finder and source to
 * AddAppActivityBinding and returns it as the Unbinder.
 */
package com.security.protection.antivirusfree.whitelist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.AddAppActivityBinding;

public final class AddAppActivity_ViewBinder implements ViewBinder<AddAppActivity> {
  @Override
  public Unbinder bind(Finder finder, AddAppActivity target, Object source) {
    return new AddAppActivityBinding<>(target, finder, source);
  }
}
