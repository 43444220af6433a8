package com.security.protection.antivirusfree.applock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.SecurityPreferenceBinding;

/**
 * Butter Knife entry point for SecurityPreference; binding is handed to SecurityPreferenceBinding.
 */
public final class SecurityPreference_ViewBinder implements ViewBinder<SecurityPreference> {
  @Override
  public Unbinder bind(Finder finder, SecurityPreference target, Object source) {
    return new SecurityPreferenceBinding<>(target, finder, source);
  }
}
