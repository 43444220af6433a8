package com.security.protection.antivirusfree.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.service.MonitorShieldService;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import unnamed.AppProblem;
import unnamed.BaseLayoutActivity;
import unnamed.IconHelper;
import unnamed.MenaceStore;
import unnamed.PackageDatabase;
import unnamed.Problem;
import unnamed.SystemProblem;
import unnamed.WarningAdapter;
import unnamed.Whitelist;

/**
 * One problem: a warning row per reason and the actions its type offers. An app can be
 * uninstalled, a system problem opens its setting, and either can be ignored (the service's
 * whitelist). The result is RESULT_OK once the problem is gone or ignored.
 */
public class DetailAppProblemActivity extends BaseLayoutActivity {
    /**
     * The problem as its JSON text (Problem.toJson).
     */
    public static final String EXTRA_PROBLEM = "problem";

    public Toolbar mToolbar;
    public ImageView mIcon;
    public AntivirusTextView mName;
    public RecyclerView mWarnings;
    public Button mFix;
    public Button mIgnore;

    private Problem problem;
    private boolean fixStarted;
    private MonitorShieldService shieldService;
    private boolean bound;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
            shieldService = ((MonitorShieldService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
            shieldService = null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ac_detail_app_problem;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(mToolbar, R.string.detail_problem_title);

        problem = AppManagerActivity.fromText(getIntent().getStringExtra(EXTRA_PROBLEM));
        if (problem.getProblemType() == Problem.ProblemType.AppProblem) {
            String packageName = ((AppProblem) problem).getPackageName();
            mIcon.setImageDrawable(IconHelper.getAppIcon(packageName));
            mName.setText(IconHelper.getAppLabel(packageName));
            mFix.setText(R.string.detail_uninstall);
        } else {
            SystemProblem systemProblem = (SystemProblem) problem;
            mIcon.setImageDrawable(systemProblem.getIcon(this));
            mName.setText(systemProblem.getActionLabel(this));
            mFix.setText(R.string.detail_open_setting);
        }
        mWarnings.setLayoutManager(new LinearLayoutManager(this));
        mWarnings.setAdapter(new WarningAdapter(this, problem));

        bindService(new Intent(this, MonitorShieldService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Uninstall request for an app; the setting that turns a system problem off otherwise.
     */
    public void fix() {
        fixStarted = true;
        if (problem.getProblemType() == Problem.ProblemType.AppProblem) {
            String packageName = ((AppProblem) problem).getPackageName();
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        } else {
            ((SystemProblem) problem).run(this);
        }
    }

    /**
     * Back from the uninstall or the setting: done when the app is gone or the problem is off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fixStarted) {
            fixStarted = false;
            boolean gone = problem.getProblemType() == Problem.ProblemType.AppProblem
                    ? !((AppProblem) problem).isInstalled(this)
                    : !problem.isProblemActive(this);
            if (gone) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Keeps the problem out of the next scans: the app joins the ignore list, and the problem
     * moves from the service's menace store to its whitelist.
     */
    public void ignore() {
        if (problem.getProblemType() == Problem.ProblemType.AppProblem) {
            PackageDatabase.getInstance().addUserPackage(((AppProblem) problem).getPackageName());
        }
        if (shieldService != null) {
            MenaceStore menace = shieldService.getMenaceStore();
            menace.remove(problem);
            Whitelist whitelist = shieldService.getWhitelist();
            whitelist.add(problem);
            whitelist.save();
            menace.save();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (bound && shieldService != null) {
            unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroy();
    }
}
