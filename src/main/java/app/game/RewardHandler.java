/*
 * Continues after a reward step on GameApp, choosing by kind. Kind 0 starts the match transition
 * with the stored value. Kind 1 shows an invite reward, and any other kind shows a friend gift
 * reward. For both rewards, a null or empty chest skips the dialog and runs the callback directly.
 * Otherwise the claim dialog gets the described reward and the inviter name, along with the
 * callback wrapped in a DelayedCallback.
 */
package app.game;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

import app.game2.ChestReward;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.replay.ActionCallback;

public final class RewardHandler implements ThrowingConsumer {

	public final int kind;
	public final GameApp app;
	public final ThrowingRunnable callback;
	public final JsonValue value;

    public RewardHandler(GameApp app, ThrowingRunnable callback, JsonValue value, int kind) {
        this.kind = kind;
		this.app = app;
		this.callback = callback;
		this.value = value;
	}

	@Override
	public void accept(Object result) {
		switch (kind) {
		case 0:
            handleMessage((JsonValue) result);
			break;
		case 1:
            handleInviteReward((ChestReward) result);
			break;
		default:
            handleGiftReward((ChestReward) result);
		}
	}

	/**
	 * Passes the stored value to startMatchTransition; the incoming message and callback travel inside
	 * the ActionCallback.
	 */
	private void handleMessage(JsonValue msg) {
        GameApp gameApp1 = app;
        ActionCallback consumer = new ActionCallback(gameApp1, msg, callback, 3);
		gameApp1.startMatchTransition(value, consumer);
	}

	private void handleInviteReward(ChestReward data) {
        GameApp gameApp = app;
        ThrowingRunnable action = callback;
		if (data == null || data.isEmpty()) {
			AppHelper.callSafely(action, true);
		} else {
            // Invite messages must carry playerName. The gift path below falls back to the
            // localized A_FRIEND text instead.
            String inviter = value.getString("playerName");
            HashMap args = new HashMap();
			// The reward text is described for the current player at factor 1.
			args.put("reward", data.describe(gameApp.player, 1f));
			args.put("inviter", inviter);
			UiFactory
					.showRewardClaim(gameApp.player, data, "INVITE_REWARD", args, new DelayedCallback(action, 0));
		}
	}

	private void handleGiftReward(ChestReward data) {
        GameApp gameApp = app;
        ThrowingRunnable action = callback;
		if (data == null || data.isEmpty()) {
			AppHelper.callSafely(action, true);
		} else {
			JsonValue msg = value;
			String inviter;
			if (msg.has("playerName"))
				inviter = msg.getString("playerName");
			else
				inviter = AppHelper.getText("A_FRIEND");
            HashMap args = new HashMap();
			args.put("reward", data.describe(gameApp.player, 1f));
			args.put("inviter", inviter);
			UiFactory
					.showRewardClaim(gameApp.player, data, "FRIEND_GIFT_REWARD",
							args, new DelayedCallback(action, 1));
		}
	}

}
