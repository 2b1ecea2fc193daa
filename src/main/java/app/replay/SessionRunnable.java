/*
 * Runs one session-client action chosen by taskId. Ids 0 and 1 drop pending requests and close the
 * current screen, reporting failures; 2 closes the connection only if no requests are pending; 3
 * clears the retry task and queues a keep-alive; any other id decrements inFlight.
 */
package app.replay;

import app.game.AppHelper;
import app.network.handlers.OnlineSessionClient;

/**
 * Runs one of the session client's tasks, selected by {@code taskId}.
 */
public final class SessionRunnable implements Runnable {
	public final int taskId;
	public final OnlineSessionClient client;

	public SessionRunnable(OnlineSessionClient client, int taskId) {
		this.taskId = taskId;
		this.client = client;
	}

	@Override
	public final void run() {
		switch (taskId) {
			case 0: {
				final OnlineSessionClient client = this.client;
				try {
					client.removePendingRequest(null);
					AppHelper.currentScreen.close(null);
				} catch (Exception t) {
					AppHelper.handleError(true, t);
				}

				break;
			}
			case 1: {
				final OnlineSessionClient client = this.client;

				try {
					client.removePendingRequest(null);
					AppHelper.currentScreen.close(null);
				} catch (Exception t) {
					AppHelper.handleError(true, t);
				}

				break;
			}
			case 2: {
				final OnlineSessionClient client = this.client;

				// The emptiness check and the close run as one step under the pendingRequests
				// lock, against code that locks the same list.
				synchronized (client.pendingRequests) {
					if (client.pendingRequests.isEmpty()) client.closeConnection();
				}
				break;
			}
			case 3: {
				client.retryTask = null;
				client.enqueueRequest("KeepSessionAlive", null, null, true);
				break;
			}
			case 4: {
				client.inFlight--;
				break;
			}
			default: {
				client.inFlight--;
				break;
			}
		}
	}

}
