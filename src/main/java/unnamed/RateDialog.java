/*
 * Asks the user to rate the app. Yes opens the app's Play Store page, records the app as rated,
 * logs a click event to Firebase Analytics and the Facebook app events logger, shows a rate guide
 * after a short delay and dismisses. No only dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;

import java.util.Locale;

public class RateDialog extends BaseDialog {

    private Locale locale;
    /**
     * Field initializers run after BaseDialog's constructor, so getContext already returns the
     * stored context here.
     */
    private RateGuide rateGuide = new RateGuide(getContext());

    public RateDialog(Context context) {
        super(context);

        // The field is always null at this point, so the default locale is captured once, at
        // construction.
        if (locale == null) {
            locale = Locale.getDefault();
        }
    }

    private void bindButtons(View parent) {
        View btnYes = ViewTagCache.findCachedView(parent, R.id.txt_yes_rate);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProblemChecker.openPlayStore(getContext(), getContext().getPackageName());
                Prefs.getInstance(getContext()).setAppRated(true);
                // The guide appears 700 ms after the tap, once the Play Store launch has been
                // requested.
                AntiVirusApplication.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rateGuide.show();
                    }
                }, 700);
                FirebaseAnalytics.getInstance(getContext()).logEvent("USER_CLICK_RATE_DIALOG", null);
                AppEventsLogger.newLogger(getContext()).logEvent("USER_CLICK_RATE_DIALOG");
                dismiss();
            }
        });

        View btnNo = ViewTagCache.findCachedView(parent, R.id.txt_no_rate);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected View createView() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog_new, null);
        bindButtons(dialogView);
        return dialogView;
    }
}
