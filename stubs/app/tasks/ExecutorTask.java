// Stand-in for a media SDK's obfuscated listener-dispatch runnable (kind 7), which the shrinker
// merged into PendingShotState.postTo: the task handed to an Executor. The SDK's listener set is
// not part of this build, so running it delivers nothing.
package app.tasks;

public final class ExecutorTask implements Runnable {
    public final Object owner;
    public final int event;
    public final Object payload;
    public final int kind;

    public ExecutorTask(Object owner, int event, Object payload, int kind) {
        this.owner = owner;
        this.event = event;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
