/*
 * Runs the scan screen: the activity binds MonitorShieldService and starts its scan on a new
 * thread, and the service's finished callback launches ScanTask, an AsyncTask that counts through
 * three timed phases. Phase one checks each installed package against the reported app problems,
 * phase two counts one privacy item per installed package, and phase three counts memory units
 * from summed app sizes. Each step publishes a running total that the UI thread turns into a
 * percentage and per-category counters. When all three categories are closed, the task's listener
 * saves a timestamp in AppState and opens OptimizationActivity with the counter texts. A recent
 * scan or a safe state skips straight to that screen, and pausing the activity stalls the task's
 * loops.
 */
package com.security.protection.antivirusfree.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.crash.FirebaseCrash;
import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.service.MonitorShieldService;
import com.security.protection.antivirusfree.view.AntivirusTextView;
import com.security.protection.antivirusfree.view.GradientView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;

import unnamed.AnimationEndListener;
import unnamed.AppInfo;
import unnamed.AppProblem;
import unnamed.AppState;
import unnamed.BaseLayoutActivity;
import unnamed.CacheCleaner;
import unnamed.FlyAnimation;
import unnamed.Prefs;
import unnamed.Problem;
import unnamed.ProblemChecker;
import unnamed.ProblemFilter;

public class ScanActivity extends BaseLayoutActivity implements MonitorShieldService.ScanListener {

    @BindView(R.id.background) public GradientView mGradientView;
    @BindView(R.id.tv_booster) public TextView tvBooster;
    @BindView(R.id.tv_privacy) public TextView tvPrivacy;
    @BindView(R.id.tv_threat) public TextView tvThreat;
    @BindView(R.id.img_booster) public ImageView imgBosster;
    @BindView(R.id.img_privacy) public ImageView imgPrivacy;
    @BindView(R.id.img_threat) public ImageView imgThreat;
    @BindView(R.id.bottomIssues_booster) public TextView bottomIssues_booster;
    @BindView(R.id.bottomIssues_privacy) public TextView bottomIssues_privacy;
    @BindView(R.id.bottomIssues) public AntivirusTextView bottomIssues;
    @BindView(R.id.scan_button_loading_main_title) public AntivirusTextView tvLoading;
    @BindView(R.id.tv_step) public AntivirusTextView tvStep;
    @BindView(R.id.scanning_rotate_iv) public ImageView mScanningRotate;
    @BindView(R.id.scanning_rotate_iv2) public ImageView mScanningRotate2;
    @BindView(R.id.scanning_rotate_iv3) public ImageView mScanningRotate3;
    @BindView(R.id.toolbar) public Toolbar mToolbar;

