/*
 * Posted step of CallbackQueue. Kind 0 only drains. Any other kind marks the running callback
 * finished by decrementing the shared counter under the queue lock, then drains so the next queued
 * callback can start.
 */
package app.game;

public final class QueueDrainTask implements Runnable {

    public final int kind;
    public final CallbackQueue queue;

    public QueueDrainTask(CallbackQueue queue, int kind) {
        this.kind = kind;
        this.queue = queue;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                queue.drain();
                break;
            default:
                CallbackQueue callbackQueue = queue;
                synchronized (CallbackQueue.queued) {
                    CallbackQueue.running = CallbackQueue.running - 1;
                }
                callbackQueue.drain();
        }
    }

}
