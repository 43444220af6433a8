/*
 * Base for the app's alert dialogs: subclasses supply the content view, and show and dismiss post
 * their work to the UI thread of the Activity that was passed in. The context must be an Activity,
 * because both methods cast it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public abstract class BaseDialog {

    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        // isCancelable is called here, before any subclass constructor body has run, so an
        // override must not depend on subclass fields.
        builder.setCancelable(isCancelable());
    }

    protected abstract View createView();


    public void show(final boolean cancelOnTouchOutside) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content view is rebuilt on every show, and a dialog that is not showing is
                // created again with it.
                builder.setView(createView());
                if (dialog == null || !dialog.isShowing()) {
                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                    dialog.setCancelable(isCancelable());
                }
                // Applied on every show so that the window background is transparent and only the
                // inflated layout's own background is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    protected boolean isCancelable() {
        return true;
    }

    public Context getContext() {
        return context;
    }

    public void dismiss() {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
