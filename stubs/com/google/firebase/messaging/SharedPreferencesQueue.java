// Stand-in for Firebase Cloud Messaging's internal com.google.firebase.messaging.SharedPreferencesQueue (firebase-messaging): a string queue kept in shared preferences. Members the code calls only.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class SharedPreferencesQueue {
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final SharedPreferences prefs;
    /** The preference key the queue is stored under. */
    public final String key;
    /** Written after every entry. */
    public final String separator;

    public SharedPreferencesQueue(SharedPreferences prefs, String key, String separator) {
        this.prefs = prefs;
        this.key = key;
        this.separator = separator;
    }
}
