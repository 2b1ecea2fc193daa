/*
 * The match commands of the game server's stand-in (GameServer, Accounts): the arena queue, private
 * rooms, the matches with their watchers, finished matches (history, replay) and the ranking, in
 * memory for the run. A match's state is made and carried forward by the project's own rules
 * (app/task EightBallRule, NineBallRule) from what the players' clients send: the shot (CommitShot)
 * and its outcome as the shooter's table ended it (AuditShot). The table is not simulated here; aims,
 * decisions and cue changes are relayed to the other side. A player left alone in an arena's queue
 * is matched with an opponent that carries a zombieLevel (Arena.dat's zombie levels); the player's
 * client shows it aiming with the game's bot code (BattleScreen) and its shot is made here by the
 * rules' own bot (computeAiAim) with the error of its level. Entry fees, prizes and trophies come
 * from data/pool/Arena.dat and are taken with the project's wallet (WalletData).
 */
package server;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.game.AppHelper;
import app.game2.Arena;
import app.game2.Resource;
import app.game2.WalletData;
import app.replay.ChoiceParser;
import app.task.AbstractPoolMatch;
import app.task.EightBallRule;
import app.task.NineBallRule;
import billiards.game.Aim;
import cache.SetBackedBase;
import geom.Position;
import okhttp3.WebSocket;
import okio.ByteString;
import server.Accounts.Account;

public final class Matches {

    /** One match: its players (seat 1 may be a zombie), the rules that carry its state, its shots and watchers. */
    public static final class Match {
        final int id;
        final Arena arena;
        final String code;
        final Account[] players = new Account[2];
        public Integer zombieLevel;
        public AbstractPoolMatch rules;
        JsonValue start;
        public final List<JsonValue> shots = new ArrayList<>();
        final LinkedHashSet<Long> watchers = new LinkedHashSet<>();
        long startTime, endTime;
        public int winner = -1;
        /** The players who asked for a rematch while the result is up (AcceptMatch). */
        final LinkedHashSet<Long> rematch = new LinkedHashSet<>();

        Match(int id, Arena arena, String code) {
            this.id = id;
            this.arena = arena;
            this.code = code;
        }

        int seat(Account account) {
            return players[0] == account ? 0 : players[1] == account ? 1 : -1;
        }
    }

