// Stand-in for the Chartboost SDK's request failure (CBError with its reason, decompiled here as app.error2.FailureDetail): only the members that the code calls.
package app.error2;

public class FailureDetail {
    public final FailureReason reason;
    public final String message;

    public FailureDetail(FailureReason reason, String message) {
        this.reason = reason;
        this.message = message;
    }
}
