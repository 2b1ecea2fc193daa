/*
 * The social commands of the game server's stand-in (GameServer, Accounts): private messages
 * between players, chat relayed by place, gift codes, invite, friend, exclusive-gift and rate-app
 * rewards, feedback and the reward screens' silent shares (both printed), and the commands that
 * the server pushes to a player's WebSocket (from the console: push <playerId> <Command> <json>).
 * Rewards are the data/pool Setting.dat chests, given on the player's server-side model (Economy)
 * as the client gives them on its own.
 */
package server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.InventoryItem;
import cache.SetBackedBase;
import okhttp3.WebSocket;
import okio.ByteString;
import server.Accounts.Account;
import server.Accounts.Ticket;

public final class Social {

    /** A private conversation of two players. */
    static final class Channel {
        final long id;
        final long[] members;
        /** Each message as ListPM hands it: sender_id, type, content, created (oldest first). */
        final List<JsonValue> messages = new ArrayList<>();
        final Map<Long, Long> read = new HashMap<>();
        /** Muted by, deleted by, counted as unread for (UserGameSave.pmUnreadCount counts channels). */
        final Set<Long> muted = new HashSet<>(), deleted = new HashSet<>(), unread = new HashSet<>();
        long updated;

        Channel(long id, long a, long b) {
            this.id = id;
            members = new long[] {a, b};
        }

        long other(long player) {
            return members[0] == player ? members[1] : members[0];
        }
    }

    final Accounts accounts;
    SetBackedBase codec;
    /** Each player's WebSocket, from its Login on /ws/. */
    public final Map<Long, WebSocket> online = new ConcurrentHashMap<>();
    /** The players whose chat panel is open (SubsPM until UnsubsPM), each with the channel it shows (0: none). */
    final Map<Long, Long> subscribed = new ConcurrentHashMap<>();
    final Map<Long, Channel> channels = new ConcurrentHashMap<>();
    /** Gift codes and their rewards (the console's gift command adds one); each is good once a player. */
    public final Map<String, JsonValue> giftCodes = new ConcurrentHashMap<>();
    /** What each player has claimed: gift codes, invite, exclusive and rate-app rewards, friend gifts by time. */
    final Map<Long, Set<String>> claimed = new ConcurrentHashMap<>();
    /** The players' answers to pushed commands, and the feedback received (also shown on the console). */
    public final List<JsonValue> answers = new CopyOnWriteArrayList<>(), feedback = new CopyOnWriteArrayList<>();
    long nextChannel = 1, nextPush = 1;

    Social(Accounts accounts) {
        this.accounts = accounts;
    }

