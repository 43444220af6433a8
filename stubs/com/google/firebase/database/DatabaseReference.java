// Stand-in for a Firebase Realtime Database reference (not served): a path in the local store.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Reads the value at this path once and hands it to the listener on the main thread; a value
     * that is not JSON is reported through onCancelled.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final String json = database.store().getString(path, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Object value = json == null ? null : new JSONTokener(json).nextValue();
                    listener.onDataChange(new DataSnapshot(value));
                } catch (JSONException e) {
                    listener.onCancelled(new DatabaseError(e.getMessage()));
                }
            }
        });
    }
}
