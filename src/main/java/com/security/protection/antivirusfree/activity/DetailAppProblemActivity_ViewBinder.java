package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.DetailAppProblemBinding;

public final class DetailAppProblemActivity_ViewBinder
  implements ViewBinder
{
  public Unbinder bindActivity(Finder paramFinder, DetailAppProblemActivity paramDetailAppProblemActivity, Object paramObject)
  {
    return new DetailAppProblemBinding<>(paramDetailAppProblemActivity, paramFinder, paramObject);
  }

  @Override
  public Unbinder bind(Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    return bindActivity(paramFinder, (DetailAppProblemActivity) paramObject1, paramObject2);
  }
}
