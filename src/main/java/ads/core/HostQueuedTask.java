package ads.core;

import app.work.TaskHost;

/**
 * The queued step of a task host.
 */
public final class HostQueuedTask extends QueuedTask {
    public final TaskHost host;

    public HostQueuedTask(TaskHost host) {
        this.host = host;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }
}
