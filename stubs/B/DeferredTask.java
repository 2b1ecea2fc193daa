// Stand-in for AndroidX Credentials' posted callback steps (decompiled here as B.DeferredTask): there is no credential service here, nothing is delivered: only the members that the code calls.
package B;

public class DeferredTask implements Runnable {
    public final int kind;
    public final M.ResultCallback callback;
    public final Object arg;

    public DeferredTask(int kind, M.ResultCallback callback, Object arg) {
        this.kind = kind;
        this.callback = callback;
        this.arg = arg;
    }

    @Override
    public void run() {
    }
}
