// Stand-in for Firebase Remote Config (not served). The "server" is a local store on the device:
// the SharedPreferences file "firebase_remote_config", key to value, which a setting or a test
// fills. fetch takes a copy of it, activateFetched makes that copy the one the getters read.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String STORE = "firebase_remote_config";
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, ?> fetched;
    private Map<String, ?> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<>(FirebaseInitProvider.getAppContext()
                .getSharedPreferences(STORE, Context.MODE_PRIVATE).getAll());
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /**
     * The active value as a number, or 0 when it is missing or not a number.
     */
    public long getLong(String key) {
        Object value = active.get(key);
        try {
            return value == null ? 0 : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
