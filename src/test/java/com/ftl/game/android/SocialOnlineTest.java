package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.game.GameApp;
import app.game2.Resource;
import app.ui.BaseDialog;
import app.ui4.ChatActionRunnable;
import app.ui4.ChatPanel;
import app.ui4.FeedbackAction;
import app.ui4.FeedbackDialog;
import app.ui4.GiftTarget;
import app.ui4.LeaderboardRowButton;
import app.ui4.PlayerProfileDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat, gifts and pushed commands through the game server's stand-in: private messages with a
 * second player (the showIM chat, CreatePM pushed, ListPM), the commands that the server pushes
 * (IncreasePmUnreadCount, SetPref/GetPref, Alert, OpenUrl, ClaimReward, AddInventoryItem); a gift
 * code (used and unknown codes refused), invite, friend and exclusive gifts, rate app and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialOnlineTest {

    @Test
    public void privateMessagesWithAnotherPlayerAndPushedCommands() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            long own = run.game.onGl(() -> DeviceLoginTest.player().getCurrentTime());
            JsonValue other = run.server.accounts.handle(new JsonValue().add("c", "LoginDeviceId").add("deviceId", "another-phone"));
            long otherId = other.getLong("playerId");

            // The chat (showIM) opens the WebSocket; the other player writes first.
            run.game.onGl(() -> {
                AppHelper.handleDeepLink("vh://showIM");
                return null;
            });
            run.game.waitFor("the open chat on the WebSocket", 60, () -> ChatPanel.current != null && run.server.accounts.social.online.containsKey(own)
                    && run.server.accounts.received.contains("SubsPM"));
            long channel = call(run, other, "RetrievePMChannel", new JsonValue().add("recipient", own)).getLong("channel");
            call(run, other, "CreatePM", new JsonValue().add("channel", channel).add("content", "Hello there").add("type", 0));
            run.game.waitFor("the pushed message in its channel", 30, () -> ChatPanel.current.findChannel(channel) != null
                    && "Hello there".equals(ChatPanel.current.findChannel(channel).entry.lastMessage));

            // The player answers in the channel; the other player's ListPM has both, newest first.
            run.game.onGl(() -> {
                LeaderboardRowButton row = ChatPanel.current.findChannel(channel);
                row.setChecked(true);
                ChatPanel.current.refreshSelection();
                ChatPanel.current.detailPane.messageInput.setText("Hi, who is it?");
                new ChatActionRunnable(ChatPanel.current.detailPane, 2).call();
                return null;
            });
            run.game.waitFor("the answer sent", 30, () -> call(run, other, "ListPM", new JsonValue().add("channel", channel).add("size", 10)).get("result").size == 2);
            JsonValue history = call(run, other, "ListPM", new JsonValue().add("channel", channel).add("size", 10)).get("result");
            assertEquals("Hi, who is it?", history.get(0).getString("content"));
            assertEquals(own, history.get(0).getLong("sender_id"));

            // Pushed commands.
            int unread = run.game.onGl(() -> DeviceLoginTest.player().profile.data.pmUnreadCount);
            long chips = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip));
            push(run, own, "IncreasePmUnreadCount", "{delta:2}");
            push(run, own, "SetPref", "{category:social-test,name:greeting,value:hey}");
            push(run, own, "GetPref", "{category:social-test,name:greeting}");
            push(run, own, "Alert", "{type:0,content:\"A word from the server\"}");
            push(run, own, "ClaimReward", "{code:GIFT_CODE_REWARD,reward:{chip:300}}");
            push(run, own, "AddInventoryItem", "{id:7,title:Pushed,reward:{cash:5}}");
            run.game.waitFor("the pushed commands handled", 30, () -> dismissUntil("A word from the server")
                    && DeviceLoginTest.player().wallet.getBalance(Resource.chip) == chips + 300 && !run.server.accounts.social.answers.isEmpty());
            assertEquals(unread + 2, (int) run.game.onGl(() -> DeviceLoginTest.player().profile.data.pmUnreadCount));
            assertEquals("hey", run.server.accounts.social.answers.get(0).getString("value"));
            assertEquals("hey", run.game.onGl(() -> Gdx.app.getPreferences("social-test").getString("greeting")));
            assertTrue(run.game.onGl(() -> DeviceLoginTest.player().itemStore.items.containsKey(7L)));

            // OpenUrl with a vh:// link runs that job: the other player's profile.
            push(run, own, "OpenUrl", "{url:\"vh://OpenPlayerProfile/" + otherId + "\"}");
            run.game.waitFor("the other player's profile", 30, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), PlayerProfileDialog.class::isInstance) != null
                    && OnlineRun.shows("Player " + otherId));
        } finally {
            run.close();
        }
    }

    @Test
    public void giftCodeInviteFriendExclusiveRateAppAndFeedback() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            run.server.accounts.social.giftCodes.put("WELCOME", new JsonReader().parse("{chip:250}"));
            long chips = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip));
            long cash = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash));

            giftCode(run, "WELCOME");
            run.game.waitFor("the gift code's reward", 30, () -> DeviceLoginTest.player().wallet.getBalance(Resource.chip) == chips + 250);
            giftCode(run, "WELCOME");
            run.game.waitFor("the used code refused", 30, () -> count(run, "ConsumeGiftCode") == 2);
            giftCode(run, "NO-SUCH-CODE");
            run.game.waitFor("the unknown code refused", 30, () -> count(run, "ConsumeGiftCode") == 3);
            assertEquals(chips + 250, (long) run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip)));

            // Invite, friend and exclusive gifts come as the notifications that the game handles; rate app and feedback from their dialogs.
            run.game.onGl(() -> {
                GameApp game = (GameApp) AppHelper.game;
                game.handleNotification(new JsonValue().add("type", "INVITE_REWARD"), () -> { });
                game.handleNotification(new JsonValue().add("type", "FRIEND_GIFT"), () -> { });
                game.handleNotification(new JsonValue().add("type", "EXCLUSIVE_GIFT"), () -> { });
                new app.progression.ActionRunnable(Gdx.app.getPreferences("social-test-rate"), 23).call();
                FeedbackDialog feedback = new FeedbackDialog(new FeedbackAction(null, 3));
                feedback.feedbackInput.setText("The cushions feel slow");
                feedback.call();
                return null;
            });
            run.game.waitFor("the gifts, the rating's reward and the feedback", 30, () -> DeviceLoginTest.player().wallet.getBalance(Resource.chip) == chips + 250 + 1000 + 100 + 2000
                    && DeviceLoginTest.player().wallet.getBalance(Resource.cash) == cash + 20 + 10 && dismissUntil(app.ui4.RateDialog.localize("FEEDBACK_RESPONSE")) && !run.server.accounts.social.feedback.isEmpty());
            assertEquals("The cushions feel slow", run.server.accounts.social.feedback.get(0).getString("content"));
            run.game.onGl(() -> {
                ((GameApp) AppHelper.game).handleNotification(new JsonValue().add("type", "INVITE_REWARD"), () -> { });
                return null;
            });
            run.game.waitFor("a second invite reward refused", 30, () -> count(run, "ClaimInviteReward") == 2);
            assertEquals(chips + 3350, (long) run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip)));
        } finally {
            run.close();
        }
    }

    static long count(OnlineRun run, String command) {
        return run.server.accounts.received.stream().filter(command::equals).count();
    }

    /** A command of the other player, straight to the stand-in's command handling. */
    static JsonValue call(OnlineRun run, JsonValue login, String command, JsonValue request) {
        JsonValue reply = run.server.accounts.handle(request.add("c", command).add("sid", login.getLong("sessionId")).add("secret", login.getLong("secret")));
        assertTrue(reply.toString(), !reply.has("error"));
        return reply;
    }

    static void push(OnlineRun run, long player, String command, String json) {
        assertTrue(command, run.server.accounts.social.push(player, command, new JsonReader().parse(json)));
    }

    /** Whether the text is shown; else the dialogs in front (rewards shown) are closed, as the player closes them. */
    static boolean dismissUntil(String text) {
        if (OnlineRun.shows(text)) return true;
        // An alert waits in the game's queue of dialogs until those in front close.
        synchronized (AppHelper.pendingQueue) {
            for (Object waiting : AppHelper.pendingQueue)
                if (waiting instanceof app.replay.ActionCallback2 && ((app.replay.ActionCallback2) waiting).target instanceof Actor
                        && OnlineRun.find((Actor) ((app.replay.ActionCallback2) waiting).target, a -> a instanceof Label && ((Label) a).getText().toString().contains(text)) != null)
                    return true;
        }
        dismiss();
        return false;
    }

    static void dismiss() {
        for (Actor actor : AppHelper.game.stage.getActors().toArray(Actor.class))
            if (actor instanceof BaseDialog) actor.remove();
    }

    /** The game menu's gift code dialog, filled with the code and the captcha's text. */
    static void giftCode(OnlineRun run, String code) throws Exception {
        GiftTarget dialog = run.game.onGl(() -> {
            dismiss();
            GiftTarget shown = new GiftTarget();
            AppHelper.showDialog(shown);
            return shown;
        });
        run.game.waitFor("the captcha", 30, () -> run.server.accounts.captchas.containsKey(dialog.captchaField.lastRefresh));
        run.game.onGl(() -> {
            dialog.codeField.setText(code);
            dialog.captchaField.captchaField.setText(run.server.accounts.captchas.get(dialog.captchaField.lastRefresh));
            dialog.call();
            return null;
        });
    }
}