    private Prefs settings;
    private Random random;
    private MonitorShieldService shieldService;
    /**
     * Null whenever no task runs: set in startScanTask and cleared by onFinished or
     * openOptimization.
     */
    private ScanTask scanTask = null;
    /**
     * Holds bindService's result until one unbind happens; onStop and onDestroy both check it so
     * unbindService runs at most once.
     */
    private boolean bound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AntiVirusApplication.log("SERVICE CONNECTION");
            // Keeps the service so onPreExecute can read its app infos later through
            // getShieldService.
            shieldService = ((MonitorShieldService.ServiceBinder) service).getService();
            shieldService.addScanListener(ScanActivity.this);
            // startScan is called from a new thread rather than inside the connection callback.
            new Thread() {
                @Override
                public void run() {
                    runShieldScan();
                }
            }.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            shieldService = null;
        }
    };

    private void startScanTask(List<PackageInfo> packageInfoList, Collection<? extends Problem> problems) {
        // ProblemFilter fills a fresh list with the app problems, and ScanTask then keeps only
        // entries typed AppProblem.
        ArrayList<Problem> appProblems = new ArrayList<>();
        ProblemFilter.filterAppProblems(problems, appProblems);
        scanTask = new ScanTask(packageInfoList, appProblems);
        scanTask.setListener(new ScanTaskListener() {
            @Override
            public void onFinished() {

                // Cleared before openOptimization so that call does not cancel the task that is
                // just finishing.
                scanTask = null;

                AppState state = getScanStatus();
                state.setLastPrompt(new DateTime());
                state.save(ScanActivity.this);

                openOptimization();
            }
        });
        // The task ignores its parameters, so an empty array is passed.
        scanTask.execute(new Void[0]);
    }

    /**
     * Start Shield Service scan service.
     */
    private void runShieldScan() {
        // The connection may have been lost by the time the thread runs, in which case nothing
        // starts.
        if (shieldService != null) {
            shieldService.startScan();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_scan_apps;
    }

    @Override
    public void onIssueFound(Problem problem) {

    }

    /**
     * Called when the shield service finished its scan.
     */
    @Override
    public void onScanFinished(List<PackageInfo> packageInfos, Set<Problem> problems) {

        // The scan state is marked enabled and saved before the animated count starts.
        AppState state = getScanStatus();
        state.setEnabled(true);
        state.save(this);

        // Stores the raw number of problems in a static field that ProblemChecker exposes.
        ProblemChecker.problemCount = problems.size();
        startScanTask(packageInfos, problems);

    }


    @Override
    protected void initViews() {
        super.initViews();

        settings = Prefs.getInstance(this);
        // openOptimization calls finish(); nothing is bound or scanned for a finishing screen.
        if (settings.recentlyScanned() || settings.isSafe()) {
            openOptimization();
            return;
        }

        Intent intent = new Intent(this, MonitorShieldService.class);
        // If binding fails, bound stays false and neither onStop nor onDestroy unbinds.
        bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);


        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_scan_page));
        }

        random = new Random();


        // Gradient choice: the first run shows RED; otherwise it depends on the number of cache
        // entries, where 0 gives NORMAL, 1 to 100 gives ORANGE (for example 50 entries) and more
        // than 100 gives RED.
        if (settings.isFirstApp()) {
            mGradientView.setType(GradientView.GradientType.RED);
        }
        if (!settings.isFirstApp()) {
            if (CacheCleaner.cacheSizes.size() == 0) {
                mGradientView.setType(GradientView.GradientType.NORMAL);
            } else if (CacheCleaner.cacheSizes.size() > 0 && CacheCleaner.cacheSizes.size() <= 100) {
                mGradientView.setType(GradientView.GradientType.ORANGE);
            } else if (CacheCleaner.cacheSizes.size() > 100) {
                mGradientView.setType(GradientView.GradientType.RED);
            }
        }

        // Three rings spin with a linear interpolator so each turns at constant speed.
        Animation animationRotate = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
        Animation animationRotate2 = AnimationUtils.loadAnimation(this, R.anim.progress_rotate2);
        Animation animationRotate3 = AnimationUtils.loadAnimation(this, R.anim.progress_rotate3);
        animationRotate.setInterpolator(new LinearInterpolator());
        animationRotate2.setInterpolator(new LinearInterpolator());
        animationRotate3.setInterpolator(new LinearInterpolator());
        mScanningRotate.startAnimation(animationRotate);
        mScanningRotate2.startAnimation(animationRotate2);
        mScanningRotate3.startAnimation(animationRotate3);

    }

    public AppState getScanStatus() {
        return AppState.getInstance(this);
    }

    /**
     * Open optimization activity.
     */
    void openOptimization() {

        // Stops a running task so it no longer publishes progress to a finishing screen;
        // onFinished has already nulled the field on the normal path.
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }

        Bundle bundle = new Bundle();
        // Passes the counter texts as shown at this moment, so a skipped scan sends whatever the
        // layout holds.
        bundle.putString("junk", bottomIssues_booster.getText().toString());
        bundle.putString("scan", bottomIssues.getText().toString());
        bundle.putString("privacy", bottomIssues_privacy.getText().toString());
        openActivity(OptimizationActivity.class, bundle);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public MonitorShieldService getShieldService() {
        return shieldService;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the sleeping background thread, which scanInBackground catches
        // and reports.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        // A binding that never connected, or lost its connection, is released here.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    interface ScanTaskListener {
        void onFinished();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (scanTask != null) {
            // Only raises a flag; the background loops keep sleeping without advancing until
            // resume clears it.
            scanTask.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (scanTask != null) {
            scanTask.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Skipped while the service is not connected; in that case onDestroy does the unbind.
        if (bound && shieldService != null) {
            shieldService.removeScanListener(this);
            unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * Raw AsyncTask whose doInBackground and onProgressUpdate cast their arrays to Void and
     * Integer.
     */
    class ScanTask extends AsyncTask {

        /**
         * Number of memory steps for phase three, fixed in onPreExecute.
         */
        private int junkSize;
        /**
         * Installed package count, used as the number of privacy steps for phase two.
         */
        private int cacheItems;
        /**
         * The three issue counters are raised on the background thread and read by updateProgress
         * on the UI thread.
         */
        private int appIssues;
        private int privacyIssues;
        private int memoryIssues;
        ObjectAnimator animator;
        /**
         * Sum of all phase lengths, the denominator of the percentage.
         */
        private int totalSteps;
        private Collection<AppProblem> threats;
        private boolean paused = false;
        /**
         * Counts closed categories; the third one triggers the listener.
         */
        private int doneSteps;
        private List<PackageInfo> packages;
        /**
         * Set by the background loop: 1 for apps, 2 for privacy, 3 for memory and 4 when done;
         * updateProgress uses it to close finished categories.
         */
        private int phase = 1;
        private boolean running = true;
        /**
         * Size in sp applied to a counter after its fly animation starts.
         */
        private float textSize = 18.0f;
        private ScanTaskListener listener;

        ScanTask(List<PackageInfo> packages, Collection<Problem> problems) {
            this.packages = packages;

            appIssues = 0;
            privacyIssues = 0;
            memoryIssues = 0;

            threats = new ArrayList<>();
            // Keeps only problems whose type is AppProblem so hasThreat can read package names.
            for (Problem problem : problems) {
                if (problem.getProblemType() == Problem.ProblemType.AppProblem) {
                    threats.add((AppProblem) problem);
                }
            }

            AntiVirusApplication.post(new Runnable() {
                @Override
                public void run() {
                    // A RED or ORANGE background eases to ORANGE over 3000 ms and then to NORMAL
                    // over 3000 ms; NORMAL is left as it is.
                    if (mGradientView.getCurrentType() == GradientView.GradientType.RED
                        || mGradientView.getCurrentType() == GradientView.GradientType.ORANGE) {
                        mGradientView.animateTo(GradientView.GradientType.ORANGE, 3000, new GradientView.GradientListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onEnd() {
                                mGradientView.animateTo(GradientView.GradientType.NORMAL, 3000);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Flies a counter from its own bottom-centre to the target's bottom-centre and counts a
         * finished category when the flight ends.
         */
        private void animateToView(final View view, final View target) {

            // wait for layout to initialize
            view.post(new Runnable() {
                @Override
                public void run() {

                    int[] viewPos = new int[2];
                    view.getLocationOnScreen(viewPos);

                    // Example: a view at (80, 450) sized 40×50 has its bottom-centre at (100,
                    // 500); a target at (280, 170) sized 40×30 has (300, 200), so destX = 200,
                    // destY = -300 and middleX = 200.
                    int curPosX = view.getWidth() / 2 + viewPos[0];
                    int curPosY = viewPos[1] + view.getHeight();

                    int[] targetPos = new int[2];
                    target.getLocationOnScreen(targetPos);
                    int destX = (targetPos[0] + target.getWidth() / 2) - curPosX;
                    int destY = (targetPos[1] + target.getHeight()) - curPosY;
                    int middleX = (targetPos[0] + target.getWidth() / 2) - curPosX;
                    // Fixed vertical offset passed as the curve's middle point, so the flight arcs
                    // above its start.
                    int middleY = -200;

                    FlyAnimation animation = new FlyAnimation(0, destX, 0, destY, middleX, middleY);
                    animation.setFillAfter(true);
                    animation.setDuration(600);
                    animation.setAnimationListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The increment runs on the UI thread, where the zero-issue paths of
                            // updateProgress also count.
                            doneSteps++;
                            if (doneSteps == 3 && listener != null) {
                                listener.onFinished();
                            }
                        }
                    });

                    view.startAnimation(animation);
                }
            });
        }

        /**
         * Linear search over threats by package name that stops at the first match; it returns
         * false when threats is empty.
         */
        private boolean hasThreat(String packageName) {
            boolean result = false;
            for (AppProblem problem : threats) {
                if (problem.getPackageName().equals(packageName)) {
                    result = true;
                    break;
                }
            }

            return result;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return scanInBackground((Void[]) params);
        }

        protected Void scanInBackground(Void... params) {
            try {
                // progress keeps growing across all three phases, so it reaches totalSteps once
                // every loop has finished.
                int progress = 0;
                int cur_step;
                publishProgress(new Integer[]{0});

                for (cur_step = 0; running && cur_step < packages.size(); ) {
                    // (int)(Math.random() * 5) yields 0 to 4, so each step sleeps 10 to 14 ms.
                    int range = (int) (Math.random() * 5);
                    Thread.sleep(10 + range);
                    // While paused, the loop sleeps again without advancing cur_step.
                    if (paused) {
                        continue;
                    }
                    cur_step++;

                    // cur_step was already incremented, so the index is cur_step - 1.
                    if (hasThreat(packages.get(cur_step - 1).packageName)) {
                        appIssues++;
                    }

                    progress++;
                    publishProgress(new Integer[]{progress});
                }

                phase = 2;

                // Republishing the same progress after the phase change lets updateProgress close
                // the app category without waiting for the next step.
                publishProgress(new Integer[]{progress});
                for (cur_step = 0; running && cur_step < cacheItems; ) {
                    int range = (int) (Math.random() * 5);
                    Thread.sleep(10 + range);
                    if (paused) {
                        continue;
                    }
                    cur_step++;

                    // Every step counts one privacy issue, so phase two ends with privacyIssues
                    // equal to cacheItems.
                    privacyIssues++;
                    progress++;

                    publishProgress(new Integer[]{progress});
                }

                phase = 3;
                publishProgress(new Integer[]{progress});
                for (cur_step = 0; running && cur_step < junkSize; ) {
                    int range = (int) (Math.random() * 5);
                    Thread.sleep(10 + range);
                    if (paused) {
                        continue;
                    }
                    cur_step++;
                    // Every step adds one to the memory counter, which the UI later shows with an
                    // "MB" suffix.
                    memoryIssues++;
                    progress++;
                    publishProgress(new Integer[]{progress});
                }

                phase = 4;
                // This final publish with phase 4 closes the memory category.
                publishProgress(new Integer[]{progress});

            } catch (InterruptedException e) {
                // Reached when cancel(true) interrupts a sleep; the counters stop where they are
                // and nothing is returned.
                FirebaseCrash.report(new InterruptedException("Scanning task was interrupted"));
            }
            return null;
        }

        void pause() {
            paused = true;
        }

        void setListener(ScanTaskListener listener) {
            this.listener = listener;
        }

        protected void updateProgress(Integer... values) {
            // Integer percentage: 45 done of 300 gives 4500 / 300 = 15.
            int percent = values[0] * 100 / totalSteps;
            tvLoading.setText(String.valueOf(percent));

            if (phase == 1) {
                bottomIssues.setText(String.valueOf(appIssues));
            } else {
                // Just after installed apps scan phase
                if (imgThreat.getVisibility() == View.VISIBLE) {
                    imgThreat.setVisibility(View.INVISIBLE);
                    bottomIssues.setText(String.valueOf(appIssues));
                    // With no issues there is nothing to fly, so the category is counted here;
                    // otherwise the animation's end counts it.
                    if (appIssues == 0) {
                        bottomIssues.setVisibility(View.INVISIBLE);
                        tvThreat.setText("0");
                        tvThreat.setVisibility(View.VISIBLE);
                        doneSteps++;
                    } else {
                        tvThreat.setText(String.valueOf(appIssues));
                        animateToView(bottomIssues, tvThreat);
                        bottomIssues.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    }
                    tvStep.setText(getResources().getString(R.string.scanning_for_privacy));
                }

                if (phase == 2) {
                    bottomIssues_privacy.setText(String.valueOf(privacyIssues));
                } else {
                    // Just after cache items scan phase
                    if (imgPrivacy.getVisibility() == View.VISIBLE) {
                        bottomIssues_privacy.setText(String.valueOf(privacyIssues));

                        imgPrivacy.setVisibility(View.INVISIBLE);
                        if (privacyIssues == 0) {
                            bottomIssues_privacy.setVisibility(View.INVISIBLE);
                            tvPrivacy.setText("0");
                            tvPrivacy.setVisibility(View.VISIBLE);
                            doneSteps++;
                        } else {
                            tvPrivacy.setText(String.valueOf(privacyIssues));
                            animateToView(bottomIssues_privacy, tvPrivacy);
                            bottomIssues_privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        }
                        tvStep.setText(getResources().getString(R.string.scanning_freeable_memory));
                    }

                    if (phase == 3) {
                        bottomIssues_booster.setText(String.valueOf(memoryIssues));
                    } else {
                        if (imgBosster.getVisibility() == View.VISIBLE) {
                            imgBosster.setVisibility(View.INVISIBLE);
                            if (memoryIssues == 0) {
                                bottomIssues_booster.setVisibility(View.INVISIBLE);
                                tvBooster.setText("0MB");
                                tvBooster.setVisibility(View.VISIBLE);
                                doneSteps++;
                                // Only this zero path checks for completion, since it can be the
                                // third closure; the animated paths check in animateToView's
                                // listener.
                                if (doneSteps == 3 && listener != null) {
                                    listener.onFinished();
                                }
                            } else {
                                bottomIssues_booster.setText(memoryIssues + "MB");
                                // Ends any stored animator before the booster counter starts its
                                // flight.
                                if (animator != null) {
                                    animator.end();
                                    animator = null;
                                }
                                animateToView(bottomIssues_booster, tvBooster);
                                bottomIssues_booster.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                            }
                        }
                    }
                }
            }
        }

        void resume() {
            paused = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the background work, so all lengths are fixed before
            // any loop starts.
            cacheItems = ProblemChecker.getInstalledPackages(ScanActivity.this).size();
            // Each app's size is divided by 1024 before summing, using integer division per app.
            for (AppInfo appInfo : getShieldService().getAppInfos()) {
                this.junkSize += appInfo.getSize() / 1024;
            }
            // A sum of 10 or less is replaced by a random value from 0 to 249.
            if (this.junkSize <= 10) {
                this.junkSize = random.nextInt(250);
            }
            // Example: 80 packages, so 80 privacy steps, plus 120 memory steps gives totalSteps
            // 280.
            totalSteps = packages.size() + this.cacheItems + this.junkSize;
        }

        @Override
        protected void onProgressUpdate(Object[] objects) {
            updateProgress((Integer[]) objects);
        }
    }
}
