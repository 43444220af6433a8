/*
 * Hosts the pattern lock screen. onCreate decides between creating a pattern (the intent action is
 * ACTION_CREATE_PATTERN) and unlocking, and takes the theme from the intent or from the stored
 * selection in slot 0. It applies a style before the base onCreate and installs a
 * LockPatternScreen as the content view. finish is overridden, so every exit plays the close
 * animation, including the exits from the back key and from the 888 result.
 */
package com.security.protection.antivirusfree.applock;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelTheme;

import unnamed.BaseLockActivity;
import unnamed.LockPatternScreen;
import unnamed.ThemeManager;

public class ActivityLockPattern extends BaseLockActivity {

	private ModelTheme theme;
	private LockPatternScreen patternView;

	private boolean isCreatePattern() {
		Intent intent = getIntent();
		// Creation mode is chosen by the intent action, whereas the PIN screen looks for an extra.
		if (intent != null && LockPatternScreen.ACTION_CREATE_PATTERN.equals(intent.getAction())) {
			return true;
		}
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so the close transition replaces the default one on each finish
		// call.
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 888:
			if (resultCode == RESULT_OK) {
				MainLockActivity.skipLockScreen = false;
				finish();
			}
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (isCreatePattern()) {
			// A theme passed by the caller wins, and the stored slot-0 selection is the fallback.
			theme = getIntent().getExtras().getParcelable("extra_theme_info");
			if (theme == null) {
				theme = ThemeManager.getInstance(getApplicationContext()).getSelectedTheme(0);
			}
		} else {
			this.theme = ThemeManager.getInstance(getApplicationContext()).getSelectedTheme(0);
			// A non-local theme whose package is gone has its stored selection cleared, but the
			// theme already read is still used below.
			if (!this.theme.isLocal() && !ThemeManager.getInstance(getApplicationContext()).isPackageInstalled(this.theme.getPackageName())) {
				ThemeManager.getInstance(getApplicationContext()).clearSelectedTheme(0);
			}
		}
		if (theme != null) {
			// Local themes are applied through LockPatternScreen.applyTheme with a key built from
			// the package name followed by the theme name. Other themes get the normal pattern
			// style. Either one must happen before super.onCreate.
			if (this.theme.isLocal()) {
				LockPatternScreen.applyTheme(this, null, theme.getPackageName() + theme.getName());
			} else {
				setTheme(R.style.PatternStyleNormal);
			}
		}
		super.onCreate(savedInstanceState);

		if (theme.isTransparent()) {
			super.overridePendingTransition(R.anim.abc_fade_in, 0);
		} else {
			super.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		}

		// -1 is passed as the level argument, whereas the PIN screen passes a resolved level.
		this.patternView = new LockPatternScreen(this, this, theme, getIntent(), -1);
		setContentView(this.patternView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// With extra_accept_back the activity finishes without setting a result. Otherwise it
			// reports result 10 first. In both cases true consumes the key.
			if (getIntent().hasExtra("extra_accept_back")) {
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
