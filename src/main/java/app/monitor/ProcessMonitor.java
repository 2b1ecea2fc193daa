package app.monitor;

/**
 * What a cushion hit reports: the side code of the cushion (index) and the impulse it gave
 * (payload).
 */
public final class ProcessMonitor {

    public final int index;
    public final Object payload;

    public ProcessMonitor(int index, Object payload) {
        this.index = index;
        this.payload = payload;
    }
}
