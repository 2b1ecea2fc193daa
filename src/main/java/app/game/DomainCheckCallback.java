/*
 * Handles one host's reply while trying a list of time hosts in turn. A numeric body makes that
 * host current, marks the app ready and stores the server clock offset before running the success
 * drainer. Any other body moves on to the next host, or runs the failure drainer once the list is
 * used up.
 */
package app.game;

import app.progression.ThrowingConsumer;
import app.dispatch.TextFormat;

import com.badlogic.gdx.Gdx;

public final class DomainCheckCallback implements ThrowingConsumer {

	public final BaseApp2 app;
	public final String domain;
	public final CallbackDrainer onSuccess;
	public final int index;
	public final String[] domains;
	public final CallbackDrainer onFailure;

	public DomainCheckCallback(BaseApp2 app, String domain, CallbackDrainer success, int index, String[] domains, CallbackDrainer failure) {
		this.app = app;
		this.domain = domain;
		this.onSuccess = success;
		this.index = index;
		this.domains = domains;
		this.onFailure = failure;
	}

	@Override
	public final void accept(Object object) {
		final String result = (String) object;
		final BaseApp2 app = this.app;
		final CallbackDrainer success = this.onSuccess;
		final CallbackDrainer failure = this.onFailure;
		// A null body also counts as failure. With three domains at index 2, idx becomes 3, wraps
		// to 0, and the failure drainer runs instead of a new fetch.
		if (result == null || !TextFormat.isNumeric(result.trim())) {
			// Try next domain
			int idx = index;
			idx += 1;
			if (idx >= domains.length) {
				idx = 0;
			}
			if (idx == 0) {
				failure.run();
			} else {
				app.fetchTimeFromHosts(domains, idx, success, failure);
			}
		} else {
			// Use current domain
			final String d = app.host = domain;
			app.ready = true;
			// Offset is server millis minus local millis: a reply of 1000500 at local time 1000000
			// gives 500, and adding it to currentTimeMillis estimates server time, as the log line
			// does.
			app.lastSyncTime = Long.parseLong(result.trim()) - System.currentTimeMillis();
			Gdx.app.log("APP", "Using domain: " + d + ", timeDistance=" + app.lastSyncTime + ", server current time=" + (System.currentTimeMillis() + app.lastSyncTime));
			success.run();
		}
	}
}
