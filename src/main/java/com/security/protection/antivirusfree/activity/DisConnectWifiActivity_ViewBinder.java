/*
 * Connects Butter Knife's untyped bind call to DisConnectWifiActivity: bind casts the target and
 * returns a new DisConnectWifiBinding, built from target, finder and source, as the Unbinder.
 */
package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.DisConnectWifiBinding;

public final class DisConnectWifiActivity_ViewBinder
  implements ViewBinder
{
  public Unbinder bindActivity(Finder finder, DisConnectWifiActivity target, Object source)
  {
    return new DisConnectWifiBinding<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    return bindActivity(finder, (DisConnectWifiActivity) target, source);
  }
}
