/*
 * Sets up, changes or checks a security question, depending on which extra the intent carries. The
 * spinner position is kept in selectedQuestion. Saving stores the Md5Utils.md5 value of the answer
 * under key_answer and the question index under key_question in the AppLockDb profile. In
 * forget-password mode, Save instead compares the typed answer's md5 value and the chosen index
 * with those stored values. On a match it opens a one-button dialog that calls
 * LockManager.promptUnlock, and the results of that flow come back through onActivityResult. The
 * back key and the Skip button behave differently in each mode.
 */
package com.security.protection.antivirusfree.applock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.service.LockServices;

import unnamed.AppLockDb;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.LockManager;
import unnamed.Md5Utils;
import unnamed.LockPatternScreen;
import unnamed.SetupPasswordDialog;
import unnamed.StringPrefs;
import unnamed.ToastUtils;

public class ActivitySecurityQuestion extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private EditText answerInput;
    private Button saveButton;
    private Button skipButton;
    private Spinner questionSpinner;
    private int selectedQuestion;
    private AppLockDb prefs;
    private String screenTitle;

    /**
     * selectedQuestion 0 means nothing has been chosen. Both Save paths refuse to continue while
     * it is 0.
     */
    public ActivitySecurityQuestion() {
        this.selectedQuestion = 0;
        this.screenTitle = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 stores the returned pattern as keyPassword, clears skipLockScreen and calls
        // LockServices.scheduleStop. Request 1001 does the same without storing a password, and
        // 1008 only reports the outcome. Each of the three finishes this screen.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK, data must carry EXTRA_PATTERN, because its char array is
                    // turned straight into a String.
                    StringPrefs.putStringPref(getApplicationContext(), "keyPassword", new String(data.getCharArrayExtra(LockPatternScreen.EXTRA_PATTERN)));
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_pass_success), Toast.LENGTH_LONG).show();
                    MainLockActivity.skipLockScreen = false;
                    LockServices.scheduleStop(this);
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_pass_success), Toast.LENGTH_LONG).show();
                    MainLockActivity.skipLockScreen = false;
                    LockServices.scheduleStop(this);
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case 1008:
                if (resultCode == RESULT_OK) {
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
        if (v.getId() == R.id.btnSave) {
            String answer = this.answerInput.getText().toString();
            // Forget-password mode verifies the stored answer instead of saving a new one.
            if (getIntent().hasExtra("extras_forget_password")) {
                // A question must be picked even here, because the stored question index is part
                // of the check.
                if (this.selectedQuestion == 0) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.please_select_a_question));
                    return;
                }
                String keyAnswer = this.prefs.getProfileValue("key_answer");
                String answerMD5 = Md5Utils.md5(answer);
                String keyQuestion = this.prefs.getProfileValue("key_question");
                // Three checks must all pass: a stored answer exists, it equals the md5 value of
                // the typed answer, and key_question equals the selected position as text. For
                // example, choosing position 2 with the right answer passes only if key_question
                // holds "2".
                if (TextUtils.isEmpty(keyAnswer) || !keyAnswer.equals(answerMD5) || !TextUtils.equals(keyQuestion, String.valueOf(this.selectedQuestion))) {
                    Toast.makeText(getApplicationContext(), getString(R.string.wrong_answer), Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog is not cancelable and has a single button, so promptUnlock is the
                // only way forward from here.
                final SetupPasswordDialog setupDialog = new SetupPasswordDialog(this);
                setupDialog.show();
                setupDialog.setTitleText(getString(R.string.setup_password));
                setupDialog.setMessageText(getString(R.string.setup_new_password));
                setupDialog.setCancelable(false);
                setupDialog.showSingleButton();
                setupDialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockManager.promptUnlock(ActivitySecurityQuestion.this);
                        setupDialog.dismiss();
                    }
                });
            } else if (this.selectedQuestion == 0) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.please_select_a_question));
            } else if (TextUtils.isEmpty(answer)) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.please_enter_an_answer));
            } else {
                String finalValue = Md5Utils.md5(answer);
                // An empty stored value is treated as a missing row, so the value is inserted.
                // Otherwise the existing row is updated. key_question below follows the same rule.
                if (TextUtils.isEmpty(this.prefs.getProfileValue("key_answer"))) {
                    this.prefs.insertProfile("key_answer", finalValue);
                } else {
                    this.prefs.updateProfile("key_answer", finalValue);
                }
                if (TextUtils.isEmpty(this.prefs.getProfileValue("key_question"))) {
                    this.prefs.insertProfile("key_question", String.valueOf(this.selectedQuestion));
                } else {
                    this.prefs.updateProfile("key_question", String.valueOf(this.selectedQuestion));
                }
                // After a successful save the screen closes without setting a result.
                Toast.makeText(getApplicationContext(), getString(R.string.change_success), Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (v.getId() == R.id.btnSkip) {
            // Skip (labelled Cancel in change mode and hidden in forget mode) closes without
            // saving anything.
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        AppUtils.applyWindowColor(this, R.color.al_bg_actionbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // prefs must be assigned before any click reaches onClick, which reads it.
        this.prefs = AppLockDb.getInstance(getApplicationContext());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
            actionBar.setTitle(getString(R.string.security_question));
        }
        this.saveButton = (Button) findViewById(R.id.btnSave);
        this.saveButton.setOnClickListener(this);
        this.skipButton = (Button) findViewById(R.id.btnSkip);
        this.skipButton.setOnClickListener(this);
        this.answerInput = (EditText) findViewById(R.id.etextAnswer);
        this.questionSpinner = (Spinner) findViewById(R.id.spinner);
        this.questionSpinner.setOnItemSelectedListener(this);
        this.answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An answer may not start with a space
                if (s.length() > 0 && s.subSequence(0, 1).toString().equalsIgnoreCase(" ")) {
                    // The whole field is cleared, not just the space. The clearing fires this
                    // watcher again with length 0, and that pass changes nothing, so the loop
                    // stops.
                    ActivitySecurityQuestion.this.answerInput.setText("");
                }
            }
        });
        // The spinner lists R.array.spinnerQuestion. Only the chosen position is stored, never the
        // question text.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinnerQuestion, R.layout.item_list_navigation);
        adapter.setDropDownViewResource(R.layout.item_list_navigation);
        this.questionSpinner.setAdapter(adapter);
        Intent intent = getIntent();
        // The mode is chosen from the extras in this order: extras_forget_password wins over
        // extras_change_security_question, and with neither the screen runs as first-time setup.
        if (intent.hasExtra("extras_forget_password")) {
            this.saveButton.setText(getString(R.string.reset_password));
            this.skipButton.setVisibility(View.GONE);
            this.screenTitle = getString(R.string.reset_password);
        } else if (intent.hasExtra("extras_change_security_question")) {
            this.screenTitle = getString(R.string.change_security_question);
            this.skipButton.setText(getString(R.string.cancel));
        } else {
            this.skipButton.setVisibility(View.VISIBLE);
            this.skipButton.setText(getString(R.string.skip));
            this.screenTitle = getString(R.string.setup_security_question);
        }
        int color = ContextCompat.getColor(getApplicationContext(), R.color.al_primary_color_pressed);
        MaterialRippleLayout.on(this.saveButton).rippleColor(color).rippleAlpha(0.5f).rippleHover(false).rippleOverlay(false).create();
        MaterialRippleLayout.on(this.skipButton).rippleColor(color).rippleAlpha(0.5f).rippleHover(false).rippleOverlay(false).create();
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
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the raw spinner position, where 0 counts as no selection.
        this.selectedQuestion = position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            // In forget and change modes back just closes the screen.
            if (intent.hasExtra("extras_forget_password") || intent.hasExtra("extras_change_security_question")) {
                finish();
            } else {
                // During first setup, back sends the user to the home screen instead of leaving
                Intent i = new Intent();
                i.setAction("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(i);
            }
            // Returning true consumes the key. In setup mode this activity therefore stays in its
            // task while the home screen comes to the front.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