    final Accounts accounts;
    /** The codec and Arena.dat, read at the first use (the server sets up libGDX's files first). */
    SetBackedBase codec;
    JsonValue arenas;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "matches");
        thread.setDaemon(true);
        return thread;
    });
    final Map<Long, WebSocket> sockets = new ConcurrentHashMap<>();
    final Map<WebSocket, long[]> logins = new ConcurrentHashMap<>();
    /** The player waiting in each arena's queue, by arena code and rule. */
    final Map<String, Account> queue = new LinkedHashMap<>();
    public final Map<Integer, Match> open = new LinkedHashMap<>();
    final Map<String, Match> rooms = new LinkedHashMap<>();
    public final List<Match> finished = new ArrayList<>();
    /** Each rule's ELO of the players who played it. */
    public final Map<String, Map<Long, Long>> elo = new ConcurrentHashMap<>();
    /** How long a player waits alone before a zombie is found (Arena.dat's wait-ms, 10 s by default). */
    public long zombieWaitMillis = -1;
    /**
     * How long the zombie takes before its shot; the player's client shows its aim meanwhile
     * (BattleScreen's bot steps, up to 4 s after its turn starts there). The shot comes after the
     * last step: a step's refreshAim clears the cue's strike animation, whose end launches the ball.
     */
    long zombieThinkMillis = 8000;
    /** How long a finished match's result stays open to its players (the time of its rematch). */
    long resultMillis = 15000;
    /** How long a private room waits for the other player. */
    long roomMillis = 10 * 60000;
    int nextMatchId = 1;

    Matches(Accounts accounts) {
        this.accounts = accounts;
    }

    /**
     * The socket's Login names its player: pushes to that player go to this socket, and the later
     * messages on it carry that session.
     */
    public void bind(JsonValue message, WebSocket socket) {
        Accounts.Ticket session = accounts.sessions.get(message.getLong("sid", 0));
        if ("Login".equals(message.getString("c", null)) && session != null) {
            sockets.put(session.account.id, socket);
            logins.put(socket, new long[] {message.getLong("sid"), message.getLong("secret")});
        } else if (!message.has("sid") && logins.containsKey(socket))
            message.add("sid", logins.get(socket)[0]).add("secret", logins.get(socket)[1]);
    }

    /** The login response's player data offers an open match back. */
    void resume(Account account, JsonValue reply) {
        Match match = matchOf(account);
        if (match == null) return;
        reply.add(match.arena != null ? "arenaMatch" : "privateMatch", match.id);
        if (match.zombieLevel != null) reply.add("zombieLevel", match.zombieLevel);
    }

    /** The match commands; null for any other command. */
    JsonValue handle(Account account, String command, JsonValue request) {
        if (arenas == null) arenas = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Arena.dat"));
        Match match = matchOf(account);
        switch (command) {
            case "EnterArena": {
                String rule = request.getString("rule", "eightBall");
                Arena arena = request.getString("arena", null) == null ? Arena.first : Arena.getByCode(request.getString("arena"));
                if (wallet(account).findUnaffordable(arena.cost, 1) != null)
                    return Accounts.error("ResourceRunOut").add("resource", wallet(account).findUnaffordable(arena.cost, 1).name());
                String key = arena.code + "/" + rule;
                Account waiting = queue.remove(key);
                if (waiting != null && waiting != account) {
                    // Started once this reply has gone (GameServer answers under the same lock):
                    // the entering client hears mm.started in the queue view the reply opens.
                    timer.execute(() -> {
                        synchronized (accounts) {
                            begin(new Match(nextMatchId++, arena, null), rule, waiting, account, null);
                        }
                    });
                } else {
                    queue.put(key, account);
                    long wait = zombieWaitMillis >= 0 ? zombieWaitMillis : arenas.get(arena.code).getLong("wait-ms", 10000L);
                    timer.schedule(() -> zombie(key, account, arena, rule), wait, TimeUnit.MILLISECONDS);
                }
                return new JsonValue().add("score", score(rule, account)).add("rank", rank(rule, account));
            }
            case "ExitArena":
                if (!queue.values().remove(account))
                    return Accounts.error("InvalidMatchState");
                push(account, new JsonValue().add("c", "mm.cancelled").add("reason", ""));
                return new JsonValue();
            case "GetArenaRanking":
                return ranking(account, request.getString("rule", "eightBall"), request.getString("category", "WORLD"));
            case "ListMatch": {
                // The player's finished matches, newest first, by the history screen's filters; a page
                // goes on after the id in "start".
                long player = request.getLong("playerId", account.id);
                JsonValue result = new JsonValue(JsonValue.ValueType.array);
                for (Match done : finished) {
                    if (result.size >= request.getInt("size", 10)) break;
                    if (done.seat(accounts.players.get(player)) < 0 || has(request, "start") && done.id >= request.getLong("start")
                            || has(request, "from") && done.startTime < request.getLong("from") || has(request, "to") && done.startTime > request.getLong("to")
                            || request.has("rule") && !request.getString("rule").equals(done.rules.getName())
                            || request.has("mode") && request.getInt("mode") != mode(done) || request.has("matchId") && request.getLong("matchId") != done.id)
                        continue;
                    result.addChild(summary(done));
                }
                return new JsonValue().add("result", result);
            }
            case "CreatePrivateRoom": {
                // A room waits for the one who enters its code (PrivateMatchPanel, RoomCodeDialog) until it expires.
                if (match != null) return Accounts.error("InvalidMatchState");
                String code;
                do code = String.valueOf(100000 + accounts.random.nextInt(900000)); while (rooms.containsKey(code));
                Match room = new Match(nextMatchId++, null, code);
                room.players[0] = account;
                long now = System.currentTimeMillis();
                room.start = new JsonValue().add("rule", request.getString("rule", "eightBall")).add("callReq", request.getString("callReq", "none"))
                        .add("cushionReq", request.getString("cushionReq", "none")).add("time", now).add("expireTime", now + roomMillis);
                open.put(room.id, room);
                rooms.put(code, room);
                timer.schedule(() -> {
                    synchronized (accounts) {
                        if (room.rules == null && rooms.remove(room.code) == room) exit(room, room.players[0]);
                    }
                }, roomMillis, TimeUnit.MILLISECONDS);
                return room(room, account).add("code", code).add("participants", new JsonValue(JsonValue.ValueType.array));
            }
            case "EnterPrivateRoom": {
                Match room = rooms.get(request.getString("code", ""));
                if (match != null) return Accounts.error("InvalidMatchState");
                if (room == null || room.players[1] != null)
                    return Accounts.error("No room " + request.getString("code", ""));
                room.players[1] = account;
                push(room.players[0], player(room.start.getString("rule"), account).add("c", "mm.entered"));
                return room(room, account).add("owner", player(room.start.getString("rule"), room.players[0]));
            }
            case "AcceptMatch":
                // After a match, its result's REMATCH (ButtonAction 2): once both ask, the two meet again, in the arena or by the room's rules.
                if (match == null && (match = shown(account)) != null) {
                    match.rematch.add(account.id);
                    if (match.rematch.size() == 2) {
                        Match again = new Match(nextMatchId++, match.arena, null);
                        again.start = match.start;
                        begin(again, match.rules.getName(), match.players[0], match.players[1], null);
                    }
                    return new JsonValue();
                }
                // The guest's PLAY (PlayDialog) starts the private room's match; a room already playing is not pending.
                if (match == null || match.code == null) break;
                if (match.rules != null || match.players[1] == null) return Accounts.error("Not in pending state");
                begin(match, match.start.getString("rule"), match.players[0], match.players[1], null);
                return new JsonValue();
            case "ExitPrivateMatch":
                // A started match is not left this way (the screen stays; Surrender ends it); a finished one's result is left as below.
                if (match != null && match.rules != null) return Accounts.error("Already started");
                if (match != null) {
                    exit(match, account);
                    return new JsonValue();
                }
            case "RejectMatch": {
                // Leaving the result (or the match screen): the other side's rematch is turned down.
                Match shown = match == null ? shown(account) : null;
                if (shown != null) push(shown.players[1 - shown.seat(account)], new JsonValue().add("c", "mm.rejected").add("playerId", account.id));
                return new JsonValue();
            }
            case "ListLiveMatch": {
                // The arena matches under way (of the asked rule), each at a place of its own; one
                // who lists them watches none.
                unwatch(account);
                JsonValue result = new JsonValue(JsonValue.ValueType.array);
                for (Match live : open.values())
                    if (live.arena != null && live.rules != null && !live.rules.finished && request.getString("rule", live.rules.getName()).equals(live.rules.getName()))
                        result.addChild(live(live));
                return new JsonValue().add("result", result);
            }
            case "WatchArenaMatch":
            case "WatchPrivateMatch": {
                // The player's match as it stands; the watcher then hears what its players hear (relay).
                Match watched = matchOf(accounts.players.get(request.getLong("playerId")));
                if (watched == null || watched.rules == null || watched.rules.finished || (watched.arena != null) != command.equals("WatchArenaMatch"))
                    return Accounts.error("InvalidMatchState");
                unwatch(account);
                watched.watchers.add(account.id);
                return new JsonValue().add("matchId", watched.id).add("arena", watched.arena == null ? null : watched.arena.code)
                        .add("rule", withZombie(watched, watched.rules.toJson()));
            }
            case "ReturnArenaMatch":
            case "ReturnPrivateMatch":
                // The open match again (reconnect, or a client out of step): its state now, as mm.started gives it.
                if (match == null || match.rules == null || (match.arena != null) != command.equals("ReturnArenaMatch"))
                    return Accounts.error(command.equals("ReturnArenaMatch") ? "NotInArenaMatch" : "NotInPrivateMatch");
                return started(match, match.seat(account), match.rules.toJson());
            case "GetMatchData": {
                for (Match done : finished)
                    if (done.id == request.getLong("matchId")) return new JsonValue().add("result", replay(done));
                return new JsonValue().add("result", new JsonValue(JsonValue.ValueType.object));
            }
        }
        // The match screen's own ChangeCue (no cue) after its match is over has nobody left to tell.
        if (match == null || match.rules == null)
            return command.equals("CommitShot") || command.equals("AuditShot") || command.equals("Surrender") ? Accounts.error("InvalidMatchState")
                    : command.equals("ChangeCue") && !request.has("cue") ? new JsonValue() : null;
        AbstractPoolMatch rules = match.rules;
        int seat = match.seat(account);
        switch (command) {
            case "CommitShot": {
                // Only the player on turn commits a shot (the zombie's shot is made here).
                int turn = rules.currentPlayerIndex;
                if (rules.turnAction != 1 || turn != seat)
                    return Accounts.error("OutOfSync");
                Aim aim = new Aim(request.get("aim"));
                long player = shot(match, turn, aim);
                relay(match, account, new JsonValue().add("c", "CommitShot").add("playerId", player).add("aim", aim));
                return new JsonValue();
            }
            case "AuditShot": {
                // The first outcome of a committed shot stands; the other side is corrected to it.
                if (rules.turnAction != 2)
                    return new JsonValue();
                LinkedList outcomes = new LinkedList<>();
                request.iterate("outcomes", new ChoiceParser(outcomes, 0));
                TreeMap<Byte, Position> positions = new TreeMap<>();
                JsonValue ballPositions = new JsonValue(JsonValue.ValueType.object);
                for (JsonValue ball = request.get("balls").child; ball != null; ball = ball.next) {
                    positions.put((byte) ball.getInt("id"), new Position(ball.getDouble("x"), ball.getDouble("y")));
                    // In millionths, as the client reads a position (Angles.parse).
                    ballPositions.addChild(String.valueOf(ball.getInt("id")), new JsonValue().add("x", app.math.Angles.toMicros(ball.getDouble("x")))
                            .add("y", app.math.Angles.toMicros(ball.getDouble("y"))));
                }
                synchronized (rules.table) {
                    rules.table.eventHistory.clear();
                    rules.table.eventHistory.addAll(outcomes);
                }
                rules.table.applySnapshot(positions);
                rules.applyPlayerBalls(outcomes);
                // The shot's state as the replay counts it: 1 the shooter plays on, -9 a foul.
                JsonValue shot = match.shots.get(match.shots.size() - 1);
                int shooter = shot.getInt("seat");
                // A player's pots count on its model (pot-ball), as its game counts them (ShotMatcher: not a zombie's).
                if (shooter == 0 || match.zombieLevel == null) Economy.model(match.players[shooter]).notifyListeners("match", "shot", null, rules);
                shot.add("state", rules.getPlayer(shooter).foulCount > shot.getInt("fouls") ? -9 : rules.currentPlayerIndex == shooter && !rules.finished ? 1 : 0);
                relay(match, account, new JsonValue().add("c", "CorrectAudit").add("outcomes", Accounts.copy(request.get("outcomes"))).add("ballPositions", ballPositions));
                relay(match, null, new JsonValue().add("c", "ApproveShot"));
                if (rules.finished)
                    finish(match, rules.winner, rules.reason);
                else
                    timeout(match);
                return new JsonValue();
            }
            case "CommitDecision":
                rules.rejectDecision(request.getByte("decision"));
                relay(match, account, new JsonValue().add("c", "CommitDecision").add("decision", request.getByte("decision")));
                return new JsonValue();
            case "UpdateAim":
            case "UpdateBallPositions": {
                // The aim goes on, the sender's session stays here.
                JsonValue aim = Accounts.copy(request);
                aim.remove("sid");
                aim.remove("secret");
                relay(match, account, aim);
                return new JsonValue();
            }
            case "ChangeCue": {
                app.game2.Cue cue = cue(account);
                relay(match, account, new JsonValue().add("c", "ChangeCue").add("playerId", account.id).add("cue", cue == null ? null : cue.code));
                return new JsonValue();
            }
            case "Surrender":
                if (seat < 0)
                    return Accounts.error("InvalidMatchState");
                finish(match, 1 - seat, "Surrender");
                return new JsonValue();
        }
        return null;
    }

    /** Commits the seat's shot to the rules and keeps it with what its replay needs: the balls before it, the cue, the fouls so far. */
    long shot(Match match, int seat, Aim aim) {
        billiards.game.Player player = match.rules.getPlayer(seat);
        JsonValue balls = new JsonValue(JsonValue.ValueType.array);
        for (Object ball : match.rules.table.collectNeighbors(null, null))
            balls.addChild(new JsonValue().add("id", ((billiards.game.Ball) ball).number)
                    .add("x", ((billiards.game.Ball) ball).position.x).add("y", ((billiards.game.Ball) ball).position.y));
        match.shots.add(new JsonValue().add("playerId", player.id).add("time", System.currentTimeMillis()).add("aim", aim).add("seat", seat)
                .add("cue", (player.cue == null ? app.game2.Cue.DEFAULT : player.cue).id).add("cueLevel", player.cueLevel)
                .add("outOfEnergy", player.cueOutOfEnergy).add("fouls", player.foulCount).add("balls", balls));
        match.rules.commitShot(aim);
        return player.id;
    }

    /** The room as PrivateMatchPanel reads it, with the player's own score. */
    JsonValue room(Match room, Account account) {
        String rule = room.start.getString("rule");
        return Accounts.copy(room.start).add("matchId", room.id).add("score", score(rule, account)).add("rank", rank(rule, account));
    }

    /** The owner leaving closes the room (the other hears mm.cancelled); the other leaving frees the seat (mm.rejected). */
    void exit(Match room, Account account) {
        if (room.seat(account) == 0) {
            open.remove(room.id);
            rooms.remove(room.code);
            if (room.players[1] != null) push(room.players[1], new JsonValue().add("c", "mm.cancelled").add("reason", ""));
        } else {
            room.players[1] = null;
            push(room.players[0], new JsonValue().add("c", "mm.rejected").add("playerId", account.id));
        }
    }

    static boolean has(JsonValue request, String name) {
        return request.has(name) && !request.get(name).isNull();
    }

    /** The play mode of the history screen: 1 one on one (an arena), 2 with a friend (a private room). */
    static int mode(Match match) {
        return match.arena != null ? 1 : 2;
    }

    /** A finished match as MatchDetailTable reads it: its players (p) and their results (mp, by seat). */
    JsonValue summary(Match match) {
        JsonValue p = new JsonValue(JsonValue.ValueType.array), mp = new JsonValue(JsonValue.ValueType.array);
        for (int i = 0; i < 2; i++) {
            Account account = match.players[i];
            p.addChild(new JsonValue().add("_id", account.id).add("name", account.name).add("photo", account.photo)
                    .add("photoFrame", account.photoFrame).add("nationality", account.nationality));
            mp.addChild(new JsonValue().add("_id", i).add("player_id", account.id).add("state", i == match.winner ? 1 : -1));
        }
        return new JsonValue().add("_id", match.id).add("rule", match.rules.getName()).add("mode", mode(match))
                .add("start_time", match.startTime).add("finish_time", match.endTime).add("p", p).add("mp", mp);
    }

    /**
     * The match for its replay (CallbackHandler, ReplayScreen): the summary with its table's
     * constants, requirements and the log of its shots as ShotAnalysis reads it (version 2).
     */
    JsonValue replay(Match match) {
        JsonValue result = summary(match).add("reason", match.rules.reason).add("arena", match.arena == null ? null : match.arena.code)
                .add("CallReq", match.start.getString("callReq", "none")).add("CushionReq", match.start.getString("cushionReq", "none"))
                .add("firstTurn", match.shots.isEmpty() ? 0 : match.shots.get(0).getLong("playerId"));
        for (JsonValue constant = match.start.has("constants") ? match.start.get("constants").child : null; constant != null; constant = constant.next)
            result.add(constant.name, constant.asLong());
        packet.PacketWriter log = new packet.PacketWriter();
        log.writeByte(2);
        for (JsonValue shot : match.shots) {
            Aim aim = new Aim(shot.get("aim"));
            log.writeByte(shot.getInt("seat"));
            log.writeByte(shot.getInt("cue"));
            log.writeByte(shot.getInt("cueLevel"));
            log.writeByte(shot.getBoolean("outOfEnergy") ? 1 : 0);
            for (double value : new double[] {aim.position.x + 2, aim.position.y + 2, aim.angle + 2 * Math.PI, aim.power, aim.offset.x + 0.5, aim.offset.y + 0.5})
                log.writeLong(Math.round(value * 1000000));
            log.writeByte(shot.getInt("state", 0));
            log.writeByte(shot.get("balls").size);
            for (JsonValue ball : shot.get("balls")) {
                log.writeByte(ball.getInt("id"));
                log.writeLong(Math.round((ball.getDouble("x") + 2) * 1000000));
                log.writeLong(Math.round((ball.getDouble("y") + 2) * 1000000));
            }
        }
        return result.add("log", new String(com.badlogic.gdx.utils.Base64Coder.encode(log.toBytes())));
    }

    /** After the arena's wait, a player still alone gets an opponent with a zombieLevel. */
    void zombie(String key, Account account, Arena arena, String rule) {
        synchronized (accounts) {
            if (queue.get(key) != account) return;
            queue.remove(key);
            JsonValue data = arenas.get(arena.code);
            int min = data.getInt("zombieMinLevel", 0), max = data.getInt("zombieMaxLevel", 99);
            // Another player, with no game logged in (no session) and not in a match now, is the zombie; a new one when there is none.
            Account other = accounts.find(a -> a != account && matchOf(a) == null && accounts.sessions.values().stream().noneMatch(s -> s.account == a));
            if (other == null) other = accounts.create();
            begin(new Match(nextMatchId++, arena, null), rule, account, other, min + accounts.random.nextInt(max - min + 1));
        }
    }

    /** Starts the match: the rules deal the first turn, the fee is taken and both sides hear mm.started. */
    void begin(Match match, String rule, Account first, Account second, Integer zombieLevel) {
        match.players[0] = first;
        match.players[1] = second;
        match.zombieLevel = zombieLevel;
        JsonValue data = match.arena != null ? arenas.get(match.arena.code)
                : new JsonValue().add("call-req", match.start.getString("callReq", "none")).add("cushion-req", match.start.getString("cushionReq", "none"));
        JsonValue state = new JsonValue().add("name", rule).add("turnDuration", (long) (data.getFloat("turnDuration", 30) * 1000))
                .add("callReq", data.getString("call-req", "none")).add("cushionReq", data.getString("cushion-req", "none"))
                .add("guideline", data.getBoolean("guideline", true));
        if (data.has("constants")) state.add("constants", Accounts.copy(data.get("constants")));
        AbstractPoolMatch rules = rule.equals("nineBall") ? new NineBallRule(null, null) : new EightBallRule(null, null);
        rules.loadState(state);
        List players = new LinkedList<>();
        for (int i = 0; i < 2; i++) {
            JsonValue player = player(rule, match.players[i]).add("position", i);
            if (i == 1 && zombieLevel != null) player.add("zombieLevel", zombieLevel);
            players.add(rules.createPlayer(player));
        }
        rules.setPlayers(players);
        rules.applyUpdate(new JsonValue());
        rules.startShotPhase();
        match.rules = rules;
        match.start = rules.toJson();
        match.startTime = System.currentTimeMillis();
        open.put(match.id, match);
        unwatch(first);
        unwatch(second);
        for (int i = 0; i < 2; i++) {
            if (i == 1 && zombieLevel != null) break;
            if (match.arena != null) pay(match.players[i], match.arena.cost, -1);
            push(match.players[i], started(match, i, Accounts.copy(match.start)).add("c", "mm.started"));
        }
        timeout(match);
    }

    /** The match as its play screen is built from: the rules' state, the seat's opponent and the arena with its entry fee. */
    JsonValue started(Match match, int seat, JsonValue state) {
        withZombie(match, state);
        JsonValue started = new JsonValue().add("matchId", match.id).add("rule", state).add("opponent", player(state.getString("name"), match.players[1 - seat]));
        if (match.arena != null)
            started.add("arena", match.arena.code).add("arenaCode", match.arena.code).add("cost", Accounts.copy(arenas.get(match.arena.code).get("cost")));
        return started;
    }

    /** The rules' state with the zombie's level on its seat, which the client's bot code plays. */
    static JsonValue withZombie(Match match, JsonValue state) {
        if (match.zombieLevel != null) state.get("players").get(1).add("zombieLevel", match.zombieLevel);
        return state;
    }

    /**
     * A turn not played by its end time is timed out on every side and in the rules; a zombie's turn
     * is played. A player's running stopwatch lengthens the player's own turn by its power, as the
     * player's game does (BattleScreen.applyElapsed); the rules keep the plain end time, which the
     * game lengthens again when it reads it.
     */
    void timeout(Match match) {
        AbstractPoolMatch rules = match.rules;
        int action = rules.actionCount;
        long end = rules.turnEndTime;
        if (match.zombieLevel != null && rules.currentPlayerIndex == 1 && rules.turnAction == 1)
            timer.schedule(() -> zombieShot(match, action), zombieThinkMillis, TimeUnit.MILLISECONDS);
        else if (Economy.model(match.players[rules.currentPlayerIndex]).profile.hasPerk(app.game2.ItemType.stopWatch))
            end += (long) ((Float) app.game2.GameData.perkPowers.get(app.game2.ItemType.stopWatch) * (end - rules.turnStartTime));
        timer.schedule(() -> {
            synchronized (accounts) {
                if (rules.finished || rules.actionCount != action || rules.turnAction != 1) return;
                relay(match, null, new JsonValue().add("c", "HandleTurnTimeout"));
                rules.checkTurnTimeout();
                if (rules.finished) finish(match, rules.winner, rules.reason);
                else timeout(match);
            }
        }, Math.max(0, end - AppHelper.getServerTime()) + 500, TimeUnit.MILLISECONDS);
    }

    /**
     * The zombie's shot: the rules' own bot (computeAiAim, on a copy so that the match stays open
     * to the other commands meanwhile) aims it with the error of its level, as the game's bot does
     * (BattleScreen.aimWithError), and it is committed and pushed as the player's CommitShot; the
     * player's client shows the zombie aiming with the game's bot code.
     */
    void zombieShot(Match match, int action) {
        AbstractPoolMatch copy;
        synchronized (accounts) {
            copy = (AbstractPoolMatch) match.rules.produce();
        }
        billiards.game.ShotState shot = copy.computeAiAim(1, copy.table.phase == 2);
        app.replay.BattleScreen.aimWithError(shot, match.zombieLevel);
        Aim aim = shot.aim;
        synchronized (accounts) {
            AbstractPoolMatch rules = match.rules;
            if (rules.finished || rules.actionCount != action || rules.turnAction != 1) return;
            long player = shot(match, 1, aim);
            relay(match, null, new JsonValue().add("c", "CommitShot").add("playerId", player).add("aim", aim));
        }
    }

    /** Ends the match: ELO moves by the arena's trophies from the loser to the winner, the winner gets the prize, each side hears MatchFinished (with the time its result stays up, one turn). */
    void finish(Match match, int winner, String reason) {
        if (match.winner >= 0) return;
        match.winner = winner;
        match.endTime = System.currentTimeMillis();
        if (!match.rules.finished) match.rules.finishMatch(winner, 1 - winner, reason);
        open.remove(match.id);
        if (match.code != null) rooms.remove(match.code);
        finished.add(0, match);
        String rule = match.rules.getName();
        JsonValue data = match.arena == null ? null : arenas.get(match.arena.code);
        long[] delta = new long[2];
        JsonValue[] sides = new JsonValue[2];
        // The sides' scores and ranks as they stood before the match: the result screen moves them by the deltas.
        for (int i = 0; i < 2; i++)
            sides[i] = player(rule, match.players[i]);
        for (int i = 0; i < 2; i++) {
            Account account = match.players[i];
            JsonValue reward = i == winner && data != null ? Accounts.copy(data.get("reward")) : new JsonValue(JsonValue.ValueType.object);
            if (data != null) {
                // The winner's trophies less the fee, taken from the loser's ELO (the result moves one score to the other).
                long gain = data.get("reward").getLong("trophy", 0) - data.get("cost").getLong("trophy", 0);
                delta[i] = i == winner ? gain : -gain;
                long score = Math.max(0, score(rule, account) + delta[i]);
                elo.computeIfAbsent(rule, r -> new ConcurrentHashMap<>()).put(account.id, score);
                // The player's profile keeps it too (UserGameData.elos), as its next login reads it.
                Economy model = Economy.model(account);
                model.profile.setElo(score, rule);
                // Its arena statistics (wins, losses, best streak) count as the client's result screen counts them (ArenaPlayScreen.showPlayerScore).
                Integer streak = (Integer) model.profile.data.streaks.getOrDefault(rule, 0);
                int next = i == winner ? streak + 1 : 0;
                model.profile.data.streaks.put(rule, next);
                model.notifyListeners(model.profile, rule + "-streak-change", next, i == winner ? 1 : -streak);
                model.notifyListeners("arena", "finish", match.arena, match.rules);
                model.applyRewardEffect(model.profile);
                // The hall's wins and losses as the result counts them (ArenaPlayScreen.showPlayerScore), for its bar and text.
                app.game2.ArenaData hall = model.chipState.getArenaData(match.arena);
                if (i == winner) hall.wins++; else hall.losses++;
                // Cleared, the hall pays its clear reward, as the client's result gives it (ArenaPlayScreen.showPlayerScore).
                if (!hall.cleared && hall.wins >= match.arena.clearRequirement) {
                    match.arena.clearReward.materialize(model, 1f);
                    hall.cleared = true;
                }
                model.applyRewardEffect(model.chipState);
                // The win reward (its loot box too) is paid on the model, as the client's result materializes it (ResultRevealTask).
                if (i == winner) match.arena.reward.materialize(model, 1f);
            }
            sides[i].add("matchScore", i == winner ? 1 : 0).add("deltaScore", delta[i]).add("reward", reward);
        }
        for (int i = 0; i < 2; i++)
            sides[i].add("rankDelta", sides[i].getInt("rank") == 0 ? 0 : sides[i].getInt("rank") - rank(rule, match.players[i]));
        for (int i = 0; i < 2; i++) {
            if (i == 1 && match.zombieLevel != null) break;
            push(match.players[i], new JsonValue().add("c", "MatchFinished").add("matchId", match.id).add("state", i == winner ? "win" : "lose")
                    .add("reason", reason).add("deltaScore", delta[i]).add("score", sides[i].getLong("score")).add("rank", sides[i].getInt("rank"))
                    .add("rankDelta", sides[i].getInt("rankDelta")).add("matchScore", i == winner ? 1 : 0).add("reward", sides[i].get("reward"))
                    .add("opponent", Accounts.copy(sides[1 - i])).add("time", match.endTime).add("expireTime", match.endTime + resultMillis));
        }
        JsonValue watched = new JsonValue().add("c", "MatchFinished").add("matchId", match.id).add("reason", reason)
                .add("winner", sides[winner]).add("loser", sides[1 - winner]).add("time", match.endTime).add("expireTime", match.endTime + resultMillis);
        for (long watcher : match.watchers)
            push(accounts.players.get(watcher), Accounts.copy(watched));
    }

    /** The player as the rules and the match screens read it. */
    JsonValue player(String rule, Account account) {
        app.game2.Cue cue = cue(account);
        return new JsonValue().add("id", account.id).add("name", account.name).add("avatar", account.photo).add("avatarFrame", account.photoFrame)
                .add("locale", String.valueOf(account.id)).add("nationality", account.nationality).add("score", score(rule, account))
                .add("rank", rank(rule, account)).add("win", 0).add("cue", cue == null ? null : cue.code).add("cueLevel", 0);
    }

    long score(String rule, Account account) {
        return elo.getOrDefault(rule, Map.of()).getOrDefault(account.id, 1500L); // as UserGameData.getEloOrDefault
    }

    /** The place among the rule's ranked players, from 1; 0 for one who has not played it. */
    int rank(String rule, Account account) {
        Map<Long, Long> scores = elo.getOrDefault(rule, Map.of());
        if (!scores.containsKey(account.id)) return 0;
        long own = scores.get(account.id);
        int rank = 1;
        for (long other : scores.values())
            if (other > own) rank++;
        return rank;
    }

    /**
     * The leaderboard (ArenaRankingTable, ResultListLoader): the stand-in's players by the rule's ELO,
     * NATION those of the asker's nationality; an asker below the first 50 follows as bottomResult.
     */
    JsonValue ranking(Account asker, String rule, String category) {
        List<Account> players = new ArrayList<>();
        for (Account account : accounts.players.values())
            if (!category.equals("NATION") || account.nationality.equals(asker.nationality)) players.add(account);
        players.sort((a, b) -> Long.compare(score(rule, b), score(rule, a)));
        JsonValue result = new JsonValue(JsonValue.ValueType.array);
        for (Account account : players.subList(0, Math.min(50, players.size())))
            result.addChild(row(rule, account));
        JsonValue reply = new JsonValue().add("result", result);
        if (players.indexOf(asker) >= 50) {
            JsonValue bottom = new JsonValue(JsonValue.ValueType.array);
            bottom.addChild(row(rule, asker));
            reply.add("bottomPosition", players.indexOf(asker)).add("bottomResult", bottom);
        }
        return reply;
    }

    JsonValue row(String rule, Account account) {
        return new JsonValue().add("id", account.id).add("name", account.name).add("photo", account.photo)
                .add("photoFrame", account.photoFrame).add("nationality", account.nationality).add("score", score(rule, account));
    }

    /** A match under way as LiveMatchPanel shows it: its players with their ELO, the one on turn, the balls left, its watchers. */
    JsonValue live(Match match) {
        AbstractPoolMatch rules = match.rules;
        String rule = rules.getName();
        JsonValue players = new JsonValue(JsonValue.ValueType.array), balls = new JsonValue(JsonValue.ValueType.array);
        for (int i = 0; i < 2; i++)
            players.addChild(new JsonValue().add("_id", match.players[i].id).add("name", match.players[i].name).add("photo", match.players[i].photo)
                    .add("photoFrame", match.players[i].photoFrame).add("nationality", match.players[i].nationality).add("win", rules.getPlayer(i).win)
                    .add("elo", score(rule, match.players[i])).add("rank", rank(rule, match.players[i]))
                    .add("ballType", rules instanceof EightBallRule ? ((EightBallRule) rules).groups[i] : 0));
        for (Object ball : rules.table.collectNeighbors(null, rules.table.anchor))
            balls.addChild(new JsonValue(((billiards.game.Ball) ball).number));
        return new JsonValue().add("placeId", match.id).add("matchId", match.id).add("rule", rule).add("players", players)
                .add("player", rules.getPlayer(rules.currentPlayerIndex).id).add("turnStartTime", rules.turnStartTime)
                .add("turnEndTime", rules.turnEndTime).add("balls", balls).add("attendance", match.watchers.size());
    }

    /** A player watches one match at a time, and none while listing them or playing. */
    void unwatch(Account account) {
        for (Match match : open.values())
            match.watchers.remove(account.id);
    }

    /** The player's match whose result is still up (one against a zombie has no rematch). */
    Match shown(Account account) {
        for (Match done : finished)
            if (done.seat(account) >= 0)
                return done.zombieLevel == null && System.currentTimeMillis() < done.endTime + resultMillis ? done : null;
        return null;
    }

    Match matchOf(Account account) {
        for (Match match : open.values())
            if (match.seat(account) >= 0 && (match.rules != null || match.code != null)) return match;
        return null;
    }

    /** Adds (sign 1) or takes (sign -1) the counts in the player's wallet. */
    void pay(Account account, Map cost, int sign) {
        WalletData wallet = wallet(account);
        for (Object entry : cost.entrySet())
            // Straight into the balance, either way: the wallet's trophy check belongs to the client's profile.
            ((app.game2.WalletEntry) wallet.balances.get(((Map.Entry) entry).getKey())).balance += sign * ((Number) ((Map.Entry) entry).getValue()).longValue();
        account.data.remove(wallet.getStorageKey());
        account.data.addChild(wallet.getStorageKey(), wallet.toJson());
    }

    /** The player's cue, from the player's model (Economy). */
    app.game2.Cue cue(Account account) {
        return Economy.model(account).cueStates.getActiveCue();
    }

    public WalletData wallet(Account account) {
        return accounts.wallet(account);
    }

    /** Sends the message to every side of the match but the sender (null: to all): players, then watchers. */
    void relay(Match match, Account sender, JsonValue message) {
        for (int i = 0; i < 2; i++)
            if (match.players[i] != sender && !(i == 1 && match.zombieLevel != null)) push(match.players[i], Accounts.copy(message));
        for (long watcher : match.watchers)
            push(accounts.players.get(watcher), Accounts.copy(message));
    }

    void push(Account account, JsonValue message) {
        WebSocket socket = account == null ? null : sockets.get(account.id);
        if (codec == null) codec = new SetBackedBase(AppHelper.keywords) { };
        if (socket != null) socket.send(ByteString.of(codec.encode(message)));
    }
}
