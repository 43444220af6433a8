package com.security.protection.antivirusfree.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component behind "advance protection" (policies in res/xml/device_admin.xml).
 * Settings asks for it and drops it through AppLauncher, and reads its state back with
 * DevicePolicyManager.isAdminActive, so the receiver itself needs no callbacks.
 */
public class SecurityDeviceAdminReceiver extends DeviceAdminReceiver {
}
