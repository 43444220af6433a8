/*
 * Plugs the app list row holder into ButterKnife: bind builds an AppListViewHolderBinding from the
 * target, finder and source, and returns it as the Unbinder.
 */
package com.security.protection.antivirusfree.applock.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.AppListViewHolderBinding;

public final class AppAdapter$AppListViewHolder_ViewBinder implements ViewBinder<AppAdapter.AppListViewHolder> {
    @Override
    public Unbinder bind(Finder finder, AppAdapter.AppListViewHolder target, Object source) {
        return new AppListViewHolderBinding<>(target, finder, source);
    }
}
