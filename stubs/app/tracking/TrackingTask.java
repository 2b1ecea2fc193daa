// Stand-in for the Facebook SDK's codeless event tracking start task: does nothing here (never reaches Facebook): only the members that the code calls.
package app.tracking;

public final class TrackingTask implements Runnable {
    public final String applicationId;
    public final int kind;

    public TrackingTask(String applicationId, int kind) {
        this.applicationId = applicationId;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
