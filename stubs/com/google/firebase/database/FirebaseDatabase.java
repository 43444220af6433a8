// Stand-in for the Firebase Realtime Database (not served). The "server" is a local store on the
// device: the SharedPreferences file "firebase_database", one JSON text per path, which a setting
// or a test fills.
package com.google.firebase.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.provider.FirebaseInitProvider;

public class FirebaseDatabase {
    public static final String STORE = "firebase_database";
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    SharedPreferences store() {
        return FirebaseInitProvider.getAppContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
