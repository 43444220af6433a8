/*
 * Shows the apps whose package names PackageDatabase holds as user whitelist entries, and lets the
 * user take each one back out. On each resume, LoadInstalledAppsTask resolves the stored names
 * through PackageManager off the UI thread, then sorts the apps and shows them in AppListAdapter.
 * The activity binds MonitorShieldService in onCreate and unbinds it in onDestroy. While the
 * service is connected, removing an app also adds it to the service's MenaceStore and removes it
 * from its Whitelist, saving both. The menu opens AddAppActivity, and apps added there appear here
 * on the next resume.
 */
package com.security.protection.antivirusfree.whitelist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.service.MonitorShieldService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppListItem;
import unnamed.ArrayListAdapter;
import unnamed.AppProblem;
import unnamed.BaseLayoutActivity;
import unnamed.ListAdapterDecorator;
import unnamed.MenaceStore;
import unnamed.PackageDatabase;
import unnamed.ViewTagCache;
import unnamed.Whitelist;

public class WhiteListActivity extends BaseLayoutActivity {

	@BindView(R.id.toolbar)
	public Toolbar mToolbar;
	@BindView(R.id.lv_whitelist)
	public ListView mListView;
	@BindView(R.id.progress_bar)
	public ProgressBar mProgressBar;
	@BindView(R.id.tv_no_item)
	public TextView mTextView;
	
	private AppListAdapter adapter;
	
