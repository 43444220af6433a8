package com.security.protection.antivirusfree.applock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ApplockRecommendBinder;

/**
 * Butter Knife entry point for ApplockRecommend; binding is handed to ApplockRecommendBinder.
 */
public final class ApplockRecommend_ViewBinder implements ViewBinder<ApplockRecommend> {
  @Override
  public Unbinder bind(Finder finder, ApplockRecommend target, Object source) {
    return new ApplockRecommendBinder<>(target, finder, source);
  }
}
