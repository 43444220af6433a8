/*
 * Builds the lock screen that covers a protected app. It takes the target package from the
 * launching intent, shows that app's icon (or a built-in icon for a few system packages) and can
 * paint a blurred wallpaper or icon background. The caller must add the lock layout and assign
 * appIcon before calling setupSettingsView and loadAppIcon, since both look up or use those child
 * views. showFakeCover can lay a fake force-close dialog over everything. handleUnlock records the
 * unlock, applies the relock preference and handles on/off widget toggles, while Back, Home and
 * the menu actions leave through goToHome or by stopping LockServices.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.applock.ActivityResetPassword;
import com.security.protection.antivirusfree.applock.ActivitySecurityQuestion;
import com.security.protection.antivirusfree.applock.ActivityThemesManager;
import com.security.protection.antivirusfree.applock.model.ModelTheme;
import com.security.protection.antivirusfree.applock.service.AppLockPlusService;
import com.security.protection.antivirusfree.applock.service.LockServices;

public class LockScreenView extends FrameLayout implements View.OnClickListener{
	/**
	 * Filled only by showFakeCover, from the installed app's label.
	 */
	public String appLabel = null;
	public Drawable iconDrawable = null;
	/**
	 * -1 means no tint. Both tint helpers need this set and resources non-null before they do
	 * anything.
	 */
	public int tintColorRes = -1;
	public boolean unlocked = false;
	public String packageName = null;
	public Resources resources = null;
	/**
	 * Static, so each new instance's constructor overwrites the shared value.
	 */
	public static PackageManager packageManager;
	public LayoutInflater inflater;
	public Activity hostActivity;
	public Intent launchIntent;
	public int level;
	public int failedAttempts = 0;
	public View fakeCoverView;
	public AppLockDb lockedAppStore;
	public ImageButton moreButton;
	public View settingsView;
	public ImageView appIcon;
	public ModelTheme lockTheme;

	/**
	 * Recolours iconDrawable in place. Any failure, such as a null drawable, is printed and
	 * swallowed.
	 */
	private void applyIconTint() {
		try {
			if (tintColorRes != -1 && resources != null) {
				iconDrawable.setColorFilter(resources.getColor(tintColorRes), PorterDuff.Mode.SRC_IN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses one colour for both the menu button and the app icon, so both views must already be
	 * found or assigned, or the call ends in the catch.
	 */
	private void applyButtonTint() {
		try {
			if (tintColorRes != -1 && resources != null) {
				int tint = resources.getColor(tintColorRes);
				moreButton.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
				appIcon.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * packageName stays null unless the intent carries "extras_package_name". The fake cover is
	 * inflated with attachToRoot false, so it stays hidden until showFakeCover adds it.
	 */
	public LockScreenView(Context ctx, Activity hostActivity, ModelTheme theme, Intent intent, int level) {
		super(ctx);
		this.lockTheme = theme;
		this.level = level;
		this.hostActivity = hostActivity;
		this.launchIntent = intent;
		if (this.launchIntent != null && this.launchIntent.hasExtra("extras_package_name")) {
			packageName = this.launchIntent.getExtras().getString("extras_package_name");
		}
		this.inflater = LayoutInflater.from(getContext());
		packageManager = getContext().getPackageManager();
		lockedAppStore = AppLockDb.getInstance(getContext());
		if (AppUtils.isLollipopOrLater())
			fakeCoverView = inflater.inflate(R.layout.view_fake_cover_lollipop, this, false);
		else
			fakeCoverView = inflater.inflate(R.layout.view_fake_cover, this, false);
	}

	/**
	 * The checks run in order: dialer set, system UI, store, settings, then the real app icon. For
	 * example, "com.android.settings" gets the tinted settings drawable, while any other package
	 * gets its own untinted icon. A null packageName throws inside the try and is caught, and the
	 * empty check below then leaves appIcon untouched.
	 */
	public void loadAppIcon() {
		try {
			if (InstalledApps.dialerPackages.contains(packageName)) {
				this.iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.app_lock_page_ic_contact);
				applyIconTint();
			} else if (packageName.contains("com.android.systemui")) {
				this.iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.app_lock_page_ic_recent);
				applyIconTint();
			} else if (TextUtils.equals("com.android.vending", packageName)) {
				this.iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.app_lock_page_ic_playstore);
				applyIconTint();
			} else if (TextUtils.equals("com.android.settings", packageName)) {
				this.iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.app_lock_page_ic_settings_);
				applyIconTint();
			} else {
				this.iconDrawable = packageManager.getApplicationIcon(packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// appIcon must already be assigned by the caller, because nothing in this class sets it.
		if (!TextUtils.isEmpty(packageName))
			appIcon.setImageDrawable(this.iconDrawable);
	}

	public void clearViews() {
		removeAllViews();
	}

	/**
	 * Works only after the lock layout has been added, since the views are found by id. The menu
	 * button stays hidden while the welcome flag is true or missing.
	 */
	public void setupSettingsView() {
		moreButton = (ImageButton) findViewById(R.id.ivMore);
		if (BooleanPrefs.getBoolean(getContext(), "key_wellcome", true)) {
			moreButton.setVisibility(View.INVISIBLE);
		} else {
			moreButton.setVisibility(View.VISIBLE);
			settingsView = findViewById(R.id.settingsView);
			// On KitKat and later, a transparent theme or a missing host activity means the
			// content is drawn under the status bar, so the settings row is pushed down by its
			// height.
			if (AppUtils.isKitKatOrLater(getContext()) && (lockTheme.isTransparent() || hostActivity == null))
				settingsView.setPadding(0, AntiVirusApplication.getStatusBarHeight(getContext()), 0, 0);
			moreButton.setOnClickListener(this);
			if (System.currentTimeMillis() - LongPrefs.getLongPref(getContext(),
					"key_time_show_suggest_app", 0L) >= 24 * 60 * 60 * 1000) {
			}
			// Compares the theme's package name joined to its name against one fixed string. Only
			// a match sets a tint, and otherwise applyButtonTint does nothing.
			if (TextUtils.equals("com.locker.privacyvault6. MIUI",lockTheme.getPackageName()  + lockTheme.getName())) {
				tintColorRes = R.color.al_primary_color;
				resources = getResources();
			}
			applyButtonTint();
		}
	}

	/**
	 * The cover shows only when the "fakecover" preference is on and the store flags this package.
	 */
	public void showFakeCover() {
		boolean isFake = false;
		if (BooleanPrefs.getBoolean(getContext(), "fakecover", false) && this.lockedAppStore.isFakeCoverApp(packageName)) {
			if (BooleanPrefs.getBoolean(getContext(), "fakecover", false)) {
				isFake = this.lockedAppStore.isFakeCoverApp(packageName);
				try {
					if (isFake) {
						TextView fakeContent = (TextView) fakeCoverView.findViewById(R.id.fakeContent);
						try {
							// If the package is missing, appLabel keeps its earlier value, which
							// may be null, and the formatted message shows that.
							appLabel = getContext().getPackageManager().getApplicationInfo(packageName, 0).loadLabel(getContext().getPackageManager()).toString();
						} catch (final PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						fakeContent.setText(String.format(getContext().getString(R.string.force_close_sum), appLabel));
						final Button btnOk = (Button) fakeCoverView.findViewById(R.id.btnOk);
						// OK sends the user home and closes the host activity, so the protected
						// app is never reached.
						btnOk.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								goToHome();
								if (hostActivity != null) {
									hostActivity.finish();
								}
							}
						});
						// A long press on OK reveals the real lock screen behind the fake crash dialog
						btnOk.setOnLongClickListener(new OnLongClickListener()
						{
							@Override
							public boolean onLongClick(View arg0) {
								removeView(fakeCoverView);
								return false;
							}
						});
						// Added last, so it is drawn above the lock views. An exception here, such
						// as adding the cover a second time, is silently ignored.
						addView(fakeCoverView);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Back and Home both leave for the home screen and hide the lock once, when the key is released.
	 * The event is still passed on to the parent afterwards.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			goToHome();
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The relock value decides what happens: "0" changes nothing, "1" stops the lock service and
	 * clears enableProtect, and "2" (the default) only clears enableProtect. Any other value is
	 * treated as a timeout and schedules a relock. This is skipped for an empty package or for
	 * this app's own package.
	 */
	public void handleUnlock() {
		unlocked = true;
		if (unlocked) {
			AppLockPlusService.lastUnlockedPackage = packageName;
		}
		if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(getContext().getPackageName(), packageName)) {
			String relockPreference = StringPrefs.getStringPref(getContext(), "relock", "2");
			if (relockPreference.equals("0")) {
			} else if (relockPreference.equals("1")) {
				AppUtils.stopLockService(getContext());
				BooleanPrefs.setBoolean(getContext(), "enableProtect", false);
			} else if (relockPreference.equals("2")) {
				BooleanPrefs.setBoolean(getContext(), "enableProtect", false);
			} else {
				BooleanPrefs.setBoolean(getContext(), "enableProtect", false);
				AppUtils.scheduleRelock(getContext(), AppUtils.getTimeoutMillis(relockPreference));
			}
		}
		// launchIntent must be non-null here, unlike in the constructor, which checks it.
		if (launchIntent.hasExtra("extras_widget_on_off")) {
			// Flips enableService: a false or missing value becomes true, and true becomes false.
			// The service is then started or stopped to match.
			BooleanPrefs.setBoolean(getContext(), "enableService",
					BooleanPrefs.getBoolean(getContext(), "enableService", false) ? false : true);
			if (BooleanPrefs.getBoolean(getContext(), "enableService", false)) {
				AppUtils.startLockService(getContext());
			} else {
				AppUtils.stopLockService(getContext());
			}
			// Refreshes every placed on/off widget, then sends two custom broadcasts. hostActivity
			// must be non-null for these sends.
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
			ComponentName thisWidget = new ComponentName(getContext(), OnOffWidgetProvider.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			Intent intent = new Intent(hostActivity, OnOffWidgetProvider.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			hostActivity.sendBroadcast(intent);
			Intent nt = new Intent();
			nt.setAction("action_on_off_service_from_widget");
			hostActivity.sendBroadcast(nt);
			Intent intent2 = new Intent();
			intent2.setAction("action_start_stop_notification");
			hostActivity.sendBroadcast(intent2);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity. LockServices is
	 * stopped after the launch.
	 */
	public void goToHome() {
		Intent homeIntent = new Intent();
		homeIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(homeIntent);
		LockServices.stopIfRunning(getContext());
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ServiceCast")
	public void setWallpaperBackground() {
		// setBackground needs Jelly Bean. Any failure leaves the current background as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				android.app.WallpaperManager manager = (android.app.WallpaperManager) getContext().getSystemService(Context.WALLPAPER_SERVICE);
				Drawable wallpaper = manager.getFastDrawable();
				Bitmap bitmap = BlurUtils.blurDarkened(getContext(),  AppUtils.drawableToBitmap(wallpaper));
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				setBackground(bd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("ServiceCast")
	public void setIconBackground() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Drawable icon = null;
			try {
				if (!TextUtils.isEmpty(packageName)) {
					icon = packageManager.getApplicationIcon(packageName);
				}
			} catch (Exception e) {
			}
			try {
				if (icon == null) {
					icon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_launcher);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			Bitmap bitmap = BlurUtils.blurDownscaled(getContext(), AppUtils.drawableToBitmap(icon));
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			setBackground(bd);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ServiceCast")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setSystemWallpaperBackground() {
		try {
			setBackground(((android.app.WallpaperManager) getContext().getSystemService(Context.WALLPAPER_SERVICE)).getDrawable());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the more button is handled. It opens the password menu.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivMore:
			PopupMenu popup = new PopupMenu(getContext(), view, Gravity.RIGHT);
			popup.inflate(R.menu.menu_password);
			popup.show();
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.action_themes:
						Intent toThemes = new Intent(getContext(), ActivityThemesManager.class);
						// The extra marks this launch as a theme change from the lock screen.
						toThemes.putExtra("extra_change_theme", true);
						toThemes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(toThemes);
						LockServices.stopIfRunning(getContext());
						break;
					case R.id.action_forgot:
						// If no reset email is stored, the security question screen opens when a
						// question is saved, and otherwise a toast explains that nothing is set.
						// If an email is stored, the reset password screen opens instead.
						if (TextUtils.isEmpty(StringPrefs.getStringPref(getContext(), "emailReset", "")))
							if (!TextUtils.isEmpty(lockedAppStore.getProfileValue("key_question"))) {
								Intent intent = new Intent(getContext(), ActivitySecurityQuestion.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("extras_forget_password", false);
								if (hostActivity != null) {
									// Request code 888 is used, but the host finishes right away,
									// so this view never handles a result.
									hostActivity.startActivityForResult(intent, 888);
									hostActivity.finish();
									LockServices.stopIfRunning(getContext());
								} else {
									getContext().startActivity(intent);
									LockServices.stopIfRunning(getContext());
								}
							} else {
								Toast.makeText(getContext(), getContext().getString(R.string.you_not_set_forget_password),
										Toast.LENGTH_SHORT).show();
							}
						else {
							Intent intent = new Intent(getContext(), ActivityResetPassword.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("extras_forget_password", false);
							getContext().startActivity(intent);
							LockServices.stopIfRunning(getContext());
						}
						break;
					}
					return false;
				}
			});
		default:
			break;
		}
	}
}
