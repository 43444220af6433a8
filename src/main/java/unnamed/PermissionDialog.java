/*
 * Shows an in-app permission explanation dialog with deny and allow buttons. Deny only dismisses.
 * Allow clears the first-permission flag in Prefs, calls the subclass's onAllow and then
 * dismisses. The body is the read_external_permission string with the app name inserted, rendered
 * as HTML.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;

public abstract class PermissionDialog extends BaseDialog implements View.OnClickListener{
    private Prefs settings;

    public PermissionDialog(Context context) {
        super(context);
        settings = Prefs.getInstance(context);
    }

    private void bindViews(View parent){
        TextView txtBody = (TextView) parent.findViewById(R.id.txt_body);
        TextView btnDeny = (TextView) parent.findViewById(R.id.btn_deny);
        TextView btnAllow = (TextView) parent.findViewById(R.id.btn_allow);

        txtBody.setText(Html.fromHtml(getContext().getString(R.string.read_external_permission, getContext().getString(R.string.app_name))));
        btnDeny.setOnClickListener(this);
        btnAllow.setOnClickListener(this);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fake_permission, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_deny) {
            dismiss();
        } else if (v.getId() == R.id.btn_allow) {
            // Cleared before onAllow, so the flag already reads false while onAllow runs.
            settings.setFirstPermission(false);
            onAllow();
            dismiss();
        }
    }

    public abstract void onAllow();
}
