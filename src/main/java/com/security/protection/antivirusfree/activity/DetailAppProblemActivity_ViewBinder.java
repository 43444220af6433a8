/*
 * Connects Butter Knife's untyped bind call to DetailAppProblemActivity: bind casts the target and
 * delegates to bindActivity, which passes target, finder and source to a new
 * DetailAppProblemBinding returned as the Unbinder.
 */
package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.DetailAppProblemBinding;

public final class DetailAppProblemActivity_ViewBinder
  implements ViewBinder
{
  public Unbinder bindActivity(Finder finder, DetailAppProblemActivity target, Object source)
  {
    return new DetailAppProblemBinding<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    return bindActivity(finder, (DetailAppProblemActivity) target, source);
  }
}
