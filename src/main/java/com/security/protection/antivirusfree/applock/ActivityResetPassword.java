/*
 * Lets the user replace a forgotten password by entering a reset code. The screen shows the stored
 * emailReset address and a code field. Both buttons compare the typed code with the key_reset_code
 * preference, and a match opens a one-button dialog whose button calls LockManager.promptUnlock.
 * The results of that flow arrive as requests 1000, 1001 and 1008. On success they clear the
 * stored code, and in every case they report success or cancellation to the caller and close this
 * screen.
 */
package com.security.protection.antivirusfree.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.security.myruangjian.protieoxi.R;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.LockManager;
import unnamed.LockPatternScreen;
import unnamed.SetupPasswordDialog;
import unnamed.StringPrefs;

public class ActivityResetPassword extends BaseActivity implements View.OnClickListener {
    private Button sendButton;
    private Button resetButton;
    private EditText codeInput;
    private TextView emailText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three handled request codes finishes this activity whatever the result, so
        // the caller gets RESULT_OK or RESULT_CANCELED back.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // The stored code is blanked first. From then on no non-empty entry can match
                    // it, because onClick rejects empty input before comparing.
                    StringPrefs.putStringPref(getApplicationContext(), "key_reset_code", "");
                    // On RESULT_OK, data must carry an EXTRA_PATTERN char array. That array is
                    // turned into a String and saved as keyPassword.
                    StringPrefs.putStringPref(getApplicationContext(), "keyPassword", new String(data.getCharArrayExtra(LockPatternScreen.EXTRA_PATTERN)));
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_pass_success), Toast.LENGTH_LONG).show();
                    // Only request 1000 resets skipLockScreen; requests 1001 and 1008 leave the
                    // flag as it is.
                    MainLockActivity.skipLockScreen = false;
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case 1001:
                // Requests 1001 and 1008 clear the code and report success, but they store no
                // password themselves.
                if (resultCode == RESULT_OK) {
                    StringPrefs.putStringPref(getApplicationContext(), "key_reset_code", "");
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_pass_success), Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case 1008:
                if (resultCode == RESULT_OK) {
                    StringPrefs.putStringPref(getApplicationContext(), "key_reset_code", "");
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_pass_success), Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Send and Reset share this branch, so both buttons run the same code check.
            case R.id.btnSend:
            case R.id.btnReset:
                String codeReset = codeInput.getText().toString();
                if (TextUtils.isEmpty(codeReset)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_enter_reset_code), Toast.LENGTH_LONG).show();
                    return;
                } else if (codeReset.equals(StringPrefs.getStringPref(getApplicationContext(), "key_reset_code", ""))) {
                    final SetupPasswordDialog setupDialog = new SetupPasswordDialog(this);
                    setupDialog.show();
                    setupDialog.setTitleText(getString(R.string.setup_password));
                    setupDialog.setMessageText(getString(R.string.setup_new_password));
                    // Because the dialog is not cancelable and shows one button, the user can move
                    // on only through that button, which hands off to promptUnlock.
                    setupDialog.setCancelable(false);
                    setupDialog.showSingleButton();
                    setupDialog.setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LockManager.promptUnlock(ActivityResetPassword.this);
                            // The dialog is dismissed after promptUnlock has been called, not
                            // before.
                            setupDialog.dismiss();
                        }
                    });
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.incorrect_reset_code), Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        AppUtils.applyWindowColor(this, R.color.al_bg_actionbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(0);
        actionBar.setTitle("");
        emailText = (TextView) findViewById(R.id.textEmail);
        emailText.setText(StringPrefs.getStringPref(getApplicationContext(), "emailReset", ""));
        sendButton = ((Button) findViewById(R.id.btnSend));
        resetButton = ((Button) findViewById(R.id.btnReset));
        codeInput = ((EditText) findViewById(R.id.etextResetCode));
        // Clearing focus keeps the code field from holding focus when the screen opens.
        codeInput.clearFocus();
        resetButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Reset ripples in the pressed primary colour and Send in the pressed red. Both use 0.4
        // alpha, no hover effect and no overlay.
        MaterialRippleLayout.on(resetButton).rippleColor(ContextCompat.getColor(getApplicationContext(), R.color.al_primary_color_pressed)).rippleAlpha(0.4f).rippleHover(false).rippleOverlay(false).create();
        MaterialRippleLayout.on(sendButton).rippleColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red_press)).rippleAlpha(0.4f).rippleHover(false).rippleOverlay(false).create();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow only finishes. Since no result has been set, a caller waiting for a
            // result sees RESULT_CANCELED.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
