// Stand-in for the Facebook SDK's com.facebook.appevents.cloudbridge.AppEventUserAndAppDataField (facebook-core), under the name the code gives it. Constants the code names only.
package app.capi;

public enum UserAppField {
    USER_DATA("ud");

    public final String rawValue;

    UserAppField(String rawValue) {
        this.rawValue = rawValue;
    }
}
