/*
 * Hosts the PIN-style lock screen. onCreate takes a theme and a password level from the launching
 * intent or from the stored selection, applies window styling before the base onCreate, and then
 * sets a LockPasswordScreen as the whole content view. The activity itself handles only two
 * things: the back key, which finishes with result 10, and request 888, which clears
 * MainLockActivity.skipLockScreen and closes the screen.
 */
package com.security.protection.antivirusfree.applock;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelTheme;

import unnamed.BaseLockActivity;
import unnamed.LockPasswordScreen;
import unnamed.StringPrefs;
import unnamed.ThemeManager;
import unnamed.AppUtils;

public class ActivityClassicPassword extends BaseLockActivity {
	private ModelTheme theme;
	private LockPasswordScreen lockView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			// Request 888 acts only on RESULT_OK: it resets the shared skipLockScreen flag and
			// closes this screen. Any other result leaves both untouched.
			case 888:
				if (resultCode == RESULT_OK) {
					MainLockActivity.skipLockScreen = false;
					finish();
				}
				break;
		}
	}

	/**
	 * True whenever the intent carries the create_password extra, whatever its value. A null
	 * intent counts as not creating.
	 */
	private boolean isCreatePassword() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("create_password")) {
			return true;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// -1 means no level was given. The stored passLevelClassic preference fills it in below,
		// but only if the intent supplied none.
		int passLevelClassic = -1;
		if (isCreatePassword()) {
			Intent intent = getIntent();
			if (intent.getExtras() != null) {
				// A theme passed by the caller wins, and the stored selection for slot 1 is the
				// fallback.
				theme = intent.getExtras().getParcelable("extra_theme_info");
				if (theme == null) {
					theme = ThemeManager.getInstance(getApplicationContext()).getSelectedTheme(1);
				}
				if (intent.hasExtra("extra_level")) {
					passLevelClassic = intent.getExtras().getInt("extra_level");
				}
			}
		} else {
			theme = ThemeManager.getInstance(getApplicationContext()).getSelectedTheme(1);
			// A non-local theme whose package is no longer installed has its stored selection
			// cleared. The theme object already read is still used for this screen.
			if (!theme.isLocal() && !ThemeManager.getInstance(getApplicationContext()).isPackageInstalled(theme.getPackageName())) {
				ThemeManager.getInstance(getApplicationContext()).clearSelectedTheme(1);
			}
		}
		if (passLevelClassic == -1) {
			// The level is stored as text, so a stored "0" gives level 0. parseInt throws if the
			// stored string is not a number.
			passLevelClassic = Integer.parseInt(StringPrefs.getStringPref(this, "passLevelClassic", "0"));
		}
		// The window colour and style are set before super.onCreate so that they are in place when
		// the window is built.
		if (theme.isTransparent()) {
			AppUtils.applyWindowColor(this, android.R.color.transparent);
			setTheme(R.style.styleButtonWallpaper);
		}
		super.onCreate(savedInstanceState);
		// Transparent themes fade in with no exit animation, while others use the open enter/exit
		// pair.
		if (theme.isTransparent()) {
			super.overridePendingTransition(R.anim.abc_fade_in, 0);
		} else {
			super.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		}
		// The view receives this activity as its first two arguments, plus the theme, the
		// launching intent and the resolved level.
		this.lockView = new LockPasswordScreen(this, this, theme, getIntent(), passLevelClassic);
		setContentView(this.lockView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Whether or not extra_accept_back is present, back sets result 10 and finishes.
				// Returning true keeps the default back handling from running.
				if (getIntent().hasExtra("extra_accept_back")) {
					setResult(10);
					finish();
				} else {
					setResult(10);
					finish();
				}
				return true;
			}
			default:
				return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
