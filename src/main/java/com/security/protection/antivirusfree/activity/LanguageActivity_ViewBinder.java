package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.LanguageActivityBinding;

public final class LanguageActivity_ViewBinder
  implements ViewBinder
{
  public Unbinder bindActivity(Finder paramFinder, LanguageActivity paramLanguageActivity, Object paramObject)
  {
    return new LanguageActivityBinding<>(paramLanguageActivity, paramFinder, paramObject);
  }

  @Override
  public Unbinder bind(Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    return bindActivity(paramFinder, (LanguageActivity) paramObject1, paramObject2);
  }
}
