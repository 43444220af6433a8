/*
 * Butter Knife view binder for ResultActivity: bind hands the target, finder and source to a new
 * ResultActivityBinder and returns it as the Unbinder.
 */
package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ResultActivityBinder;

public final class ResultActivity_ViewBinder implements ViewBinder<ResultActivity> {
  @Override public Unbinder bind(Finder finder, ResultActivity target, Object source) {
    return new ResultActivityBinder<>(target, finder, source);
  }
}
