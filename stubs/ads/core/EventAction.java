// Stand-in for the Chartboost SDK's template event step (decompiled here as ads.core.EventAction): only the members that the code calls.
package ads.core;

public class EventAction implements Runnable {
    public final Object bridge;
    public final int kind;

    public EventAction(Object bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