    /** A command of a signed-in player (null when it is not one of these), or FeedBack from anyone. */
    JsonValue play(Account account, String command, JsonValue request) throws Exception {
        JsonValue reply = new JsonValue();
        switch (command) {
            case "FeedBack":
                feedback.add(request);
                System.out.println("FEEDBACK from " + (account == null ? "a player without a session" : account.id) + ": " + request.getString("content", ""));
                return reply;
            case "FbSilentShare":
                // A reward screen's share (OnlineSessionClient.trackEvent) is only printed, as crash reports are.
                System.out.println("SILENT SHARE from " + account.id + ": " + request.getString("key", "") + " " + request.get("attrs").toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json)
                        + (request.has("data") ? " " + request.get("data").toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json) : ""));
                return reply;
            case "ListPMChannel": {
                // Oldest change first, after start; the panel puts each row on top.
                List<Channel> list = new ArrayList<>();
                for (Channel channel : channels.values())
                    if (member(channel, account.id) && !channel.messages.isEmpty() && !channel.deleted.contains(account.id)
                            && channel.updated > request.getLong("start", 0))
                        list.add(channel);
                list.sort((a, b) -> Long.compare(a.updated, b.updated));
                JsonValue result = new JsonValue(JsonValue.ValueType.array);
                for (Channel channel : list.subList(0, Math.min(list.size(), request.getInt("size", 50))))
                    result.addChild(channel(channel, account.id));
                return reply.add("result", result);
            }
            case "RetrievePMChannel": {
                Channel channel;
                if (request.has("recipient")) {
                    Account other = accounts.players.get(request.getLong("recipient"));
                    if (other == null) return Accounts.error("No player " + request.getLong("recipient"));
                    channel = between(account.id, other.id);
                } else channel = channel(account, request);
                Account other = accounts.players.get(channel.other(account.id));
                return reply.add("channel", channel.id).add("name", other.name).add("photo", other.photo).add("result", channel(channel, account.id));
            }
            case "CreatePM": {
                Channel channel = channel(account, request);
                long now = Math.max(System.currentTimeMillis(), channel.updated + 1);
                JsonValue message = new JsonValue().add("sender_id", account.id).add("type", request.getInt("type", 0))
                        .add("content", request.getString("content")).add("created", now);
                channel.messages.add(message);
                channel.updated = now;
                channel.read.put(account.id, now);
                channel.deleted.clear();
                // The other player's open chat gets the message (read at once when it shows this channel); else its
                // count of unread channels grows, kept for its next login too. A muted channel is silent.
                long other = channel.other(account.id);
                if (!channel.muted.contains(other)) {
                    if (subscribed.containsKey(other))
                        push(other, "CreatePM", new JsonValue().add("sender", account.id).add("channel", channel.id)
                                .add("type", message.getInt("type")).add("content", message.getString("content")));
                    // The answer goes on this command's HTTP reply, the read mark on the sender's WebSocket: the mark waits a
                    // moment for the answer, as the sender dates its message when the answer comes (a mark before it is older).
                    if (subscribed.getOrDefault(other, 0L) == channel.id) accounts.matches.timer.schedule(() -> {
                        synchronized (accounts) {
                            read(channel, other);
                        }
                    }, 300, java.util.concurrent.TimeUnit.MILLISECONDS);
                    else if (channel.unread.add(other)) unread(other, 1);
                }
                return reply;
            }
            case "ListPM": {
                // Newest first, before start; reading the channel tells the other player.
                Channel channel = channel(account, request);
                JsonValue result = new JsonValue(JsonValue.ValueType.array);
                long start = request.getLong("start", Long.MAX_VALUE);
                for (int i = channel.messages.size() - 1, n = request.getInt("size", 10); i >= 0 && result.size < n; i--)
                    if (channel.messages.get(i).getLong("created") < start)
                        result.addChild(Accounts.copy(channel.messages.get(i)));
                read(channel, account.id);
                return reply.add("result", result);
            }
            case "DeletePM":
                channel(account, request).deleted.add(account.id);
                return reply;
            case "MarkPMChannelMuted": {
                Channel channel = channel(account, request);
                if (request.getBoolean("muted")) channel.muted.add(account.id);
                else channel.muted.remove(account.id);
                return reply;
            }
            case "SubsPM":
                subscribed.put(account.id, request.getLong("channel", 0));
                if (request.has("channel")) read(channel(account, request), account.id);
                return reply;
            case "UnsubsPM":
                subscribed.remove(account.id);
                return reply;
            case "ConsumeGiftCode": {
                // The gift code dialog asks no new captcha after a refusal (none until Retry): a
                // refused code leaves its captcha good, a code given uses it up.
                if (!accounts.captchaPassed(request, false))
                    return Accounts.error("CAPTCHA");
                String code = request.getString("giftCode").trim();
                JsonValue reward = giftCodes.get(code);
                if (reward == null) return Accounts.error("GiftCodeInvalid");
                if (!claim(account, "code " + code)) return Accounts.error("GiftCodeUsed");
                accounts.captchas.remove(request.getLong("captchaKey"));
                return reply.add("reward", give(account, new ChestReward(null, reward)));
            }
            case "ClaimInviteReward":
                return claim(account, command) ? reply.add("chest", give(account, GameData.inviteeBonus)) : Accounts.error("RewardClaimed");
            case "ClaimFriendGift":
                // A friend's gift is good until its time, once.
                if (request.getLong("time") < System.currentTimeMillis()) return Accounts.error("GiftExpired");
                return claim(account, command + request.getLong("time")) ? reply.add("chest", give(account, GameData.friendGift)) : Accounts.error("RewardClaimed");
            case "ClaimExclusiveGiftReward":
                if (!claim(account, command)) return Accounts.error("RewardClaimed");
                JsonValue setting = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Setting.dat"));
                return reply.add("chest", give(account, new ChestReward(null, setting.get("exclusive-gift"))));
            case "ClaimRateAppReward":
                // Claimed once: later claims get no chest.
                return claim(account, command) ? reply.add("chest", give(account, GameData.rateAppReward)) : reply;
        }
        return null;
    }

    /**
     * A message on a player's WebSocket: the answer to a pushed command is kept, chat is relayed,
     * the rest is a command (its reply is returned). A Login marks the socket as that player's.
     */
    JsonValue heard(JsonValue message, WebSocket socket) {
        if (message.has("resId")) {
            answers.add(message);
            System.out.println("ANSWER " + message.toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json));
            return null;
        }
        Account account = null;
        for (Map.Entry<Long, WebSocket> entry : online.entrySet())
            if (entry.getValue() == socket) account = accounts.players.get(entry.getKey());
        String command = message.getString("c", "");
        if (command.equals("SendChatMessage") && account != null) {
            // Every open socket gets it, the sender's too (its card shows it); the client's listeners of the place take it.
            JsonValue relayed = new JsonValue().add("placeId", message.getLong("placeId", 0)).add("sender", account.id)
                    .add("content", Accounts.copy(message.get("content")));
            for (long player : online.keySet())
                push(player, command, Accounts.copy(relayed));
            return new JsonValue();
        }
        JsonValue reply = accounts.handle(message);
        Ticket session = accounts.sessions.get(message.getLong("sid", 0));
        if (command.equals("Login") && !reply.has("error") && session != null)
            online.put(session.account.id, socket);
        return reply;
    }

    /** A closed WebSocket's player is offline, its chat panel with it. */
    void closed(WebSocket socket) {
        for (Map.Entry<Long, WebSocket> entry : online.entrySet())
            if (entry.getValue() == socket && online.remove(entry.getKey(), socket)) subscribed.remove(entry.getKey());
    }

    /**
     * Sends a command to a player's WebSocket; false when the player has none. A ClaimReward's
     * reward and an AddInventoryItem's item are also given on the server's side.
     */
    public synchronized boolean push(long player, String command, JsonValue data) {
        WebSocket socket = online.get(player);
        Account account = accounts.players.get(player);
        if (socket == null || account == null) return false;
        if (command.equals("ClaimReward")) {
            JsonValue given = give(account, new ChestReward(null, data.get("reward")));
            data.remove("reward");
            data.add("reward", given);
        }
        if (command.equals("AddInventoryItem")) {
            Economy model = Economy.model(account);
            InventoryItem item = model.itemStore.createItem(data);
            model.itemStore.items.put(item.getKey(), item);
            model.applyRewardEffect(model.itemStore);
        }
        if (codec == null) codec = new SetBackedBase(AppHelper.keywords) { };
        data.add("c", command).add("reqId", (short) nextPush++);
        return socket.send(ByteString.of(codec.encode(data)));
    }

    /** A console line: push <playerId> <Command> [json], or gift <code> <reward json>. */
    void console(String line) {
        String[] words = line.trim().split("\\s+", 4);
        try {
            synchronized (accounts) {
            if (words[0].equals("push") && words.length >= 3)
                System.out.println(push(Long.parseLong(words[1]), words[2], words.length > 3 ? new JsonReader().parse(words[3]) : new JsonValue())
                        ? "pushed " + words[2] + " to " + words[1] : "player " + words[1] + " has no open WebSocket");
            else if (words[0].equals("gift") && words.length >= 3) {
                String reward = line.trim().split("\\s+", 3)[2];
                new ChestReward(null, new JsonReader().parse(reward));
                giftCodes.put(words[1], new JsonReader().parse(reward));
                System.out.println("gift code " + words[1] + ": " + reward);
            } else
                System.out.println("commands: push <playerId> <Command> [json] | gift <code> <reward json>");
            }
        } catch (Exception e) {
            System.out.println("refused: " + e);
        }
    }

    boolean member(Channel channel, long player) {
        return channel.members[0] == player || channel.members[1] == player;
    }

    /** The request's channel, which the player must be in. */
    Channel channel(Account account, JsonValue request) {
        Channel channel = channels.get(request.getLong("channel"));
        if (channel == null || !member(channel, account.id))
            throw new IllegalArgumentException("No channel " + request.getLong("channel"));
        return channel;
    }

    Channel between(long a, long b) {
        for (Channel channel : channels.values())
            if (member(channel, a) && channel.other(a) == b) return channel;
        Channel channel = new Channel(nextChannel++, a, b);
        channels.put(channel.id, channel);
        return channel;
    }

    /** The channel as the player's chat panel reads it (ChatPanel.parseChannel). */
    JsonValue channel(Channel channel, long player) {
        long otherId = channel.other(player);
        Account other = accounts.players.get(otherId);
        JsonValue last = channel.messages.isEmpty() ? null : channel.messages.get(channel.messages.size() - 1);
        JsonValue lastMessages = new JsonValue(JsonValue.ValueType.array);
        if (last != null)
            lastMessages.addChild(new JsonValue().add("_id", channel.id).add("sender_id", last.getLong("sender_id")).add("source", last.getLong("sender_id"))
                    .add("target", channel.other(last.getLong("sender_id"))).add("contentType", last.getInt("type"))
                    .add("content", last.getString("content")).add("update_time", channel.updated));
        JsonValue members = new JsonValue(JsonValue.ValueType.array), receipts = new JsonValue(JsonValue.ValueType.array);
        members.addChild(new JsonValue().add("_id", otherId).add("name", other.name).add("photo", other.photo));
        receipts.addChild(new JsonValue().add("player_id", otherId).add("read", channel.read.getOrDefault(otherId, 0L)));
        return new JsonValue().add("muted", channel.muted.contains(player)).add("read", channel.read.getOrDefault(player, 0L))
                .add("c", lastMessages).add("sp", members).add("s", receipts);
    }

    /** The player has read the channel: the other player's chat marks it. */
    void read(Channel channel, long player) {
        if (channel.unread.remove(player)) unread(player, -1);
        channel.read.put(player, System.currentTimeMillis());
        push(channel.other(player), "MarkPMChannelRead", new JsonValue().add("sender", player).add("channel", channel.id));
    }

    /** The player's count of channels with unread messages (UserGameSave.pmUnreadCount): kept, and a rise pushed
     *  unless its chat is open (its PmChannel counts the pushed CreatePM itself). */
    void unread(long player, int delta) {
        Economy model = Economy.model(accounts.players.get(player));
        model.profile.data.pmUnreadCount += delta;
        model.applyRewardEffect(model.profile);
        if (delta > 0 && !subscribed.containsKey(player)) push(player, "IncreasePmUnreadCount", new JsonValue().add("delta", delta));
    }

    boolean claim(Account account, String what) {
        return claimed.computeIfAbsent(account.id, id -> ConcurrentHashMap.newKeySet()).add(what);
    }

    /** The reward given on the player's model (kept in the account's data), as the client shows it. */
    static JsonValue give(Account account, ChestReward reward) {
        return reward.materialize(Economy.model(account), 1f).toJson();
    }
}
