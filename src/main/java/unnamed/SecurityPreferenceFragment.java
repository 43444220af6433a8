/*
 * Settings screen for the app lock: it switches the unlock type, sets the pass level for the type
 * in use, changes the password or security question, and chooses relock timing. The type is kept
 * in the "unlockType" string preference as 0, 1 or 2; onCreate and the result handlers read it to
 * set the radios and to show only the matching level list. Changes of type or level start a lock
 * screen through LockManager, and onActivityResult stores the outcome. onPause sets
 * askUnlockOnResume and the result handlers clear it, so onResume asks for unlock only when the
 * fragment returns for some other reason.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.ActivitySecurityQuestion;
import com.security.protection.antivirusfree.applock.view.MListPreference;
import com.security.protection.antivirusfree.applock.view.MPreference;
import com.security.protection.antivirusfree.applock.view.MRadioPreference;

public class SecurityPreferenceFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    boolean keyChanged = false;
    private MPreference changePasswordPreference;
    private MRadioPreference radioPatternPreference;
    private MRadioPreference radioClassicPreference;
    private MListPreference relockPreference;
    private MPreference changeSecurityQuestionPreference;
    private MListPreference passLevelClassicPreference;
    private MListPreference passLevelPatternPreference;
    private PreferenceGroup passwordGroup;
    /**
     * Level chosen in the setup dialog, held until the lock screen returns; -1 means none is
     * pending. It is written into a level list only on a successful 1000 or 1001 result.
     */
    private int pendingPasswordValue = -1;
    private boolean askUnlockOnResume = false;
    private boolean hasPendingRequest = false;

    /**
     * Asks the user to confirm setting up a new password before a level change; only the positive
     * button acts, by storing the chosen level and launching the lock screen for the given type
     * with it. Cancelling leaves pendingPasswordValue and the saved level as they were, since
     * onPreferenceChange did not save the new value.
     */
    private void showSetupPasswordDialog(final Object value, final int unlockType) {
        final SetupPasswordDialog dialog = new SetupPasswordDialog(getActivity());
        dialog.show();
        dialog.setTitleText(getString(R.string.setup_password));
        dialog.setMessageText(getString(R.string.request_setup_new_pass));
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // value is the list entry's string, e.g. "2" becomes 2; a non-numeric value throws
                // NumberFormatException.
                pendingPasswordValue = Integer.parseInt(String.valueOf(value));
                // A type other than 0, 1 or 2 launches nothing, although the pending level has
                // already been stored.
                if (unlockType == 1) {
                    LockManager.launchLockWithLevel(getActivity(), 1, false, pendingPasswordValue);
                } else if (unlockType == 0) {
                    LockManager.launchLockWithLevel(getActivity(), 0, false, pendingPasswordValue);
                } else if (unlockType == 2) {
                    LockManager.launchLockWithLevel(getActivity(), 2, false, pendingPasswordValue);
                }
            }
        });
    }

    /**
     * Sets the two radios from the type: 0 checks only pattern, 1 only classic, 2 clears both, and
     * any other value leaves them as they were.
     */
    private void updateRadioSelection(int unlockType) {
        if (unlockType == 2) {
            radioPatternPreference.setChecked(false);
            radioClassicPreference.setChecked(false);
        } else if (unlockType == 0) {
            radioPatternPreference.setChecked(true);
            radioClassicPreference.setChecked(false);
        } else if (unlockType == 1) {
            radioPatternPreference.setChecked(false);
            radioClassicPreference.setChecked(true);
        }
    }

    /**
     * Keeps at most one level list in passwordGroup: none for type 2, the pattern list for 0 and
     * the classic list for any other value. Summaries use the saved level as an index into the
     * entry arrays, e.g. passLevelPattern "1" shows entriesPassLevelPattern[1]; a level past the
     * array's end throws ArrayIndexOutOfBoundsException.
     */
    private void updatePassLevelPreferences() {
        int unlockType = Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0"));
        if (unlockType == 2) {
            passwordGroup.removePreference(passLevelClassicPreference);
            passwordGroup.removePreference(passLevelPatternPreference);
        } else {
            int passLevelClassic = Integer.parseInt(StringPrefs.getStringPref(getActivity(), "passLevelClassic", "0"));
            int passLevelPattern = Integer.parseInt(StringPrefs.getStringPref(getActivity(), "passLevelPattern", "0"));
            String[] entriesPassLevelClassic = getActivity().getResources().getStringArray(R.array.entriesPassLevelClassic);
            String[] entriesPassLevelPattern = getActivity().getResources().getStringArray(R.array.entriesPassLevelPattern);
            if (unlockType == 0) {
                passwordGroup.removePreference(passLevelClassicPreference);
                passwordGroup.addPreference(passLevelPatternPreference);
            } else {
                passwordGroup.removePreference(passLevelPatternPreference);
                passwordGroup.addPreference(passLevelClassicPreference);
            }
            // Both summaries are set, including the list not shown, so it is already correct when
            // a later type change adds it back.
            passLevelClassicPreference.setSummary(entriesPassLevelClassic[passLevelClassic]);
            passLevelPatternPreference.setSummary(entriesPassLevelPattern[passLevelPattern]);
        }
    }

    private void updateRelockSummary() {
        // The value is parsed as an index from 0 to 5 that picks the summary text; any other
        // number leaves the summary unchanged.
        int relock = Integer.parseInt(relockPreference.getValue());
        if (relock == 0) {
            relockPreference.setSummary(getString(R.string.relock_after_exit));
        } else if (relock == 1) {
            relockPreference.setSummary(getString(R.string.relock_after_screen_off));
        } else if (relock == 2) {
            relockPreference.setSummary(getString(R.string.relock_after_home_screen));
        } else if (relock == 3) {
            relockPreference.setSummary(getString(R.string.relock_after_thirty_sec));
        } else if (relock == 4) {
            relockPreference.setSummary(getString(R.string.relock_after_one_minute));
        } else if (relock == 5) {
            relockPreference.setSummary(getString(R.string.relock_after_two_minute));
        }
    }

    /**
     * Each lock-related case clears askUnlockOnResume so returning here does not prompt for
     * unlock. 1000, 1001 and 1008 also refresh the level lists and radios; 1004, 1005 and 1007
     * only store the new type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String passsword;
        switch (requestCode) {
            case 101:
                askUnlockOnResume = false;
                break;
            case 1000:
                askUnlockOnResume = false;
                if (resultCode == Activity.RESULT_OK) {
                    // The new pattern comes back as a char array extra under
                    // LockPatternScreen.EXTRA_PATTERN and is stored as the "keyPassword" string.
                    passsword = new String(data.getCharArrayExtra(LockPatternScreen.EXTRA_PATTERN));
                    if (passsword != null) {
                        StringPrefs.putStringPref(getActivity(), "keyPassword", passsword);
                        askUnlockOnResume = false;
                        StringPrefs.putStringPref(getActivity(), "unlockType", String.valueOf(0));
                        ToastUtils.showToast(getActivity(), getString(R.string.change_success));
                    }

                    // The level confirmed in showSetupPasswordDialog is applied only now that the
                    // pattern was set, and is then cleared.
                    if (pendingPasswordValue != -1) {
                        passLevelPatternPreference.setValue(String.valueOf(pendingPasswordValue));
                        pendingPasswordValue = -1;
                    }
                    updatePassLevelPreferences();
                }
                // Runs whatever the result code, resetting the radios from the type now stored.
                updateRadioSelection(Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0")));
                break;

            case 1001:
                askUnlockOnResume = false;
                if (resultCode == Activity.RESULT_OK) {
                    StringPrefs.putStringPref(getActivity(), "unlockType", String.valueOf(1));
                    ToastUtils.showToast(getActivity(), getString(R.string.change_success));
                    if (pendingPasswordValue != -1) {
                        passLevelClassicPreference.setValue(String.valueOf(pendingPasswordValue));
                        pendingPasswordValue = -1;
                    }
                    updatePassLevelPreferences();
                }
                updateRadioSelection(Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0")));
                break;

            // Unlike 1000 and 1001, the level lists are refreshed here on any result; after a
            // successful switch to type 2 both lists are removed from the group.
            case 1008:
                askUnlockOnResume = false;
                if (resultCode == Activity.RESULT_OK) {
                    StringPrefs.putStringPref(getActivity(), "unlockType", String.valueOf(2));
                    ToastUtils.showToast(getActivity(), getString(R.string.change_success));
                }
                updatePassLevelPreferences();
                updateRadioSelection(Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0")));
                break;

            // 1002, 1003 and 1006 only clear the unlock prompt, and only on RESULT_OK.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    askUnlockOnResume = false;
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    askUnlockOnResume = false;
                }
                break;

            // 1004 stores the pattern and type 0 just as 1000 does, but changes no level list or
            // radio.
            case 1004:
                askUnlockOnResume = false;
                if (resultCode == Activity.RESULT_OK) {
                    passsword = new String(data.getCharArrayExtra(LockPatternScreen.EXTRA_PATTERN));
                    if (passsword != null) {
                        StringPrefs.putStringPref(getActivity(), "keyPassword", passsword);
                        askUnlockOnResume = false;
                        StringPrefs.putStringPref(getActivity(), "unlockType", String.valueOf(0));
                        ToastUtils.showToast(getActivity(), getString(R.string.change_success));
                    }
                }
                break;

            // 1005 stores type 1 just as 1001 does, without the level and radio updates.
            case 1005:
                askUnlockOnResume = false;
                if (resultCode == Activity.RESULT_OK) {
                    StringPrefs.putStringPref(getActivity(), "unlockType", String.valueOf(1));
                    ToastUtils.showToast(getActivity(), getString(R.string.change_success));
                }
                break;

            case 1006:
                if (resultCode == Activity.RESULT_OK) {
                    askUnlockOnResume = false;
                }
                break;

            case 1007:
                askUnlockOnResume = false;
                if (resultCode == Activity.RESULT_OK) {
                    StringPrefs.putStringPref(getActivity(), "unlockType", String.valueOf(2));
                    ToastUtils.showToast(getActivity(), getString(R.string.change_success));
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference XML must be loaded before the findPreference calls below, or each lookup
        // returns null.
        addPreferencesFromResource(R.xml.sercurity);

        askUnlockOnResume = false;
        // This group's key comes from a string resource rather than a literal.
        passwordGroup = (PreferenceGroup) findPreference(getString(R.string.password_manager));
        changePasswordPreference = (MPreference) getPreferenceScreen().findPreference("changePassword");
        changePasswordPreference.setOnPreferenceClickListener(this);
        relockPreference = (MListPreference) getPreferenceScreen().findPreference("relock");
        // The summary is filled from the stored value before the change listener is attached.
        updateRelockSummary();
        relockPreference.setOnPreferenceChangeListener(this);
        relockPreference.setHideOk(true);
        passLevelClassicPreference = (MListPreference) getPreferenceScreen().findPreference("passLevelClassic");
        passLevelClassicPreference.setOnPreferenceChangeListener(this);
        passLevelClassicPreference.setHideOk(true);
        passLevelPatternPreference = (MListPreference) getPreferenceScreen().findPreference("passLevelPattern");
        passLevelPatternPreference.setOnPreferenceChangeListener(this);
        passLevelPatternPreference.setHideOk(true);
        // Needs passwordGroup and both level lists assigned first, since it adds them to or
        // removes them from the group.
        updatePassLevelPreferences();
        changeSecurityQuestionPreference = (MPreference) getPreferenceScreen().findPreference("changeSecurityQuestion");
        changeSecurityQuestionPreference.setOnPreferenceClickListener(this);
        radioPatternPreference = (MRadioPreference) getPreferenceScreen().findPreference("radioPattern");
        radioPatternPreference.setOnPreferenceChangeListener(this);
        radioClassicPreference = (MRadioPreference) getPreferenceScreen().findPreference("radioClassic");
        radioClassicPreference.setOnPreferenceChangeListener(this);
        int unlockType = Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0"));
        updateRadioSelection(unlockType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause arms the unlock prompt, including the one caused by launching a lock or
        // question screen; the matching onActivityResult runs before onResume and disarms it.
        askUnlockOnResume = true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ("radioPattern".equals(preference.getKey())) {
            int unlockType = Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0"));
            // Choosing the radio of the type already in use starts nothing.
            if (unlockType != 0) {
                LockManager.launchLockWithLevel(getActivity(), 0, false, -1);
            }
        } else if ("radioClassic".equals(preference.getKey())) {
            int unlockType = Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0"));
            if (unlockType != 1) {
                LockManager.launchLockWithLevel(getActivity(), 1, false, -1);
            }
        } else if ("radioCalculator".equals(preference.getKey())) {
            int unlockType = Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0"));
            if (unlockType != 2) {
                LockManager.launchLockWithLevel(getActivity(), 2, false, -1);
            }
        } else if ("passLevelClassic".equals(preference.getKey())) {
            showSetupPasswordDialog(newValue, 1);
        } else if ("passLevelPattern".equals(preference.getKey())) {
            showSetupPasswordDialog(newValue, 0);
        } else if ("relock".equals(preference.getKey())) {
            // newValue is an index string, e.g. "3" selects entry 3; every relock change also sets
            // "enableProtect" to true.
            relockPreference.setValueIndex(Integer.parseInt(String.valueOf(newValue)));
            BooleanPrefs.setBoolean(getActivity(), "enableProtect", true);
            String valueRelock = (String) newValue;
            // Values "0", "1" and "2" cancel the relock alarm through AppUtils; any other value
            // leaves it in place.
            if (valueRelock.equals("0") || valueRelock.equals("1") || valueRelock.equals("2")) {
                AppUtils.cancelRelockAlarm(getActivity());
            }
            updateRelockSummary();
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if ("changePassword".equals(preference.getKey())) {
            // Opens password setup for the type now stored in "unlockType".
            LockManager.launchSetPassword(getActivity(), Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0")));
        } else if ("changeSecurityQuestion".equals(preference.getKey())) {
            Intent questionIntent = new Intent(getActivity(), ActivitySecurityQuestion.class);
            questionIntent.putExtra("extras_change_security_question", true);
            // Request code 101 is handled in onActivityResult, which clears the unlock prompt
            // whatever the result.
            startActivityForResult(questionIntent, 101);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (askUnlockOnResume) {
            LockManager.showUnlock(getActivity());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView lv = getListView();
        // A transparent divider of zero height lets rows sit flush, and side padding comes from
        // the padding_list_preferences dimension.
        lv.setDivider(ContextCompat.getDrawable(this.getContext(), android.R.color.transparent));
        lv.setDividerHeight(0);
        int paddingPixel = this.getResources().getDimensionPixelSize(R.dimen.padding_list_preferences);
        lv.setPadding(paddingPixel, 0, paddingPixel, 0);
        super.onViewCreated(view, savedInstanceState);
    }
}
