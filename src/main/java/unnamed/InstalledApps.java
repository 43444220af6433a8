/*
 * Answers questions about the apps on the device through PackageManager. It builds the list of
 * launchable apps, minus two fixed package lists, and it builds entries for the apps from either
 * list that are installed. It also checks whether a package is installed or is the current home
 * app. getInstance keeps one instance bound to the first context it receives; getLauncherApps is
 * static and takes its PackageManager as an argument.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class InstalledApps {
    /**
     * Filled in the static block. No method in this class reads it.
     */
    public static HashSet<String> dialerPackages = new HashSet();
    private static InstalledApps instance;
    /**
     * Fixed list; getLauncherApps leaves these out, and getMessagingApps returns them in this
     * order.
     */
    private static String[] messagingPackages = new String[]{"com.android.mms", "com.google.android.talk", "com.facebook.katana", "com.facebook.lite", "com.facebook.orca", "com.whatsapp", "com.viber.voip", "jp.naver.line.android", "com.zing.zalo", "com.tencent.mm", "com.kakao.talk", "com.skype.raider", "com.evernote", "com.google.android.keep", "com.wunderkinder.wunderlistandroid", "com.todoist", "com.google.android.apps.inbox", "com.google.android.gm", "com.bbm", "com.xiaomi.market", "org.telegram.messenger", "com.google.android.apps.messaging", "com.p1.chompsms", "com.klinker.android.evolve_sms", "com.textra", "com.google.android.apps.photos", "com.alensw.PicFolder", "com.sec.android.gallery3d", "com.google.android.apps.docs", "com.vng.mms"};
    /**
     * Also left out of getLauncherApps. getSystemApps builds its entries from this array in this
     * order.
     */
    public static String[] systemPackages = new String[]{"com.android.settings", "com.android.vending", "mobi.lockdown.dialer"};
    private Context context;
    private PackageManager packageManager;

    static {
        dialerPackages.add("com.android.contacts");
        dialerPackages.add("com.android.htccontacts");
        dialerPackages.add("com.android.dialer");
        dialerPackages.add("com.htc.htcdialer");
        dialerPackages.add("com.google.android.dialer");
    }

    public InstalledApps(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
    }

    /**
     * Not synchronized. The instance keeps the context from its first call, and later contexts are
     * ignored.
     */
    public static InstalledApps getInstance(Context context) {
        if (instance == null) {
            instance = new InstalledApps(context);
        }
        return instance;
    }

    /**
     * Keeps every activity that answers MAIN with the LAUNCHER category, except those of this app
     * and of the two excluded lists. A package with several launcher activities yields one entry
     * for each. The ModelApp is built before the exclusion check, so excluded packages still cost
     * a label load and a file stat.
     */
    public static ArrayList<ModelApp> getLauncherApps(Context context, PackageManager packageManager) {
        ArrayList<ModelApp> apps = new ArrayList();
        HashSet<String> excludedPackages = new HashSet();
        Collections.addAll(excludedPackages, messagingPackages);
        Collections.addAll(excludedPackages, systemPackages);
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        Iterator it = packageManager.queryIntentActivities(intent, 0).iterator();
        while (it.hasNext()) {
            ResolveInfo resInfo = (ResolveInfo) it.next();
            if (!resInfo.activityInfo.packageName.equals(context.getPackageName())) {
                ModelApp mInstalledApp = new ModelApp();
                mInstalledApp.setResolveInfo(resInfo);
                mInstalledApp.setName(resInfo.loadLabel(context.getPackageManager()).toString());
                mInstalledApp.setPackageName(resInfo.activityInfo.packageName);
                // Uses the modification time of the APK file at sourceDir; File.lastModified
                // returns 0 if that file cannot be read.
                mInstalledApp.setLastModified(new File(resInfo.activityInfo.applicationInfo.sourceDir).lastModified());
                mInstalledApp.setLocked(false);
                if (!excludedPackages.contains(mInstalledApp.getPackageName())) {
                    apps.add(mInstalledApp);
                }
            }
        }
        return apps;
    }

    /**
     * Any package the PackageManager can resolve counts as installed; only NameNotFoundException
     * maps to false.
     */
    public boolean isInstalled(String packageName) {
        try {
            this.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Skips packages that are not installed, so the result keeps messagingPackages order but may
     * be shorter. A lookup that fails after the install check drops only that entry.
     */
    public ArrayList<ModelApp> getMessagingApps() {
        ArrayList<ModelApp> apps = new ArrayList();
        for (String packageName : messagingPackages) {
            if (isInstalled(packageName)) {
                ModelApp mInstalledApp = new ModelApp();
                try {
                    ApplicationInfo app = this.packageManager.getApplicationInfo(packageName, 0);
                    mInstalledApp.setApplicationInfo(app);
                    mInstalledApp.setName(app.loadLabel(this.packageManager).toString());
                    mInstalledApp.setPackageName(packageName);
                    mInstalledApp.setLastModified(new File(app.sourceDir).lastModified());
                    mInstalledApp.setLocked(false);
                    apps.add(mInstalledApp);
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
        return apps;
    }

    public ArrayList<ModelApp> getSystemApps() {
        ArrayList<ModelApp> apps = new ArrayList();
        for (String packageName : systemPackages) {
            ModelApp mInstalledApp = new ModelApp();
            // This entry is added whether or not such a package is installed. It uses app
            // resources for name, summary and icon and sets no ApplicationInfo or last-modified
            // time.
            if (packageName.equals("mobi.lockdown.dialer")) {
                mInstalledApp.setName(this.context.getString(R.string.contacts_dialer));
                mInstalledApp.setSummary(this.context.getString(R.string.contacts_dialer_sum));
                mInstalledApp.setIcon(this.context.getResources().getDrawable(R.drawable.app_lock_page_ic_contact));
                mInstalledApp.setPackageName("mobi.lockdown.dialer");
                apps.add(mInstalledApp);
            } else if (isInstalled(packageName)) {
                try {
                    ApplicationInfo app = this.packageManager.getApplicationInfo(packageName, 0);
                    mInstalledApp.setApplicationInfo(app);
                    mInstalledApp.setName(app.loadLabel(this.packageManager).toString());
                    mInstalledApp.setPackageName(packageName);
                    mInstalledApp.setLastModified(new File(app.sourceDir).lastModified());
                    mInstalledApp.setLocked(false);
                    // Installed entries keep their label from PackageManager. Only the icon and
                    // summary are replaced, and the name as well for the systemui branch.
                    if (packageName.equals("com.android.systemui")) {
                        mInstalledApp.setName(this.context.getString(R.string.recent_app));
                        mInstalledApp.setSummary(this.context.getString(R.string.recent_app_sum));
                        mInstalledApp.setIcon(this.context.getResources().getDrawable(R.drawable.app_lock_page_ic_recent));
                    } else if (packageName.equals("com.android.settings")) {
                        mInstalledApp.setIcon(this.context.getResources().getDrawable(R.drawable.app_lock_page_ic_settings_));
                    } else if (packageName.equals("com.android.vending")) {
                        mInstalledApp.setIcon(this.context.getResources().getDrawable(R.drawable.app_lock_page_ic_playstore));
                        mInstalledApp.setSummary(this.context.getString(R.string.google_play_sum));
                    }
                    apps.add(mInstalledApp);
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
        return apps;
    }

    /**
     * Resolves the MAIN/HOME intent with MATCH_DEFAULT_ONLY and compares the package of the chosen
     * activity with packageName.
     */
    public boolean isDefaultLauncher(String packageName) {
        Intent launcherIntent = new Intent("android.intent.action.MAIN");
        launcherIntent.addCategory("android.intent.category.HOME");
        return packageName.equals(this.packageManager.resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName);
    }
}
