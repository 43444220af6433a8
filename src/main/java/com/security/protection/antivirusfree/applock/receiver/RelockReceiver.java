/*
 * Handles a relock broadcast by setting the "key_request_relock" flag, which AppLockPlusService
 * reads when the "relock" setting is above 2.
 */
package com.security.protection.antivirusfree.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.BooleanPrefs;

public class RelockReceiver extends BroadcastReceiver {
    public RelockReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("RelockReceiver", "RelockReceiver");
        BooleanPrefs.setBoolean(context, "key_request_relock", true);
    }
}
