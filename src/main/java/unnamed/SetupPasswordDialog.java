/*
 * Builds a small dialog from dialog_setup_password and lets the caller fill its two texts, attach
 * a listener to each button and hide the second button. Each setter only forwards to a view found
 * once in the constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;

/**
 * Asks before a new password is set: a title, a message, OK and (unless showSingleButton) Cancel.
 * The buttons do nothing but what their listeners do.
 */
public class SetupPasswordDialog extends Dialog {
    private final TextView titleText;
    private final TextView messageText;
    private final Button okButton;
    private final Button cancelButton;

    public SetupPasswordDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects feature requests once content is
        // set; it removes the window's own title bar, as the layout carries textTitle.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setup_password);
        // The lookups follow setContentView because the dialog has no views before it and each
        // would return null.
        titleText = (TextView) findViewById(R.id.textTitle);
        messageText = (TextView) findViewById(R.id.textMessage);
        okButton = (Button) findViewById(R.id.btnOk);
        cancelButton = (Button) findViewById(R.id.btnCancel);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * GONE rather than INVISIBLE, so the button also gives up its space in the layout.
     */
    public void showSingleButton() {
        cancelButton.setVisibility(View.GONE);
    }
}
