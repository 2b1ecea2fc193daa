package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.game.ConfirmDialog;
import app.game.GameApp;
import app.game2.Resource;
import app.progression.RoomCodeDialog;
import app.progression.TransitionAction;
import app.replay.ArenaPlayScreen;
import app.replay.DispatchTask2;
import app.ui.AdaptiveGridGroup;
import app.ui.AnimatedImage;
import app.ui.BaseDialog;
import app.ui.ChatInputField;
import app.ui.NotificationBanner;
import app.ui.Popup;
import app.ui.PopupButton;
import app.ui4.ChatActionRunnable;
import app.ui4.ChatPanel;
import app.ui4.FeedbackAction;
import app.ui4.FeedbackDialog;
import app.ui4.GiftTarget;
import app.ui4.HomeScreen;
import app.ui4.LeaderboardRowButton;
import app.ui4.MessageBubble;
import app.ui4.MessageBubble2;
import app.ui4.PlayerProfileDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat, gifts and pushed commands through the game server's stand-in: private messages with a
 * second player (the showIM chat, CreatePM pushed, ListPM, the read tick, mute, delete), the
 * commands that the server pushes (SetPref/GetPref, Alert, OpenUrl, ConfirmOpenUrl, ClaimReward,
 * AddInventoryItem); a gift code (used and unknown codes refused), invite, friend and exclusive
 * gifts, rate app and feedback; the unread mail notice and the chat of a private room and a match.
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

            // The other player writes first, while the player's game holds no WebSocket: the unread
            // channel is counted for the next start, whose home screen lights the mail notice.
            long channel = call(run, other, "RetrievePMChannel", new JsonValue().add("recipient", own)).getLong("channel");
            call(run, other, "CreatePM", new JsonValue().add("channel", channel).add("content", "Are you there?").add("type", 0));
            run.restart();
            run.home();
            run.game.waitFor("the mail notice", 30, () -> DeviceLoginTest.player().profile.data.pmUnreadCount == 1
                    && ((HomeScreen) AppHelper.currentScreen).mailButton.findActor("notice-icon") != null);

            // The chat (showIM) opens the WebSocket; the other player writes again.
            run.game.onGl(() -> {
                AppHelper.handleDeepLink("vh://showIM");
                return null;
            });
            run.game.waitFor("the open chat on the WebSocket", 60, () -> ChatPanel.current != null && run.server.accounts.social.online.containsKey(own)
                    && run.server.accounts.received.contains("SubsPM"));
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
            // The answer shows without its read tick until the other player reads the channel (MarkPMChannelRead).
            run.game.waitFor("the answer shown", 30, () -> bubble("Hi, who is it?") != null);
            assertFalse(run.game.onGl(() -> bubble("Hi, who is it?").getMessage().isRead()));
            JsonValue history = call(run, other, "ListPM", new JsonValue().add("channel", channel).add("size", 10)).get("result");
            assertEquals(3, history.size);
            assertEquals("Hi, who is it?", history.get(0).getString("content"));
            assertEquals(own, history.get(0).getLong("sender_id"));
            run.game.waitFor("the answer's read tick", 30, () -> bubble("Hi, who is it?").timeLabel.getStyle() == MessageBubble2.tickStyle);
            // With the other player's chat on the channel (SubsPM) a new message is read at once: its tick shows though
            // the answer to the send comes late, after the read mark was pushed (the answers slowed as on a slow network).
            call(run, other, "SubsPM", new JsonValue().add("channel", channel));
            okhttp3.mockwebserver.Dispatcher answers = run.server.web.getDispatcher();
            run.server.web.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
                @Override
                public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) throws InterruptedException {
                    return answers.dispatch(request).setHeadersDelay(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
            });
            run.game.onGl(() -> {
                ChatPanel.current.detailPane.messageInput.setText("Still here?");
                new ChatActionRunnable(ChatPanel.current.detailPane, 2).call();
                return null;
            });
            run.game.waitFor("the newest message's read tick", 30, () -> bubble("Still here?") != null && bubble("Still here?").timeLabel.getStyle() == MessageBubble2.tickStyle);
            run.server.web.setDispatcher(answers);
            run.game.waitFor("the chat's header whole on the screen", 10, () -> OnlineRun.whole(ChatPanel.current.detailPane.header));

            // Say hello (the start card's button) sends an emoticon: the chat shows it, the channel's row too, not its name.
            run.game.onGl(() -> {
                new DispatchTask2(26, ChatPanel.current.detailPane, "emo_8").call();
                return null;
            });
            run.game.waitFor("the greeting shown", 30, () -> OnlineRun.find(ChatPanel.current.detailPane.messageList,
                    a -> a instanceof MessageBubble && ((MessageBubble) a).getMessage().content.equals("emo_8") && ((MessageBubble) a).animation.getAnimationDuration() > 0) != null);
            assertFalse(run.game.onGl(() -> OnlineRun.shows("emo_8")));

            // The bell mutes the channel: the player is told, and a message to it is refused and kept.
            String name = "Player " + otherId;
            run.game.onGl(() -> {
                GameRun.tap(ChatPanel.current.detailPane.bellButton);
                return null;
            });
            run.game.waitFor("the channel muted", 30, () -> dismissUntil(AppHelper.getText("IM.MUTE").replace("$channelName$", name)));
            assertTrue(run.game.onGl(() -> ChatPanel.current.detailPane.bellButton.getStyle().imageUp == AppHelper.getDrawable2("icon_bell_muted")));
            run.game.onGl(() -> {
                ChatPanel.current.detailPane.messageInput.setText("Still there?");
                new ChatActionRunnable(ChatPanel.current.detailPane, 2).call();
                return null;
            });
            run.game.waitFor("the message refused", 30, () -> dismissUntil(AppHelper.getText("IM.PlayerMuted")));
            assertEquals("Still there?", run.game.onGl(() -> ChatPanel.current.detailPane.messageInput.getText()));
            assertEquals(5, count(run, "CreatePM"));

            // The trash button deletes the chat once the player confirms.
            run.game.onGl(() -> {
                GameRun.tap(ChatPanel.current.detailPane.header.getChildren().get(3));
                return null;
            });
            confirm(run, AppHelper.getText("IM.RECENT_MESSAGE_DELETE_CONFIRM").replace("$channelName$", name));
            run.game.waitFor("the chat deleted", 30, () -> ChatPanel.current.findChannel(channel) == null);
            assertTrue(run.server.accounts.received.contains("DeletePM"));

            // Pushed commands.
            long chips = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip));
            push(run, own, "SetPref", "{category:social-test,name:greeting,value:hey}");
            push(run, own, "GetPref", "{category:social-test,name:greeting}");
            push(run, own, "Alert", "{type:0,content:\"A word from the server\"}");
            push(run, own, "ClaimReward", "{code:GIFT_CODE_REWARD,reward:{chip:300}}");
            push(run, own, "AddInventoryItem", "{id:7,title:Pushed,reward:{cash:5}}");
            run.game.waitFor("the pushed commands handled", 30, () -> dismissUntil("A word from the server")
                    && DeviceLoginTest.player().wallet.getBalance(Resource.chip) == chips + 300 && !run.server.accounts.social.answers.isEmpty());
            assertEquals("hey", run.server.accounts.social.answers.get(0).getString("value"));
            assertEquals("hey", run.game.onGl(() -> Gdx.app.getPreferences("social-test").getString("greeting")));
            assertTrue(run.game.onGl(() -> DeviceLoginTest.player().itemStore.items.containsKey(7L)));

            // OpenUrl with a vh:// link runs that job: the other player's profile.
            push(run, own, "OpenUrl", "{url:\"vh://OpenPlayerProfile/" + otherId + "\"}");
            run.game.waitFor("the other player's profile", 30, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), PlayerProfileDialog.class::isInstance) != null
                    && OnlineRun.shows("Player " + otherId));

            // ConfirmOpenUrl asks first; another address then goes to Android, which is asked to view it.
            push(run, own, "ConfirmOpenUrl", "{message:\"Open the rules page?\",url:\"https://example.com/rules\"}");
            confirm(run, "Open the rules page?");
            Intent view = null;
            for (int i = 0; i < 300 && view == null; i++, GameRun.idle(100))
                view = shadowOf(run.game.launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.com/rules", view.getDataString());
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

            GiftTarget dialog = giftCode(run, "NO-SUCH-CODE");
            run.game.waitFor("the unknown code refused", 30, () -> dismissUntil(AppHelper.getText("ERROR.GiftCodeInvalid")));
            // The dialog keeps its captcha after a refused code: the next code typed in it is taken.
            run.game.onGl(() -> {
                dialog.codeField.setText("WELCOME");
                dialog.call();
                return null;
            });
            run.game.waitFor("the gift code's reward", 30, () -> DeviceLoginTest.player().wallet.getBalance(Resource.chip) == chips + 250);
            giftCode(run, "WELCOME");
            run.game.waitFor("the used code refused", 30, () -> dismissUntil(AppHelper.getText("ERROR.GiftCodeUsed")));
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

    @Test
    public void chatInAPrivateRoomAndInAMatch() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            long own = run.game.onGl(() -> DeviceLoginTest.player().getCurrentTime());
            run.game.onGl(() -> {
                AppHelper.handleDeepLink("vh://CreatePrivateRoom/eightBall,1,1");
                return null;
            });
            run.game.waitFor("the room", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), RoomCodeDialog.class::isInstance) != null);
            RoomCodeDialog room = run.game.onGl(() -> (RoomCodeDialog) OnlineRun.find(AppHelper.game.stage.getRoot(), RoomCodeDialog.class::isInstance));

            // The room's mail button opens the chat (SubsPM); once it is closed (UnsubsPM), another
            // player's message lights the button's notice.
            run.game.onGl(() -> {
                GameRun.tap(room.mailButton);
                return null;
            });
            run.game.waitFor("the chat", 30, () -> ChatPanel.current != null && run.server.accounts.received.contains("SubsPM"));
            run.game.onGl(() -> {
                ChatPanel.current.goBack();
                return null;
            });
            run.game.waitFor("the chat closed", 30, () -> run.server.accounts.received.contains("UnsubsPM"));
            JsonValue other = run.server.accounts.handle(new JsonValue().add("c", "LoginDeviceId").add("deviceId", "another-phone"));
            long channel = call(run, other, "RetrievePMChannel", new JsonValue().add("recipient", own)).getLong("channel");
            call(run, other, "CreatePM", new JsonValue().add("channel", channel).add("content", "Play with me?").add("type", 0));
            run.game.waitFor("the mail notice", 30, () -> DeviceLoginTest.player().profile.data.pmUnreadCount == 1 && room.mailButton.findActor("notice-icon") != null);

            // A quick chat in the room comes back to the player's card.
            Popup lobbyChat = popup(run, room.chatButton);
            run.game.onGl(() -> OnlineRun.tap(lobbyChat, AppHelper.getText("QUICK_CHAT.HELLO")));
            run.game.waitFor("the quick chat on the card", 30, () -> label(room.queuePanel.playerSlotLeft.frameBadge, AppHelper.getText("QUICK_CHAT.HELLO")));
            run.game.onGl(() -> {
                room.goBack();
                return null;
            });

            // In a match against the zombie, an emoticon and typed text show above the player's seat.
            run.server.accounts.matches.zombieWaitMillis = 1000;
            run.game.onGl(() -> {
                new TransitionAction((HomeScreen) AppHelper.currentScreen, 0).call();
                return null;
            });
            run.game.waitFor("the arena list", 60, () -> AppHelper.currentScreen instanceof app.ui4.ArenaScreen && OnlineRun.shows(AppHelper.getText("QUICK_MATCH")));
            run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("QUICK_MATCH")));
            run.game.waitFor("the match", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen && ((ArenaPlayScreen) AppHelper.currentScreen).chatButton.getStage() != null);
            ArenaPlayScreen match = (ArenaPlayScreen) AppHelper.currentScreen;
            NotificationBanner seat = run.game.onGl(() -> match.messageLayer.seatInfoBoxes[match.rules.indexOfPlayer(match.rules.findPlayerById(own))]);
            Popup emoticons = popup(run, match.chatButton);
            run.game.onGl(() -> {
                GameRun.tap(((AdaptiveGridGroup) OnlineRun.find(emoticons, AdaptiveGridGroup.class::isInstance)).getChildren().first());
                return null;
            });
            run.game.waitFor("the emoticon above the seat", 30, () -> OnlineRun.find(seat, AnimatedImage.class::isInstance) != null);
            Popup typed = popup(run, match.chatButton);
            run.game.onGl(() -> {
                ((ChatInputField) OnlineRun.find(typed, ChatInputField.class::isInstance)).setText("Good game");
                return OnlineRun.tap(typed, AppHelper.getText("SEND"));
            });
            run.game.waitFor("the text above the seat", 30, () -> label(seat, "Good game"));
        } finally {
            run.close();
        }
    }

    /** Taps the chat button and waits until its popup (quick chats, emoticons, text) has grown in. */
    static Popup popup(OnlineRun run, PopupButton button) throws Exception {
        run.game.waitFor("the last popup gone", 10, () -> button.popup == null);
        run.game.onGl(() -> {
            GameRun.tap(button);
            return null;
        });
        run.game.waitFor("the chat popup", 10, () -> button.popup != null && !button.popup.hasActions());
        return button.popup;
    }

    /** Whether a label under root shows the text. */
    static boolean label(Actor root, String text) {
        return OnlineRun.find(root, a -> a instanceof Label && ((Label) a).getText().toString().contains(text)) != null;
    }

    /** The open chat's bubble of the text. */
    static MessageBubble2 bubble(String text) {
        return (MessageBubble2) OnlineRun.find(ChatPanel.current.detailPane.messageList, a -> a instanceof MessageBubble2 && ((MessageBubble2) a).getMessage().content.equals(text));
    }

    /** Waits for the question with the text and answers it YES, as the player does. */
    static void confirm(OnlineRun run, String text) throws Exception {
        run.game.waitFor("the question " + text, 30, () -> OnlineRun.shows(text));
        run.game.onGl(() -> OnlineRun.tap(OnlineRun.find(AppHelper.game.stage.getRoot(), a -> a instanceof ConfirmDialog && label(a, text)), AppHelper.getText("YES")));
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
                        && label((Actor) ((app.replay.ActionCallback2) waiting).target, text))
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
    static GiftTarget giftCode(OnlineRun run, String code) throws Exception {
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
        return dialog;
    }
}
