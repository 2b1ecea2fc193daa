/*
 * When called, plays a rewarded ad on the controller. The ResultHandler of kind 0 that receives
 * the ad result makes that controller the app's player and stores name as the user data key. It
 * also carries next on to the reward-dialog handling.
 */
package app.game;

import app.game3.GameController;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;

public final class ConnectTask implements ThrowingRunnable {

	public final GameApp screen;
	public final GameController connection;
	public final String name;
	public final ThrowingRunnable next;
	public final ThrowingConsumer callback;

	public ConnectTask(GameApp screen, GameController connection, String name, ThrowingRunnable next,
			ThrowingConsumer callback) {
		this.screen = screen;
		this.connection = connection;
		this.name = name;
		this.next = next;
		this.callback = callback;
	}

	@Override
	public void call() {
		connection.playRewardedAd(new ResultHandler(screen, name, connection, next, 0), callback);
	}

}
