/*
 * Hands ButterKnife's bind request for OptimizationActivity to a new OptimizationActivityBinder
 * built from the target, finder and source, and returns it as the Unbinder.
 */
package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.OptimizationActivityBinder;

public final class OptimizationActivity_ViewBinder implements ViewBinder<OptimizationActivity> {
  @Override
  public Unbinder bind(Finder finder, OptimizationActivity target, Object source) {
    return new OptimizationActivityBinder<>(target, finder, source);
  }
}
