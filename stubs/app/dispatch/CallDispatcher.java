// Stand-in for an SDK's queued-call dispatcher: only the members that the code calls.
package app.dispatch;

public interface CallDispatcher {
    void dispatch(String id, Object payload, CallCallback callback);
}
