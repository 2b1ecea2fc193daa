/*
 * Hands each loaded JsonValue to its ResultHandler, then enqueues a DeferredAction built on this
 * callback while the profile is not logged in.
 */
package app.game;

import app.progression.ThrowingConsumer;
import app.replay.DeferredAction;

import com.badlogic.gdx.utils.JsonValue;

public final class ConfigLoadCallback implements ThrowingConsumer {

	public final PlayerProfile owner;
	public final ResultHandler loader;

	public ConfigLoadCallback(PlayerProfile owner, ResultHandler loader) {
		this.owner = owner;
		this.loader = loader;
	}


	@Override
	public final void accept(Object object) {
		JsonValue json = (JsonValue) object;
		loader.accept(json);
		if (!owner.isLoggedIn()) {
			AppHelper.enqueueAction(new DeferredAction(this, 17));
		}
	}
}
