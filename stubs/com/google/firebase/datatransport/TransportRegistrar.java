// Stand-in for Firebase's com.google.firebase.datatransport.TransportRegistrar (firebase-datatransport): the transport factories; no transport here.
package com.google.firebase.datatransport;

public class TransportRegistrar {
    public static Object a(Object container) {
        return null;
    }

    public static Object b(Object container) {
        return null;
    }

    public static Object c(Object container) {
        return null;
    }
}
