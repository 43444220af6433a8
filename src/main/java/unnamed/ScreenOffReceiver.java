/*
 * Reacts to screen broadcasts: when the screen turns off and smart lock is enabled in Prefs, it
 * starts SmartLockActivity in a new task; screen-on does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.security.protection.antivirusfree.activity.SmartLockActivity;

public class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Prefs settings = Prefs.getInstance(context);

        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                if (settings.isSmartLock()) {
                    Log.i("TEST SERVICE", "ACTION SCREEN OFF 2");
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                    // Activity.
                    context.startActivity(new Intent(context, SmartLockActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case Intent.ACTION_SCREEN_ON:
                break;
        }
    }
}
