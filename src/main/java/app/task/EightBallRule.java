package app.task;

import app.game.AppHelper;
import app.replay.ChallengeListener;
import app.replay.FoulArg;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.BallContact;
import billiards.game.ChainSimulation;
import billiards.game.Contact;
import billiards.game.Physics;
import billiards.game.Player;
import billiards.game.Table2;
import com.badlogic.gdx.utils.JsonValue;
import geom.RandomUtil;
import geom.Rectangle2;
import geom.Vector32;
import geometry.path.PathBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Eight-ball rules on top of the shared pool match. The table is open until a player pots a ball
 * of one group after the break; that player takes solids (1 to 7) or stripes (9 to 15) and the
 * opponent the other group. The legal targets are the player's group, and the 8 once the group
 * is cleared. Potting the 8 legally (in the called pocket when pockets are called) wins; potting
 * it early or on a foul loses. A foul gives the next player ball in hand anywhere. Three timeouts
 * in a row lose the match.
 */
public final class EightBallRule extends AbstractPoolMatch {
    // 0: none, 1: normalShot, 2: penaltyShot, 3: breakShot
    public int shotState;
    public int lastShotState;
    /** Per player index: 0 open table, 1 solids, 2 stripes. */
    public final int[] groups = new int[2];

    private static final String[] STATE_NAMES = {null, "normalShot", "penaltyShot", "breakShot"};
    private static final String[] GROUP_NAMES = {"open", "solids", "stripes"};

    public EightBallRule(ChallengeListener listener, GameListener game) {
        super(listener, game);
    }

    @Override
    public final Player createPlayer(JsonValue data) {
        return new Player(data);
    }

    @Override
    public final void loadState(JsonValue data) {
        // shotState and the groups are set before the base class loads the rest, because loading
        // ends in roundPositions, which reads both.
        shotState = data.has("state") ? indexOf(STATE_NAMES, data.getString("state"), "State") : 0;
        groups[0] = 0;
        groups[1] = 0;
        JsonValue groupData = data.get("groups");
        if (groupData != null) {
            int index = 0;
            for (JsonValue entry = groupData.child; entry != null && index < groups.length; entry = entry.next) {
                groups[index++] = indexOf(GROUP_NAMES, entry.asString(), "Group");
            }
        }
        super.loadState(data);
    }

