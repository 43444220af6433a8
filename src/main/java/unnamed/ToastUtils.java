/*
 * Shows a short toast; must be called on a thread with a Looper.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context ctx, String str)
    {
        Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
    }
}
