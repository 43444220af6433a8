/*
 * Runs the app's home screen: a side drawer with feedback, rating and settings entries, tiles that
 * open the scan, privacy, Wi-Fi and lock screens, a scan button that pulses while the screen is in
 * front, and a banner that reports whether the device looks safe. initViews sets up the drawer. It
 * merges a known-package list into SafePackages, taken from Firebase when online or from
 * PackageDatabase when offline, and saves the Firebase copy locally. Each onResume may show the
 * rate dialog, keeps MonitorShieldService running and asks CacheCleaner for cache sizes. When
 * those sizes arrive, showStatus picks the banner and stores the verdict with setSafe, which scan
 * and OptimizationActivity later read to choose between a full scan and the optimization screen.
 * Every screen launch goes through openActivity, which starts the target 300 ms later.
 */
package com.security.protection.antivirusfree.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.applock.MainLockActivity;
import com.security.protection.antivirusfree.service.MonitorShieldService;

import java.util.List;

import unnamed.AppLauncher;
import unnamed.AnimatorBuilder;
import unnamed.BaseLayoutActivity;
import unnamed.CacheCleaner;
import unnamed.DrawerAdapter;
import unnamed.NetworkUtils;
import unnamed.PackageDatabase;
import unnamed.PermissionDialog;
import unnamed.Prefs;
import unnamed.RateDialog;
import unnamed.SafePackages;
import unnamed.UpdateDialog;

/**
 * Receives drawer row clicks through onItemClick; setupNavigationDrawer registers this activity as
 * the adapter's listener.
 */