	private boolean serviceBound;
	/**
	 * Set when the connection is made and cleared on disconnect; it stays null until the
	 * asynchronous bind completes, so each use checks for null.
	 */
	private MonitorShieldService monitorService;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			monitorService = ((MonitorShieldService.ServiceBinder) service).getService();
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			monitorService = null;
		}
	};
	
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
		
		//绑定MonitorShieldService 流氓软件白名单启动
		serviceBound = bindService(new Intent(this, MonitorShieldService.class), serviceConnection, BIND_AUTO_CREATE);
		
		// false picks the plain row layout; here, the iv_add view in each row takes the app out of
		// the whitelist.
		adapter = new AppListAdapter(WhiteListActivity.this, false);
		ListAdapterDecorator wrapperAdapter = new ListAdapterDecorator(adapter);
		wrapperAdapter.setListView(mListView);
		mListView.setAdapter(wrapperAdapter);
		
		adapter.setListener(new AppListAdapter.OnAddClickListener() {
			@Override
			public void onItemAdd(AppListItem appInfo, int position) {
				// The package leaves PackageDatabase on every tap, but the service's stores change
				// only if the service is connected at that moment.
				adapter.removeItem(position);
				PackageDatabase.getInstance().removeUserPackage(appInfo.getPackageName());
				//更新MonitorShieldService流氓软件信息
				if (monitorService != null) {
					AppProblem problem = new AppProblem(appInfo.getPackageName());
					//更新流氓软件数据库
					MenaceStore menace = monitorService.getMenaceStore();
					// The contains check stops a repeated removal from adding a second entry for
					// the same package's problem.
					if (!menace.getItems().contains(problem)) {
						menace.add(problem);
					}
					//更新白名单数据库
					Whitelist whitelist = monitorService.getWhitelist();
					whitelist.remove(problem);
					// Both stores are written on each removal made while connected, the whitelist
					// first and then the menace store.
					whitelist.save();
					menace.save();
				}
				updateEmptyView();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_whitelist_add, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		// Unbind only what was bound, connected or not; unbinding a connection that was never bound
		// throws.
		if(serviceBound){
			unbindService(serviceConnection);
			serviceBound = false;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_open:
			startActivity(new Intent(this, AddAppActivity.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		// Reloads on every resume, not once in onCreate, so the list reflects packages added in
		// AddAppActivity.
		super.onResume();
		//加载已在名单里面的应用包名
		new LoadInstalledAppsTask().execute();
	}
	
	/**
	 * Orders by app name ignoring case: "apple" sorts before "Banana", though plain compareTo
	 * would put "Banana" first because 'B' is 66 and 'a' is 97.
	 */
	public static class AppNameComparator implements Comparator<AppListItem> {
		@Override
		public int compare(AppListItem app1, AppListItem app2) {
			return String.CASE_INSENSITIVE_ORDER.compare(app1.getAppName(), app2.getAppName());
		}
	}
	
	/**
	 * Shared by both screens; isAddMode only chooses the row layout, and a tap on a row's iv_add
	 * view goes to the listener with that row's item and position.
	 */
	static class AppListAdapter extends ArrayListAdapter<AppListItem> {
		
		private LayoutInflater inflater;
		private AppListAdapter.OnAddClickListener listener;
		
		public AppListAdapter(Context context, boolean isAddMode) {
			super(context, isAddMode ? R.layout.item_whitelist_add : R.layout.item_whitelist);
			inflater = LayoutInflater.from(context);
		}
		
		public void removeItem(int position) {
			// Positions at or past the end are ignored; notifyDataSetChanged redraws the list, so
			// later rows are bound again with their shifted positions.
			if (position < this.getItems().size()) {
				this.getItems().remove(position);
				notifyDataSetChanged();
			}
		}
		
		public void setListener(AppListAdapter.OnAddClickListener listening) {
			listener = listening;
		}
		
		@Override
		public View getView(final int position, View itemView, ViewGroup parent) {
			try {
				// Reuses a recycled row when one is given, and inflates the layout chosen in the
				// constructor only otherwise.
				if (itemView == null) itemView = inflater.inflate(this.getLayoutResId(), parent, false);
				final AppListItem appInfo = this.getItem(position);
				
				ImageView mIcon = ViewTagCache.findCachedView(itemView, R.id.iv_icon_app);
				TextView mAppName = ViewTagCache.findCachedView(itemView, R.id.tv_app_name);
				View mAdd = ViewTagCache.findCachedView(itemView, R.id.iv_add);
				
				// The click listener is set on every bind, so a recycled row reports its current
				// item and position, not the ones it first showed.
				mAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) listener.onItemAdd(appInfo, position);
					}
				});
				
				mAppName.setText(appInfo.getAppName());
				mIcon.setImageDrawable(appInfo.getIcon());
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
			// Any failure while binding is printed, and the row is returned as it stands.
			return itemView;
		}
		
		interface OnAddClickListener {
			void onItemAdd(AppListItem appInfo, int position);
		}
	}
	
	class LoadInstalledAppsTask extends AsyncTask<Void, Void, List<AppListItem>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected List<AppListItem> doInBackground(Void... params) {
			//加载项纳入白名单的应用包名
			List<AppListItem> apps = new ArrayList<>(0);
			// An unexpected exception ends the loop, and the apps gathered so far are returned.
			try {
				// Apps are looked up one by one from the stored package names; one that is no longer
				// installed is skipped and the others still show.
				for (String pkgName : PackageDatabase.getInstance().getUserPackages()) {
					//通过包名获取应用信息
					PackageManager mPackageManager = getPackageManager();
					ApplicationInfo applicationInfo = null;
					try {
						applicationInfo = mPackageManager.getApplicationInfo(pkgName, 0);
					} catch (PackageManager.NameNotFoundException notInstalled) {
						notInstalled.printStackTrace();
					}
					
					if (applicationInfo != null) {
						final String appName = getPackageManager().getApplicationLabel(applicationInfo).toString();
						apps.add(AppListItem.create(WhiteListActivity.this, appName, pkgName, applicationInfo));
					}
				}
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
			return apps;
		}
		
		@Override
		protected void onPostExecute(List<AppListItem> appInfos) {
			showApps(appInfos);
		}
		
		protected void showApps(List<AppListItem> appInfos) {
			try {
				if (adapter != null) {
					// Sorted in place, and then the adapter's rows are replaced as a whole, so
					// rows removed earlier do not linger.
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
