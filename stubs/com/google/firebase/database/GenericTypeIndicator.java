// Stand-in for the Firebase Realtime Database type token (not served).
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
