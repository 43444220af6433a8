/*
 * Lists installed apps that the user may add to the whitelist, and adds the one tapped. On each
 * resume, LoadAppsTask scans installed packages on a background thread and filters them with
 * isSystemApp, SafePackages and whitelistedPackages. It then sorts the remaining apps and shows
 * them in WhiteListActivity's AppListAdapter in add mode. Tapping a row's add view removes that
 * row, stores the package in PackageDatabase and appends it to whitelistedPackages.
 * MonitorShieldService is started with the update-data action each time the screen stops.
 */
package com.security.protection.antivirusfree.whitelist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.service.MonitorShieldService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppListItem;
import unnamed.BaseLayoutActivity;
import unnamed.ListAdapterDecorator;
import unnamed.PackageDatabase;
import unnamed.SafePackages;

public class AddAppActivity extends BaseLayoutActivity {

	@BindView(R.id.toolbar)
	public Toolbar mToolbar;
	@BindView(R.id.lv_whitelist)
	public ListView mListView;
	@BindView(R.id.progress_bar)
	public ProgressBar mProgressBar;
	@BindView(R.id.tv_no_item)
	public TextView mTextView;
	
	private WhiteListActivity.AppListAdapter adapter;
	/**
	 * Package names the scan must hide: filled from PackageDatabase in onCreate, extended on each
	 * add, and read by the background scan.
	 */
	private List<String> whitelistedPackages = new ArrayList<>();
	
	/**
	 * Reads FLAG_SYSTEM from the package's ApplicationInfo; the result starts as true, so if the
	 * lookup throws, the package counts as a system app.
	 */
	public static boolean isSystemApp(Context context, String packageName) {
		boolean isSystemApp = true;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
			isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return isSystemApp;
	}
	
	/**
	 * Shows the no-item text when the adapter has no rows and hides it otherwise; it runs after
	 * each removal and each reload.
	 */
	private void updateEmptyView() {
		if (adapter.isEmpty()) {
			mTextView.setVisibility(View.VISIBLE);
		} else {
			mTextView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_whitelist;
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToolbar.setTitle(R.string.setting3);
		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// true picks the add-mode row layout; the ListView is given the ListAdapterDecorator
		// wrapper, not the adapter itself.
		adapter = new WhiteListActivity.AppListAdapter(AddAppActivity.this, true);
		ListAdapterDecorator wrapperAdapter = new ListAdapterDecorator(adapter);
		wrapperAdapter.setListView(mListView);
		mListView.setAdapter(wrapperAdapter);
		adapter.setListener(new WhiteListActivity.AppListAdapter.OnAddClickListener() {
			@Override
			public void onItemAdd(AppListItem appInfo, int position) {
				// position is the index captured when the row was bound; removeItem ignores it if
				// it lies past the end.
				adapter.removeItem(position);
				PackageDatabase.getInstance().addUserPackage(appInfo.getPackageName());
				whitelistedPackages.add(appInfo.getPackageName());
				updateEmptyView();
			}
		});
		// Read once here; apps added on this screen join it, so a reload after a resume leaves
		// them out.
		whitelistedPackages.addAll(PackageDatabase.getInstance().getUserPackages());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		// A fresh scan runs on each resume, so apps installed meanwhile appear; the progress bar
		// stays visible until showApps hides it.
		super.onResume();
		//加载可以安全包名
		new LoadAppsTask().execute();
	}
	
	@Override
	protected void onStop() {
		// Sent on every stop, whether or not anything was added, and before the superclass stop
		// runs.
		startService(new Intent(AddAppActivity.this, MonitorShieldService.class)
				.setAction("com.security.protection.antivirusfree.ACTION_UPDATE_DATA"));
		super.onStop();
	}
	
	
	class LoadAppsTask extends AsyncTask<Void, Void, List<AppListItem>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected List<AppListItem> doInBackground(Void... params) {
			//扫描所有非系统应用 并滤掉已在白名单里面的应用 展示出来
			List<AppListItem> items = new ArrayList<>(0);
			try {
				PackageManager mPackageManager = getPackageManager();
				List<ApplicationInfo> applicationInfo = mPackageManager.getInstalledApplications(
						PackageManager.GET_META_DATA);
				// An exception anywhere in this loop ends the scan, and the items gathered so far
				// are returned.
				for (ApplicationInfo info : applicationInfo) {
					//过滤系统应用 受保护包名 在白名单里面的
					final String pkgName = info.packageName;
					// List only apps the user can add: skip system apps (and any whose info cannot
					// be read), protected package names, packages already whitelisted, and this
					// app itself.
					if (!isSystemApp(AddAppActivity.this, pkgName) &&
							!SafePackages.packages.contains(pkgName) &&
							!whitelistedPackages.contains(pkgName) &&
							!pkgName.equals(getPackageName())) {
						final String appName = info.loadLabel(mPackageManager).toString();
						items.add(
								AppListItem.create(AddAppActivity.this, appName, info.packageName, info));
					}
				}
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
			
			return items;
		}
		
		@Override
		protected void onPostExecute(List<AppListItem> appInfos) {
			showApps(appInfos);
		}
		
		protected void showApps(List<AppListItem> appInfos) {
			try {
				if (adapter != null) {
					// Runs on the UI thread through onPostExecute; it sorts in place by
					// case-insensitive name, then replaces all of the adapter's rows.
					Collections.sort(appInfos, new WhiteListActivity.AppNameComparator());
					adapter.clear();
					adapter.addAll(appInfos);
					updateEmptyView();
				}
				mProgressBar.setVisibility(View.GONE);
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}
	}
}
