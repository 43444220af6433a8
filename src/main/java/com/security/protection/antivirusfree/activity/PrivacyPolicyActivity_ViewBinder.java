package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.PrivacyPolicyActivityBinder;

/**
 * Butter Knife entry point for PrivacyPolicyActivity; binding is handed to
 * PrivacyPolicyActivityBinder.
 */
public final class PrivacyPolicyActivity_ViewBinder implements ViewBinder<PrivacyPolicyActivity> {
  @Override
  public Unbinder bind(Finder finder, PrivacyPolicyActivity target, Object source) {
    return new PrivacyPolicyActivityBinder<>(target, finder, source);
  }
}
