/*
 * Connects Butter Knife's untyped bind call to LanguageActivity: bind casts the target and returns
 * a new LanguageActivityBinding, built from target, finder and source, as the Unbinder.
 */
package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.LanguageActivityBinding;

public final class LanguageActivity_ViewBinder
  implements ViewBinder
{
  public Unbinder bindActivity(Finder finder, LanguageActivity target, Object source)
  {
    return new LanguageActivityBinding<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    return bindActivity(finder, (LanguageActivity) target, source);
  }
}
