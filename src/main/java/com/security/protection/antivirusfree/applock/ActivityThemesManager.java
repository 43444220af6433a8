/*
 * Shows the theme pickers for the PIN lock and the pattern lock in a two-page ViewPager, and asks
 * for unlock again when the screen comes back from the background. onPause sets askUnlockOnResume,
 * and onResume calls LockManager.showUnlock while the flag is set. onActivityResult runs before
 * onResume and clears the flag: requests 101, 1000, 1001 and 106 always clear it, while 1002, 1003
 * and 1006 clear it only on RESULT_OK. Results 1000 and 1001 also switch unlockType, refresh both
 * pages' adapters and save the theme selected on the matching page.
 */
package com.security.protection.antivirusfree.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.security.myruangjian.protieoxi.R;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ClassicThemeFragment;
import unnamed.LockManager;
import unnamed.LockPatternScreen;
import unnamed.PatternThemeFragment;
import unnamed.StringPrefs;
import unnamed.ThemeManager;

public class ActivityThemesManager extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Page order matters: index 0 is the PIN page and index 1 the pattern page, which the
	 * setCurrentItem call in onCreate relies on.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private ClassicThemeFragment classicPage;
	private PatternThemeFragment patternPage;
	/**
	 * Set on every pause and read on every resume.
	 */
	public boolean askUnlockOnResume = false;

	public ActivityThemesManager() {
		// Both fragments are created with the activity, so the pager and onActivityResult work
		// with the same instances.
		this.classicPage = new ClassicThemeFragment();
		this.patternPage = new PatternThemeFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			this.askUnlockOnResume = false;
			return;
		case 1002:
			if (resultCode == RESULT_OK) {
				this.askUnlockOnResume = false;
				return;
			}
			return;
		case 1003:
			if (resultCode == RESULT_OK) {
				this.askUnlockOnResume = false;
				return;
			}
			return;
		case 1006:
			if (resultCode == RESULT_OK) {
				this.askUnlockOnResume = false;
				return;
			}
			return;
		// Pattern creation result: a non-empty returned pattern becomes keyPassword and sets
		// unlockType to "0". An empty pattern changes nothing beyond the flag.
		case 1000:
			this.askUnlockOnResume = false;
			if (resultCode == RESULT_OK) {
				String str = new String(data.getCharArrayExtra(LockPatternScreen.EXTRA_PATTERN));
				if (!TextUtils.isEmpty(str)) {
					StringPrefs.putStringPref(getApplicationContext(), "keyPassword", str);
                    this.askUnlockOnResume = false;
                    StringPrefs.putStringPref(getApplicationContext(), "unlockType", String.valueOf(0));
					showToast(getString(R.string.change_success));
					if (this.classicPage.themeAdapter != null) {
						this.classicPage.themeAdapter.notifyDataSetChanged();
					}
					if (this.patternPage.themeAdapter != null) {
						this.patternPage.themeAdapter.notifyDataSetChanged();
					}
					// Pattern themes are saved in slot 0 and PIN themes in slot 1, which are the
					// slots the two lock screens read.
					if (this.patternPage.selectedTheme != null) {
						ThemeManager.getInstance(getApplicationContext()).saveSelectedTheme(this.patternPage.selectedTheme, 0);
						return;
					}
					return;
				}
				return;
			}
			return;
		// PIN result: unlockType becomes "1" and the PIN page's selected theme is saved in slot 1.
		// No password is stored here.
		case 1001:
			this.askUnlockOnResume = false;
			if (resultCode == RESULT_OK) {
				StringPrefs.putStringPref(getApplicationContext(), "unlockType", String.valueOf(1));
				showToast(getString(R.string.change_success));
				if (this.classicPage.themeAdapter != null) {
					this.classicPage.themeAdapter.notifyDataSetChanged();
				}
				if (this.patternPage.themeAdapter != null) {
					this.patternPage.themeAdapter.notifyDataSetChanged();
				}
				if (this.classicPage.selectedTheme != null) {
					ThemeManager.getInstance(getApplicationContext()).saveSelectedTheme(this.classicPage.selectedTheme, 1);
					return;
				}
				return;
			}
			return;
		case 106:
			askUnlockOnResume = false;
			// Restart this screen without animation
			Intent intent = getIntent();
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
			return;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themes_manager);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		AppUtils.applyWindowColor(this, R.color.al_bg_actionbar);
		// One page per lock kind: the PIN themes, then the pattern themes; the stored kind opens.
		fragments.add(classicPage);
		fragments.add(patternPage);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		pager.addOnPageChangeListener(this);
		// unlockType "1" (PIN) opens page 0. Any other value, including the default "0", opens the
		// pattern page.
		pager.setCurrentItem("1".equals(StringPrefs.getStringPref(this, "unlockType", "0")) ? 0 : 1);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setElevation(0);
		}
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Set after super.onPause, so any later resume asks for unlock unless a result clears the
		// flag first.
		this.askUnlockOnResume = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.askUnlockOnResume) {
			LockManager.showUnlock(this);
		}
	}
}