public class MainActivity extends BaseLayoutActivity implements DrawerAdapter.OnItemClickListener {
    @BindView(com.security.myruangjian.protieoxi.R.id.right_drawer)
    public ListView mNavigationView;
    @BindView(com.security.myruangjian.protieoxi.R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(com.security.myruangjian.protieoxi.R.id.view_light1)
    public View light1;
    @BindView(com.security.myruangjian.protieoxi.R.id.view_light2)
    public View light2;
    @BindView(com.security.myruangjian.protieoxi.R.id.main_scan_btn)
    public ImageView mButtonScan;
    @BindView(com.security.myruangjian.protieoxi.R.id.message_title)
    public TextView textMessageTitle;
    @BindView(com.security.myruangjian.protieoxi.R.id.message_subtitle)
    public TextView textMessageSubTitle;
    @BindView(com.security.myruangjian.protieoxi.R.id.gradient_view)
    public ImageView mGradientView;
    @BindView(com.security.myruangjian.protieoxi.R.id.btn_menu)
    public View mMenu;



    /**
     * Assigned in initViews; onResume, showStatus, scan and startDeepScan all read it, so they
     * depend on initViews having run first.
     */
    private Prefs preferences;
    /**
     * Self-rescheduling pulse. It is posted from onResume, and onPause removes it, so one loop
     * runs, and only while the screen is in front.
     */
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run()
        {
            // Each axis goes 1 → 1.1 → 1 in 400 ms and repeats once, so one pulse lasts 800 ms; X
            // and Y play together so the button grows evenly.
            ObjectAnimator animX = ObjectAnimator.ofFloat(
                    mButtonScan, View.SCALE_X, 1f, 1.1f, 1f);
            animX.setDuration(400);
            animX.setInterpolator(new DecelerateInterpolator());
            animX.setRepeatCount(1);
            animX.setRepeatMode(ValueAnimator.RESTART);

            ObjectAnimator animY = ObjectAnimator.ofFloat(
                    mButtonScan, View.SCALE_Y, 1f, 1.1f, 1f);
            animY.setDuration(400);
            animY.setInterpolator(new DecelerateInterpolator());
            animY.setRepeatCount(1);
            animY.setRepeatMode(ValueAnimator.RESTART);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animX, animY);
            set.start();

            // The next run is posted 1800 ms after this pulse starts, so each 800 ms pulse is
            // followed by about 1000 ms at rest; this repost is what keeps the loop going until
            // onPause removes it.
            AntiVirusApplication.postDelayed(this, 1800);
        }
    };


    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.ac_main;
    }

    @Override
    public void onItemClick(int position) {
        // The drawer closes before any action runs; a position other than 0, 1 or 2 only closes
        // it.
        mDrawerLayout.closeDrawer(mNavigationView);
        switch (position) {
            case 0: {
                sendFeedbackMail(this,getString(com.security.myruangjian.protieoxi.R.string.app_name));

                break;
            }
            case 1: {
                new RateDialog(this).show(false);
                break;
            }
            case 2: {
                openActivity(SettingActivity.class);
                break;
            }
        }
    }

    /**
     * The app name fills the subject format string. ACTION_SENDTO with a mailto: URI limits the
     * chooser to mail apps. If no app handles it, a toast says so.
     */
    private void sendFeedbackMail(Context context, String appName) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_mail_subject, appName));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void openActivity(final Class<?> activityClass) {
        // The start is posted through AntiVirusApplication.postDelayed with a 300 ms delay, so the
        // caller returns first, and for a drawer click closeDrawer has already begun before the
        // next screen opens.
        AntiVirusApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, activityClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            }
        }, 300L);
    }

    @Override
    protected void initViews() {
        super.initViews();

        preferences = Prefs.getInstance(this);

        setupNavigationDrawer();

        // The second light gets 200 where the first gets 0, staggering the two fades.
        AnimatorBuilder.fadeIn(light1, 0);
        AnimatorBuilder.fadeIn(light2, 200);

        setupPlaceholder();
        // Runs once per creation, not per resume, so the safe-package list is refreshed only when
        // the screen is built.
        syncPackageList();

        new UpdateDialog(this, true);
    }



    private void setupNavigationDrawer() {
        DrawerAdapter drawerAdapter = new DrawerAdapter(this);
        drawerAdapter.setOnItemClickListener(this);

        // The header is added before setAdapter; on older ListView versions, adding a header after
        // the adapter is set throws.
        mNavigationView.addHeaderView(createDrawerHeader());
        mNavigationView.setAdapter(drawerAdapter);
        mNavigationView.setVerticalFadingEdgeEnabled(false);
    }

    private View createDrawerHeader() {
        // Inflated with a null parent, so the root layout params in menu_header are not applied
        // and the ListView supplies its own.
        return LayoutInflater.from(this).inflate(R.layout.menu_header, null);
    }

    private void setupPlaceholder() {
    }


    /**
     * SafePackages.packages is fed from one of two sources: offline, the copy saved by an earlier
     * online sync; online, the Firebase "packages" node, which also replaces that saved copy.
     */
    private void syncPackageList() {
        if (!NetworkUtils.isOnline(this)) {
            List<String> packages = PackageDatabase.getInstance().getPackages();
            // addAll runs only when at least one stored name is missing; if every name is already
            // present, nothing changes.
            if (!SafePackages.packages.containsAll(packages))  SafePackages.packages.addAll(packages);
        } else {
            //Sync package list with firebase database
            FirebaseDatabase.getInstance().getReference("packages").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(final DataSnapshot dataSnapshot) {
                    try {
                        // GenericTypeIndicator keeps the List<String> type that erasure would
                        // lose, so Firebase can convert the node's children into a string list.
                        final List<String> packages = dataSnapshot.getValue(new GenericTypeIndicator<List<String>>() {});

                        // Firebase delivers onDataChange on the main thread, so the merge, the
                        // database rewrite and the service start are moved to a worker thread.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    if (!SafePackages.packages.containsAll(packages)) SafePackages.packages.addAll(packages);

                                    //Save packages to local database
                                    PackageDatabase db = PackageDatabase.getInstance();
                                    // The local table is cleared and then refilled from the
                                    // Firebase list, so it ends as an exact copy of the last
                                    // successful online read and serves the offline branch next
                                    // time.
                                    db.clearPackages();
                                    for (String name : packages) db.addPackage(name);

                                    // The update action is sent only after the database holds the
                                    // whole new list, so the service is notified after the saved
                                    // copy is complete.
                                    startService(new Intent(MainActivity.this, MonitorShieldService.class).setAction("com.security.protection.antivirusfree.ACTION_UPDATE_DATA"));
                                } catch (Exception ex) {
                                    // Any failure stops the remaining steps, so the service is not
                                    // notified for that read.
                                    ex.printStackTrace();
                                }
                            }
                        }.start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }



    /**
     * Needs only an Activity and a Prefs, not this screen's fields, which is why it can be static.
     */
    public static void showPermissionDialog(final Activity activity, final Prefs prefs) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null, false);
        TextView dlgMsg = (TextView)contentView.findViewById(R.id.dlg_msg);
        TextView negative = (TextView)contentView.findViewById(R.id.negative_btn);
        TextView positive = (TextView)contentView.findViewById(R.id.positive_btn);
        View dlgIcon = contentView.findViewById(R.id.dlg_icon);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(contentView)
                .create();
        // Back presses and outside touches are both blocked, so only the two buttons close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The texts are set after show(); this works because they belong to the inflated
        // contentView, not to the dialog's own title or message.
        dlgIcon.setVisibility(View.GONE);
        dlgMsg.setText(activity.getString(R.string.read_external_permission_rationale, activity.getString(R.string.app_name)));
        negative.setText(activity.getString(R.string.close));
        positive.setText(activity.getString(R.string.setting_btn));

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the first-permission flag means a later startDeepScan with the
                // permission granted opens the scan directly instead of showing PermissionDialog.
                if (prefs.isFirstPermission()) prefs.setFirstPermission(false);

                dialog.dismiss();
                AppLauncher.openAppSettings(activity);
            }
        });
    }

    /**
     * Below M, the scan opens directly. On M and above: granted on the first request shows
     * PermissionDialog and opens on allow; granted later opens directly; not granted shows the
     * settings dialog. No runtime request is made here.
     */
    public void startDeepScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean firstRequest = preferences.isFirstPermission();

            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                if (firstRequest) {
                    PermissionDialog d = new PermissionDialog(this) {
                        @Override
                        public void onAllow() {
                            openActivity(DeepScanVirusActicity.class);
                        }
                    };
                    d.show(false);
                } else {
                    openActivity(DeepScanVirusActicity.class);
                }

            } else {
                showPermissionDialog(this, preferences);
            }
        } else {
            openActivity(DeepScanVirusActicity.class);
        }
    }

    @OnClick(com.security.myruangjian.protieoxi.R.id.btn_menu)
    public void doShowMenu() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @OnClick(com.security.myruangjian.protieoxi.R.id.antivirus_main_layout)
    public void doScanDeep() {
        startDeepScan();
    }

    @OnClick(com.security.myruangjian.protieoxi.R.id.security_main_layout)
    public void doSecurity() {
        openActivity(PrivacyCensorScanActivity.class);
    }

    @OnClick(com.security.myruangjian.protieoxi.R.id.wifi_main_layout)
    public void onClickWifi() {
        openActivity(WifiScanActivity.class);
    }

    @OnClick(com.security.myruangjian.protieoxi.R.id.lock_main_layout)
    public void onClickLock() {
        openActivity(MainLockActivity.class);
    }

    /**
     * ScanActivity opens only when the device is neither recently scanned nor marked safe.
     * OptimizationActivity.initViews tests the same condition.
     */
    @OnClick(com.security.myruangjian.protieoxi.R.id.main_scan_btn)
    public void scan() {
        if (!preferences.recentlyScanned() && !preferences.isSafe()) {
            openActivity(ScanActivity.class);
        } else {
            openActivity(OptimizationActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AntiVirusApplication.removeCallbacks(pulseRunnable);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The rate dialog appears once per request. OptimizationActivity.reslove sets the resolve
        // flag when no "reslove_rate" entry exists, and the flag is cleared here before the dialog
        // shows. The dialog never appears once the app is rated.
        if (!preferences.isAppRated()) {
            if (preferences.isResolveRate()) {
                preferences.setResolveRate(false);
                new RateDialog(this).show(false);
            }
        }
        AntiVirusApplication.post(pulseRunnable);
        Intent intent = new Intent(this, MonitorShieldService.class);
        // Started only when isServiceRunning reports it stopped, so repeated resumes send no extra
        // start requests.
        if (!AntiVirusApplication.isServiceRunning(this, MonitorShieldService.class)) {
            startService(intent);
        }
        // The banner is decided on the cache sizes of every installed app, once they have come in.
        CacheCleaner.collectCacheSizes(this, new Runnable() {
            @Override
            public void run() {
                // The screen may be gone by then, its views unbound.
                if (mGradientView != null) {
                    showStatus();
                }
            }
        });
    }

    /**
     * Chooses one of two looks, safe (bg_normal, shield_safe) or dangerous, and records the choice
     * with setSafe for scan and OptimizationActivity. A first run is always shown as dangerous;
     * otherwise a recent scan wins, and failing that the number of CacheCleaner.cacheSizes entries
     * decides.
     */
    private void showStatus() {
        if (!preferences.isFirstApp ()) {
            if (preferences.recentlyScanned()) {
                mGradientView.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.bg_normal
                ));
                mButtonScan.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.shield_safe));
                textMessageTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_safe_system));
                textMessageSubTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_safe_sub));
                preferences.setSafe(true);
            }else {
                // Worked cases: 10 entries with a scan due is safe; 10 entries with no scan due,
                // or exactly 20 entries, falls to the last branch; 50 entries is dangerous with
                // the main_never_warning texts; 150 entries is dangerous with the not-safe
                // subtitle.
                if (CacheCleaner.cacheSizes.size() < 20 && preferences.isScanDue()) {
                    mGradientView.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.bg_normal
                    ));
                    mButtonScan.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.shield_safe));
                    textMessageTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_safe_system));
                    textMessageSubTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_safe_sub));
                    preferences.setSafe(true);
                }else if (20 < CacheCleaner.cacheSizes.size() && CacheCleaner.cacheSizes.size() <= 100){
                    mGradientView.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.bg_dangerous
                    ));
                    mButtonScan.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.shield_dangerous));
                    textMessageTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_never_warning));
                    textMessageSubTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_never_warning_sub2));
                    preferences.setSafe(false);
                }else {
                    // This branch keeps the main_safe_system title but pairs it with the not-safe
                    // subtitle and the dangerous images.
                    textMessageTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_safe_system));
                    textMessageSubTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_not_safe_sub));
                    mGradientView.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.bg_dangerous
                    ));
                    mButtonScan.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.shield_dangerous));
                    preferences.setSafe(false);
                }
            }
        }
        else {
            // First run: shown as dangerous whatever the cache count, until reslove clears the
            // first-app flag.
            mButtonScan.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.shield_dangerous));
            mGradientView.setImageDrawable(ContextCompat.getDrawable(this, com.security.myruangjian.protieoxi.R.drawable.bg_dangerous));
            textMessageTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_safe_system));
            textMessageSubTitle.setText(getString(com.security.myruangjian.protieoxi.R.string.main_not_safe_sub));
            preferences.setSafe(false);
        }
    }

}
