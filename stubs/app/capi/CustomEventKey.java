// Stand-in for the Facebook SDK's com.facebook.appevents.cloudbridge.CustomEventField (facebook-core), under the name the code gives it. Constants the code names only.
package app.capi;

public enum CustomEventKey {
    EVENT_NAME("_eventName"),
    EVENT_TIME("_logTime");

    public final String rawValue;

    CustomEventKey(String rawValue) {
        this.rawValue = rawValue;
    }
}
