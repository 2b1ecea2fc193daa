// Stand-in for Firebase Installations' com.google.firebase.installations.FirebaseInstallationsRegistrar (firebase-installations): the component factory; no installations service here.
package com.google.firebase.installations;

public class FirebaseInstallationsRegistrar {
    /** Builds the installations component from a component container: none here. */
    public static Object a(Object container) {
        return null;
    }
}
