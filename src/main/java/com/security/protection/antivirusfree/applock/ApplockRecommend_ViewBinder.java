package com.security.protection.antivirusfree.applock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ApplockRecommendBinder;

/**
 * Butter Knife calls this from bind(); it delegates to ApplockRecommendBinder.
 */
public final class ApplockRecommend_ViewBinder implements ViewBinder<ApplockRecommend> {
    @Override
    public Unbinder bind(Finder finder, ApplockRecommend target, Object source) {
        return new ApplockRecommendBinder<>(target, finder, source);
    }
}
