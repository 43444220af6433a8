package com.security.protection.antivirusfree.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.RemoveVirusBinder;

/**
 * Binder entry point for RemoveVirus; it hands the view lookups to the binder object it creates.
 */
public final class RemoveVirus_ViewBinder implements ViewBinder<RemoveVirus> {
  @Override public Unbinder bind(Finder finder, RemoveVirus target, Object source) {
    return new RemoveVirusBinder<>(target, finder, source);
  }
}
