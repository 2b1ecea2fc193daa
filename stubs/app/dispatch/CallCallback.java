// Stand-in for an SDK's queued-call result callback: only the members that the code calls.
package app.dispatch;

public interface CallCallback {
    void onResult(Object result);
}
