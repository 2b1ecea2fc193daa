/*
 * Routes a chat message for a match screen: kind 0 hands it to the turn panel, and any other kind
 * sends it over the screen's connection.
 */
package app.replay;

import app.api2.ArenaScreen;
import com.badlogic.gdx.utils.JsonValue;
import app.progression.ThrowingConsumer;
import app.message2.MessageContent;

public final class MessageCallback
implements ThrowingConsumer {

	public final int kind;
	public final AbstractMatchScreen target;

	public MessageCallback(AbstractMatchScreen target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object object) {
		switch (this.kind) {

			// forward message to the room
			case 0: {

				// The argument must be a MessageContent; anything else throws ClassCastException.
				MessageContent content = (MessageContent) object;

				AbstractMatchScreen world = this.target;
				world.turnPanel.sendChatMessage(content);

				break;

			}

			// send chat message
			default: {

				MessageContent content = (MessageContent) object;

				AbstractMatchScreen screen = this.target;
				ArenaScreen transport = screen.connection;

				// While the connection is down, the message is dropped without error. Otherwise it
				// is sent as "SendChatMessage" with the match id as placeId.
				if (transport.isConnected()) {

					JsonValue payload =
						new JsonValue()
						.add("placeId", screen.matchId)
						.add("content", content);

					transport.send(
						"SendChatMessage",
						payload,
						null,
						true
					);
				}
				break;

			}
		}

	}
}
