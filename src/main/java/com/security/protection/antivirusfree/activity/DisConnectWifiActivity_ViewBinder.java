package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.DisConnectWifiBinding;

public final class DisConnectWifiActivity_ViewBinder
  implements ViewBinder
{
  public Unbinder bindActivity(Finder paramFinder, DisConnectWifiActivity paramDisConnectWifiActivity, Object paramObject)
  {
    return new DisConnectWifiBinding<>(paramDisConnectWifiActivity, paramFinder, paramObject);
  }

  @Override
  public Unbinder bind(Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    return bindActivity(paramFinder, (DisConnectWifiActivity) paramObject1, paramObject2);
  }
}
