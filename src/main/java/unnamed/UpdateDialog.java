/*
 * Offers an app update when Firebase Remote Config reports a version newer than the installed one.
 * With showLater set, and only while online and not recently updated, the constructor fetches the
 * config itself and shows the dialog if "app_version" is greater than the app's version code.
 * Without showLater the caller shows the dialog, which then uses yes/no labels and a different
 * message, and its later button records no time.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.AntivirusTextView;

public class UpdateDialog extends BaseDialog {

    private Prefs settings;
    private boolean showLater;
    /**
     * Created on the constructing thread, which must have a Looper; the fetch callback posts show
     * through it.
     */
    private Handler handler = new Handler();

    public UpdateDialog(Context context, boolean showLater) {
        super(context);

        settings = Prefs.getInstance(context);
        if (NetworkUtils.isOnline(context) && !settings.recentlyUpdated()) {
            // Stays false when offline or recently updated, so the dialog uses its yes/no form if
            // a caller shows it anyway.
            this.showLater = showLater;

            if (showLater) {
                checkForUpdate();
            }
        }
    }

    private void checkForUpdate() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);

        // Developer mode is set to false just above, so this check keeps the eight-hour value.
        long cacheExpiration = 28800; // 8 hours in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that each fetch goes to the
        // server.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()){
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                try {
                    if (task.isSuccessful()) {
                        remoteConfig.activateFetched();
                    }
                    // Read even when the fetch failed, in which case the previously activated or
                    // default value is compared instead.
                    long appVersion = remoteConfig.getLong("app_version");

                    if (appVersion > AppUtils.getAppVersionCode(getContext())) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                show(false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected View createView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);

        AntivirusTextView message = (AntivirusTextView) layout.findViewById(R.id.end_tips);
        AntivirusTextView btnUpdate = (AntivirusTextView) layout.findViewById(R.id.btn_update);
        AntivirusTextView btnUpdateLater = (AntivirusTextView) layout.findViewById(R.id.btn_update_later);

        if (!showLater) {
            message.setText(R.string.sub_update);
            btnUpdate.setText(android.R.string.yes);
            btnUpdateLater.setText(android.R.string.no);
        }

        btnUpdateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLater) {
                    // Only the showLater form stores the dismissal time in Prefs.
                    settings.setLastUpdate(System.currentTimeMillis());
                }
                dismiss();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Play Store page for this app's own package.
                ProblemChecker.openPlayStore(getContext(), getContext().getPackageName());
                dismiss();
            }
        });

        return layout;
    }
}
