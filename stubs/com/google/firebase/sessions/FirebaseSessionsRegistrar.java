// Stand-in for Firebase Sessions' com.google.firebase.sessions.FirebaseSessionsRegistrar (firebase-sessions): the component factories; no sessions service here.
package com.google.firebase.sessions;

public class FirebaseSessionsRegistrar {
    public static Object a(Object container) {
        return null;
    }

    public static Object b(Object container) {
        return null;
    }
}
