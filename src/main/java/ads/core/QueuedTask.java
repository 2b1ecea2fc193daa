package ads.core;

import app.support.MultiHolder;

/**
 * A task in a queue; holder is the queue it runs in.
 */
public abstract class QueuedTask extends AdsTask {
    public MultiHolder holder;

    /**
     * When the task is done the queue starts its next one.
     */
    @Override
    protected void onPostExecute(Object result) {
        MultiHolder queue = this.holder;
        if (queue != null) {
            queue.executeNextTask();
        }
    }
}