    private static int indexOf(String[] names, String name, String type) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        for (int index = 0; index < names.length; index++) {
            if (name.equals(names[index])) {
                return index;
            }
        }
        throw new IllegalArgumentException("No enum constant EightBall." + type + "." + name);
    }

    @Override
    public final void applyUpdate(JsonValue data) {
        super.applyUpdate(data);
        ChallengeListener l = listener;
        if (l != null) {
            for (Ball b : table.bodies) {
                if (b != table.anchor) {
                    l.onScoreEvent(b.number, -1);
                }
            }
            for (Ball b : table.bodies) {
                if (!b.isOnTable()) {
                    l.onPlayerEvent(b.number, -1);
                }
            }
            for (int k = 0; k < 2; k++) {
                l.setRound(indexOfPlayer(getPlayer(k)));
            }
        }
    }

    @Override
    public final void copyFrom(AbstractPoolMatch game) {
        super.copyFrom(game);
        EightBallRule other = (EightBallRule) game;
        this.shotState = other.shotState;
        this.lastShotState = other.lastShotState;
        this.groups[0] = other.groups[0];
        this.groups[1] = other.groups[1];
        roundPositions();
    }

    @Override
    public final void startNextTurn() {
        groups[0] = 0;
        groups[1] = 0;
        super.startNextTurn();
        setShotState(3);
        if (listener != null) {
            listener.broadcast(null, "PlayerBreaking");
        }
    }

    @Override
    public final Object produce() {
        // The copy has no listeners, so it posts and broadcasts nothing.
        EightBallRule copy = new EightBallRule(null, null);
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public final void commitShot(Aim shot) {
        super.commitShot(shot);
        lastShotState = shotState;
    }

    @Override
    public final JsonValue toJson() {
        int state = finished || turnAction == 1 || turnAction == 2 ? shotState : lastShotState;
        JsonValue data = super.toJson();
        JsonValue groupData = new JsonValue(JsonValue.ValueType.array);
        for (int group : groups) {
            groupData.addChild(new JsonValue(GROUP_NAMES[group]));
        }
        data.addChild("groups", groupData);
        return data.add("state", STATE_NAMES[state]);
    }

    /** 1 for solids, 2 for stripes, 0 for the cue ball and the 8. */
    public static int groupOf(Ball ball) {
        return ball.number == 0 || ball.number == 8 ? 0 : ball.number < 8 ? 1 : 2;
    }

    @Override
    public final void applyPlayerBalls(LinkedList events) {
        synchronized (this) {
            ballOwners.clear();
            cancelTimer();
            Ball cue = table.anchor;
            LinkedHashSet<Byte> potIds = Contact.potBallIds(events);
            final ChallengeListener l = listener;
            if (l != null) {
                final ArrayList<Byte> potted = new ArrayList<>(potIds);
                final byte cueNumber = cue.number;
                AppHelper.postToMain(() -> {
                    for (Byte id : potted) {
                        if (id != cueNumber) {
                            l.onPlayerEvent(id, -1);
                        }
                    }
                });
            }
            boolean breakShot = shotState == 3;
            boolean onTheEight = hasOneBallLeft();
            LinkedHashSet<Ball> targets = table.selectedBodies == null
                    ? new LinkedHashSet<>() : new LinkedHashSet<Ball>(table.selectedBodies);
            BallContact firstHit = Contact.findBallContact(events);
            Ball eight = table.findParticleById(8);

            if (breakShot && potIds.contains((byte) 8) && eight != null) {
                // An 8 potted on the break is spotted again and the shot is judged without it.
                respotBall(eight, table.bounds.halfLength / 2);
                potIds.remove((byte) 8);
            }

            String foulReason = null;
            Number foulData = null;
            if (potIds.contains(cue.number)) {
                foulReason = "CueBallPotted";
            } else if (firstHit == null) {
                foulReason = "CueBallDidNotStrikeAnotherBall";
            } else if (!breakShot && !Contact.canHitBall(events, firstHit, cue, targets)) {
                if (l != null && groups[currentPlayerIndex] == 0 && eight != null
                        && Contact.canHitBallDirect(events, firstHit, cue, eight)) {
                    l.broadcast(null, "FinalBallHitOnOpen");
                }
                foulReason = "InvalidTarget";
                foulData = onTheEight ? 8 : groups[currentPlayerIndex];
            } else if (potIds.isEmpty()) {
                HashSet<Byte> cushions = Contact.cushionBallIds(events);
                if (breakShot) {
                    // Only object balls count: four of them must reach a cushion on a break.
                    cushions.remove(cue.number);
                    if (cushions.size() < 4) {
                        foulReason = "NotEnoughCushionContactBreakShot";
                        foulData = 4;
                    }
                } else if (cushions.isEmpty()) {
                    foulReason = "NotEnoughCushionContactNormalShot";
                    foulData = 1;
                }
            }

            LinkedList<Byte> candidates = filterPlayableBalls(events);
            boolean canScore = foulReason == null && !candidates.isEmpty() && hasLegalTarget(events, candidates);

            if (potIds.contains((byte) 8)) {
                int player = currentPlayerIndex;
                if (onTheEight && canScore && candidates.contains((byte) 8)) {
                    finishMatch(player, nextPlayerIndex(player), "FinalBallPotted");
                } else {
                    finishMatch(nextPlayerIndex(player), player, foulReason != null ? foulReason : "FinalBallPottedEarly");
                }
                return;
            }

            if (foulReason != null) {
                foul(potIds, foulReason, foulData);
                return;
            }

            Player player = getPlayer(currentPlayerIndex);
            player.foulCount = 0;
            if (l != null) {
                l.setRound(currentPlayerIndex);
            }
            if (canScore) {
                if (!breakShot && groups[currentPlayerIndex] == 0) {
                    // The first ball scored on an open table picks the groups.
                    Ball first = table.findParticleById(candidates.getFirst());
                    int group = groupOf(first);
                    groups[currentPlayerIndex] = group;
                    groups[nextPlayerIndex(currentPlayerIndex)] = 3 - group;
                    if (l != null) {
                        l.broadcast(GROUP_NAMES[group], "BallTypeSpecified");
                    }
                }
                for (Byte id : candidates) {
                    ballOwners.put(id, Contact.findPotPocket(events, id));
                }
                player.consecutiveCount += candidates.size();
                startTurn(currentPlayerIndex, turnDuration);
            } else {
                if (!potIds.isEmpty() && l != null) {
                    String reason = candidates.isEmpty() ? "BallPottedWrongPocket" : "InvalidCushionShot";
                    l.broadcast(null, reason);
                }
                player.consecutiveCount = 0;
                startTurn(nextPlayerIndex(currentPlayerIndex), turnDuration);
            }
            setShotState(1);
        }
    }

    @Override
    public final ChainSimulation createTable(Physics p) {
        Table2 boundary = new Table2(true);
        return new ChainSimulation(p, boundary, rack(boundary));
    }

    /**
     * The cue ball at -halfLength/2 and a triangle of fifteen with its apex at +halfLength/2:
     * the 8 in the middle of the third row, a solid and a stripe in the back corners, the others
     * in random order. Every spot gets the same small jitter as the nine-ball rack.
     */
    public static LinkedList rack(Table2 table) {
        double spacing = PathBase.topPoint.y;
        double apexX = table.halfLength / 2;
        List<Vector32> spots = new ArrayList<>();
        for (int row = 0; row < 5; row++) {
            for (int k = 0; k <= row; k++) {
                spots.add(new Vector32(apexX + row * spacing * Math.sqrt(3) / 2, (k - row / 2.0) * spacing, 0.0));
            }
        }
        // Spot 4 is the middle of the third row; spots 10 and 14 are the back corners.
        LinkedList<Integer> solids = new LinkedList<>();
        LinkedList<Integer> stripes = new LinkedList<>();
        for (int n = 1; n <= 7; n++) solids.add(n);
        for (int n = 9; n <= 15; n++) stripes.add(n);
        Collections.shuffle(solids);
        Collections.shuffle(stripes);
        int[] numbers = new int[15];
        numbers[4] = 8;
        boolean solidLeft = RandomUtil.nextUnit() >= 0.5;
        numbers[10] = solidLeft ? solids.removeFirst() : stripes.removeFirst();
        numbers[14] = solidLeft ? stripes.removeFirst() : solids.removeFirst();
        LinkedList<Integer> rest = new LinkedList<>(solids);
        rest.addAll(stripes);
        Collections.shuffle(rest);
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] == 0) numbers[i] = rest.removeFirst();
        }
        LinkedList balls = new LinkedList();
        balls.add(new Ball((byte) 0, PathBase.jitterPoint(new Vector32(-apexX, 0.0, 0.0))));
        for (int number = 1; number <= 15; number++) {
            for (int i = 0; i < numbers.length; i++) {
                if (numbers[i] == number) {
                    balls.add(new Ball((byte) number, PathBase.jitterPoint(spots.get(i))));
                }
            }
        }
        return balls;
    }

    @Override
    public final boolean isOvertime() {
        // The break has no call or cushion requirement.
        return shotState == 3;
    }

    public final void setShotState(int state) {
        shotState = state;
        startShotPhase();
    }

    @Override
    public final boolean hasOneBallLeft() {
        if (table.selectedBodies == null || table.selectedBodies.size() != 1) {
            return false;
        }
        return ((Ball) table.selectedBodies.iterator().next()).number == 8;
    }

    @Override
    public final void roundPositions() {
        ChainSimulation table = this.table;
        int group = currentPlayerIndex >= 0 && currentPlayerIndex < groups.length ? groups[currentPlayerIndex] : 0;
        LinkedHashSet<Ball> targets = new LinkedHashSet<>();
        for (Ball b : table.bodies) {
            if (b != table.anchor && b.isOnTable() && b.number != 8 && (group == 0 || groupOf(b) == group)) {
                targets.add(b);
            }
        }
        if (targets.isEmpty()) {
            Ball eight = table.findParticleById(8);
            if (eight != null && eight.isOnTable()) {
                targets.add(eight);
            }
        }
        table.selectedBodies = targets;
        Table2 b = table.bounds;
        Rectangle2 rect;
        if (shotState == 2) {
            // ball in hand anywhere on the table
            if (!table.anchor.isOnTable()) {
                respotBall(table.anchor, 0.0);
            }
            rect = new Rectangle2(-b.innerHalfLength + Physics.contactTolerance, -b.innerHalfWidth + Physics.contactTolerance, (b.innerHalfLength - Physics.contactTolerance) * 2, (b.innerHalfWidth - Physics.contactTolerance) * 2);
        } else if (shotState == 3) {
            // ball in hand behind the head string
            table.anchor.position.setComponents(-b.halfLength / 2, 0, 0);
            rect = new Rectangle2(-b.innerHalfLength + Physics.contactTolerance, -b.innerHalfWidth + Physics.contactTolerance, b.halfLength / 2 - Physics.RADIUS - Physics.contactTolerance, (b.innerHalfWidth - Physics.contactTolerance) * 2);
        } else {
            rect = null;
        }
        table.gravity = rect;
        super.roundPositions();
    }

    /**
     * data travels in the FoulArg: the group or ball that had to be hit first, or the cushion
     * count required. The next player gets ball in hand anywhere.
     */
    public final void foul(LinkedHashSet<Byte> potIds, String reason, Number data) {
        ChallengeListener l = listener;
        if (l != null) {
            l.setRound(currentPlayerIndex);
            l.broadcast(new FoulArg(data, reason), "Foul");
        }
        if (potIds != null && potIds.contains(table.anchor.number)) {
            respotBall(table.anchor, 0.0);
        }
        Player player = getPlayer(currentPlayerIndex);
        player.consecutiveCount = 0;
        startTurn(nextPlayerIndex(currentPlayerIndex), turnDuration);
        setShotState(2);
        if (l != null) {
            l.broadcast(null, "BallInHand");
        }
    }

    @Override
    public final void checkTurnTimeout() {
        Player player = getPlayer(currentPlayerIndex);
        if (++player.timeoutCount >= 3) {
            finishMatch(nextPlayerIndex(currentPlayerIndex), currentPlayerIndex, "MaxTimeoutReached");
            return;
        }
        if (turnAction == 1) {
            if (shotState == 3) {
                // A timed-out break passes the break to the other player.
                if (listener != null) {
                    listener.broadcast(null, "TurnTimedOut");
                }
                player.consecutiveCount = 0;
                startTurn(nextPlayerIndex(currentPlayerIndex), turnDuration);
                setShotState(3);
                return;
            }
            foul(null, "TurnTimedOut", null);
            return;
        }
        super.checkTurnTimeout();
    }

    /**
     * Puts the ball on the first free spot near (x, 0): y = 0, then ±y in steps of RADIUS/8
     * across the table, then one step further toward +x.
     */
    public final void respotBall(Ball ball, double x) {
        Vector32 spot = new Vector32();
        double step = Physics.RADIUS / 8.0;
        Table2 t = table.bounds;
        for (double dx = 0; Physics.RADIUS + x + dx < t.innerHalfLength; dx += step) {
            for (double dy = 0; dy + Physics.RADIUS < t.innerHalfWidth; dy += step) {
                for (int side = 1; side >= (dy == 0 ? 1 : -1); side -= 2) {
                    spot.setComponents(x + dx, side * dy, 0.0);
                    if (!table.hasNeighborAt(spot, ball)) {
                        ball.stop();
                        ball.position.assign(spot);
                        ball.state = 1;
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("No place to respot the ball " + ball);
    }

    @Override
    public final String getName() {
        return "eightBall";
    }
}
