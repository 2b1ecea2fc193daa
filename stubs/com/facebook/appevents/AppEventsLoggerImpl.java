// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLoggerImpl (facebook-core): only the static state
// that the code reads and writes (the anonymous device id and its lock). It logs and sends nothing.
package com.facebook.appevents;

public final class AppEventsLoggerImpl {
    public static final Object staticLock = new Object();
    public static volatile String anonymousAppDeviceGUID;

    private AppEventsLoggerImpl() {
    }
}
