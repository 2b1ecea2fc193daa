// Stand-in for an SDK's queued call (id and payload): only the members that the code calls.
package app.dispatch;

public final class PendingCall {
    public final String id;
    public final Object payload;

    public PendingCall(String id, Object payload) {
        this.id = id;
        this.payload = payload;
    }
}
