// Stand-in for Firebase Common's com.google.firebase.FirebaseCommonRegistrar (firebase-common): only the member that
// the code calls, which makes a value safe for the user-agent text.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    /** The value with its spaces and slashes turned into underscores. */
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
