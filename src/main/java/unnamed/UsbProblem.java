/*
 * System-level problem entry for the USB state checked by ProblemChecker: both the active check
 * and the fix go there, and its text, icon and banner come from string and drawable resources. It
 * cannot be dismissed, reports the type name "usb", and its type is SystemProblem, so
 * findAppProblem in ScanUtils passes over it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.security.myruangjian.protieoxi.R;

public class UsbProblem extends SystemProblem {
    final boolean fixed;
    final int messageRes;
    final int iconRes;
    final int titleRes;
    final int addWhitelistMessageRes;
    final int removeWhitelistMessageRes;

    public UsbProblem() {
        fixed = false;
        messageRes = R.string.usb_message;
        iconRes = R.drawable.ic_usb;
        titleRes = R.string.system_app_usb_menace_title;
        addWhitelistMessageRes = R.string.usb_add_whitelist_message;
        removeWhitelistMessageRes = R.string.usb_remove_whitelist_message;
    }

    @Override
    public Problem.ProblemType getProblemType() {
        return Problem.ProblemType.SystemProblem;
    }

    @Override
    public boolean isProblemActive(Context context) {
        // Checked live on each call, so the result follows the device's current state rather than
        // anything stored here.
        return ProblemChecker.isUsbProblemActive(context);
    }

    @Override
    public String getTypeName() {
        return "usb";
    }

    @Override
    public void run(Context context) {
        // Applies the fix through ProblemChecker; isProblemActive can then be called to see
        // whether the state has changed.
        ProblemChecker.fixUsbProblem(context);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.usb_message);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_usb);
    }

    @Override
    public Drawable getBanner(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_usb);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.usb_title);
    }

    @Override
    public boolean isDismissable() {
        // False keeps this entry from being dismissed by the user.
        return false;
    }

    @Override
    public String getActionLabel(Context context) {
        return context.getString(R.string.system_app_usb_menace_title);
    }
}
