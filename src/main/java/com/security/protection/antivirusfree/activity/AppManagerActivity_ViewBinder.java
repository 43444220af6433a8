package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.AppManagerActivityBinding;

/**
 * Binder entry point for AppManagerActivity; it hands the view lookups to the binder object it creates.
 */
public final class AppManagerActivity_ViewBinder implements ViewBinder<AppManagerActivity> {
  @Override public Unbinder bind(Finder finder, AppManagerActivity target, Object source) {
    return new AppManagerActivityBinding<>(target, finder, source);
  }
}
