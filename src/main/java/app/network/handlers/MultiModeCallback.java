/*
 * Shared response handler for two requests, picked by kind. Sending a private message shows the
 * sent text in the open conversation. Conquering a challenge first charges the attempt locally,
 * then finishes it from the server's distance, result and reward. The meanings of target, index
 * and extra change with kind, as each branch's casts show.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game3.GameController;
import app.progression.ResultHandler;
import app.ui4.PrivateChatView;

public final class MultiModeCallback extends ResponseHandler {
    public static final int INDEX_CONQUER_CHALLENGE = 0;
    public static final int INDEX_SEND_PM = 1;
    public final int kind;
    /**
     * Either the PrivateChatView or the ChallengeService, depending on kind.
     */
    public final Object target;
    /**
     * Message content type for PMs, or the challenge mode.
     */
    public final int index;
    /**
     * Message text for PMs, or the challenge ResultHandler.
     */
    public final Object extra;

    public MultiModeCallback(final Object target, final int index, final Object extra, final int kind) {
        this.kind = kind; this.target = target; this.index = index; this.extra = extra;
    }

    @Override
    public void showError(final String message) {
        switch (kind) {
            case INDEX_SEND_PM:
                final var _chatPanel = (PrivateChatView) target;
                final var conversation = _chatPanel.conversation;
                // Placeholder in the server's error text, replaced by the conversation's first
                // label, or by an empty string when no conversation is open.
                final var m = "$recipient$";
                AppHelper.createAlert((byte) 0, TextFormat.replace(message, m, conversation == null ? "" : conversation.channel.getFirstLabel()));
                return;
            default:
                super.showError(message);
                return;
        }
    }

    @Override
    public final void handleResponse(final JsonValue result) {
        switch (kind) {
            // Every kind other than the challenge, including INDEX_SEND_PM, shows the sent
            // message.
            default:
                final var content = (String)extra;
                final var _chatPanel = (PrivateChatView)target;

                final var _channelView = _chatPanel.conversation;
                if (_channelView != null) {
                    // The message is shown as sent by the local user at server time. Nothing is
                    // shown when the conversation has closed.
                    final var ownId = _chatPanel.network.getUserId();
                    final var time = AppHelper.getServerTime();

                    _channelView.receiveMessage(index, content, ownId, time);
                }
                break;
            case INDEX_CONQUER_CHALLENGE:
                final var callback = (ResultHandler) extra;
                final var self = (ChallengeService) target;
                final var mode = index;
                // Mode 0 spends one free attempt and saves progress. Mode 2 deducts the
                // "challenge" action costs from the wallet. Other modes charge nothing. With no
                // free attempts left, or funds that are short, the callback gets a rejection and
                // the result is not applied.
                if (mode == 0) {
                    final var progress = self.progress;
                    final var attempts = progress.freeChallenge;
                    // For example, freeChallenge 1 becomes 0 and the attempt goes on. When it is
                    // already 0, the callback gets "FreeChallengeNotAvailable".
                    if (attempts <= 0) {
                        AppHelper.invokeSafely(callback, new Object[]{"FreeChallengeNotAvailable"}, true);
                        return;
                    } else progress.freeChallenge = attempts-1;
                    self.save();
                } else if (mode == 2) {
                    // Mode 2 needs the session to be a GameController to reach the wallet.
                    final var session = (GameController) self.session;
                    final var wallet = session.wallet;
                    final var amounts = GameData.getActionCosts("challenge");
                    // The factor 1 checks and deducts one set of costs, so the check and the
                    // deduction stay equal.
                    if (wallet.canAffordAll(amounts, 1))
                        wallet.deduct(amounts, 1);
                    else {
                        AppHelper.invokeSafely(callback, null, true);
                        return;
                    }
                }
                if (result.has("distance")) {
                    final var dist = result.getLong("distance");
                    // The server sends distance as a long scaled by one million. For example,
                    // 2500000 becomes 2.5.
                    final var distance = dist / 1e6D;
                    // result and reward are optional, and a missing one is passed as null. A reply
                    // with no distance at all gives the callback null.
                    final Integer _result = result.has("result") ? result.getInt("result") : null;
                    final ChestReward reward = result.has("reward")
                            ? new ChestReward(null, result.get("reward")) : null;
                    self.finishChallenge(distance, _result, reward, callback);
                } else AppHelper.invokeSafely(callback, null, true);
                break;
        }
    }

    @Override
    public void handleError(final JsonValue response, final String name) {
        switch (kind) {
            case INDEX_CONQUER_CHALLENGE:
                final var callback = (ResultHandler) extra;
                // The challenge callback gets the error name as a one-element array and the
                // default error handling is skipped. Other kinds fall through to the default
                // handling.
                AppHelper.invokeSafely(callback, new Object[]{name}, true);
                return;
        }
        super.handleError(response, name);
    }
}
