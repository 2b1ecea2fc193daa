// Stand-in for an SDK-internal countdown that TaskRunner kind 13 releases (a count guarded by a lock: done at zero, failed below zero); the code names neither the SDK nor the type. Members the code calls only.
package app.tasks;

public class CountedCompletion {
    /** The lock the count is changed under. */
    public final Object target = new Object();
    public boolean isDone;
    public long count;
    public Exception failure;

    public CountedCompletion(long count) {
        this.count = count;
    }

    public void fail(Exception error) {
        failure = error;
        isDone = true;
    }

    public void completeWork() {
        isDone = true;
    }
}
