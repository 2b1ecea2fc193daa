/*
 * Runs queued callbacks one at a time. The running counter and the queue are static, so every
 * CallbackQueue instance shares them. enqueue adds a callback and posts a drain. drain starts the
 * next callback only when none is running, and hands it a completion task that frees the slot.
 */
package app.game;

import java.util.LinkedList;

import app.progression.ThrowingConsumer;

public final class CallbackQueue {

	public static int running;
	public static final LinkedList queued = new LinkedList();

	public void enqueue(ThrowingConsumer callback) {
		synchronized (queued) {
			queued.add(callback);
		}
		AppHelper.postToMain(new QueueDrainTask(this, 0));
	}

	public void drain() {
		LinkedList linkedList = queued;
		synchronized (linkedList) {
			if (running > 0)
				return;
			ThrowingConsumer callback = (ThrowingConsumer) linkedList.pollFirst();
			if (callback != null) {
				running = running + 1;
				try {
					callback.accept(new QueueDrainTask(this, 1));
				} catch (Exception e) {
					// A callback that throws never gets its completion task called, so the counter
					// is released here and the next callback starts at once.
					AppHelper.handleError(true, e);
					running = running - 1;
					drain();
				}
			}
		}
	}

}
