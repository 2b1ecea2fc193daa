/*
 * Keeps the full state of a turn-based pool match built around a ChainSimulation table: rule
 * settings, players, turn timing, the current turn action and the result. Turns flow through
 * startNextTurn or startTurn into setTurn, then startShotPhase sets action 1, commitShot moves to
 * action 2 and takes an audit snapshot, and finishMatch ends the match. loadState, toJson and
 * applyUpdate move this state to and from JSON, and copyFrom clones one match into another.
 * computeAiAim picks a shot from table geometry and can score variants by simulating them on
 * matches obtained from produce(). Table contents are guarded by the table's monitor and turn
 * fields by this object's monitor; subclasses supply the name, the table, the players and ball
 * ownership.
 */
package app.task;

import app.replay.ChallengeListener;

import app.game.AppHelper;

import app.progression.ThrowingConsumer;

import app.tasks.TaskRunner;

import app.game2.CueSpec;

import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.BallState;
import billiards.game.ChainSimulation;
import billiards.game.Contact;
import billiards.game.CushionSegment;
import billiards.game.HitContact;
import billiards.game.Jaw;
import billiards.game.Physics;
import billiards.game.PotContact;
import billiards.game.Player;
import billiards.game.Producer;
import billiards.game.ShotState;

import geom.Position;
import geom.Rectangle2;
import geom.RandomUtil;
import geom.Vector32;

import app.math.AngleRange;
import app.math.Angles;

import app.text.StringFormat;

import app.locale.Localizer;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Subclasses must implement getName, createTable, createPlayer and applyPlayerBalls;
 * getPlayerCount, isOvertime and the JSON and turn hooks may also be overridden.
 */
public abstract class AbstractPoolMatch implements Disposable, Producer {
    static {
        JsonValue.PrettyPrintSettings settings = new JsonValue.PrettyPrintSettings();
        settings.outputType = JsonWriter.OutputType.minimal;
        settings.hideSensitive = false;
        settings.singleLine = true;
        settings.singleLineColumns = 0;
    }

    public final ChallengeListener listener;
    /**
     * Receives onReset whenever the turn clock is cancelled and onUpdate with a remaining time in
     * seconds; every use first checks it for null.
     */
    public final GameListener timer;
    /**
     * Replaced wholesale by loadState and copyFrom through createTable, so code holding the old
     * table reference keeps the old simulation.
     */
    public ChainSimulation table;

    public String reason;
    /**
     * Milliseconds; startNextTurn adds it to a 15000 ms allowance, commitShot converts it to
     * seconds, and computeAiAim spends half of it as its search deadline.
     */
    public long turnDuration;
    /**
     * Parsed codes are compared with getDecisionType: cushionRequest 2 always, or 3 with one ball
     * left, selects phase 2; callRequest 2, or 3 with one ball left, rules out phase 0.
     */
    public int callRequest;
    public int cushionRequest;
    public boolean guideline;
    public int firstPlayerIndex;
    public int currentPlayerIndex;
    /**
     * Incremented by both setTurn and commitShot, so each turn change and each committed shot
     * counts as one action.
     */
    public int actionCount;
    public long turnStartTime;
    public long turnEndTime;
    /**
     * 1 while a shot is awaited, 2 after commitShot (written as "audit" by toJson and handled by
     * checkTurnTimeout), 3 is refused by checkTurnTimeout and rejectDecision.
     */
    public int turnAction;

    public boolean finished;
    public int winner;
    public int loser;

    /**
     * Ball number to Position; filled from JSON by loadState or from the live balls when the JSON
     * has no such key.
     */
    public final HashMap initialBallPositions = new HashMap();
    /**
     * Read by computeAiAim on a simulated copy after applyPlayerBalls runs; values are Byte pocket
     * or owner codes looked up by ball number.
     */
    public final LinkedHashMap ballOwners = new LinkedHashMap();
    public final LinkedList eventLog = new LinkedList();
    public final ArrayList players = new ArrayList();
    public final Aim aim = new Aim();

    /**
     * Ball number to rounded Position taken at commitShot; the TreeMap keeps the entries in
     * ball-number order, and copyFrom shares this map rather than copying it.
     */
    public TreeMap auditBalls;
    public LinkedList auditPlayers;
    public int auditCurrentPlayer;

    /**
     * Absolute server time after which computeAiAim stops trying further variants and targets.
     */
    public long decisionDeadline;

    /**
     * Callbacks waiting for a settled table; flushPendingObservers hands each one the same toJson
     * snapshot once.
     */
    public final LinkedList pendingObservers = new LinkedList();

    public AbstractPoolMatch(ChallengeListener listener, GameListener timer) {
        this.listener = listener;
        this.timer = timer;
    }

    /**
     * Skips a cushion whose x lies within one ball diameter of the target, since there is no room
     * to bank there; otherwise asks the simulation for a reversed angle range and keeps it only
     * when non-null.
     */
    public static void addHorizontalCandidate(LinkedList candidates, ChainSimulation sim, LinkedHashSet balls, Vector32 target, Vector32 cushionPos, double boundaryX, double margin) {
        if (Math.abs(boundaryX - target.x) <= Physics.ballDiameter) return;
        AngleRange range = sim.computeAngleRangeReversed(margin, boundaryX, target, cushionPos, balls);
        if (range != null) candidates.add(range);
    }

    /**
     * Same rule as the horizontal case but measured along y and using the non-reversed range
     * computation.
     */
    public static void addVerticalCandidate(LinkedList candidates, ChainSimulation sim, LinkedHashSet balls, Vector32 target, Vector32 cushionPos, double boundaryY, double margin) {
        if (Math.abs(boundaryY - target.y) <= Physics.ballDiameter) return;
        AngleRange range = sim.computeAngleRange(margin, boundaryY, target, cushionPos, balls);
        if (range != null) candidates.add(range);
    }

    /**
     * Matches by ball number against table.selectedBodies, so selectedBodies must be non-null
     * before this is called; loadState and copyFrom can leave it null.
     */
    public boolean isBallOnTable(byte ballId) {
        for (Ball particle : (Set<Ball>) table.selectedBodies) {
            if (particle.number == ballId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the ids of pocketed balls that are also in selectedBodies, in the order of the
     * contact list, keeping duplicates; the shown code never adds a ball that is not in
     * selectedBodies.
     */
    public final LinkedList filterPlayableBalls(LinkedList ballEntryIds) {
        LinkedList playableBallIds = new LinkedList();
        getPlayer(currentPlayerIndex);
        // Before the table has started, any pot counts; once it has, only pots into the called
        // pocket count when aim.pocket is set, e.g. pocket 3 called keeps PotContacts with pocket
        // 3 and drops the rest.
        if (!table.isStarted()) {
            for (Contact entry : (LinkedList<Contact>) ballEntryIds) {
                if (entry instanceof PotContact pot) {
                    if (isBallOnTable(pot.ballId)) {
                        playableBallIds.add(pot.ballId);
                    }
                }
            }
        } else {
            Byte pocket = aim.pocket;
            AbstractCollection candidateBalls;
            if (pocket == null) {
                candidateBalls = Contact.potBallIds(ballEntryIds);
            } else {
                // balls that went into the called pocket
                LinkedList pocketedBallIds = new LinkedList();
                for (Contact entry : (LinkedList<Contact>) ballEntryIds) {
                    if (entry instanceof PotContact && pocket.byteValue() == ((PotContact) entry).pocket) {
                        pocketedBallIds.add(entry.ballId);
                    }
                }
                candidateBalls = pocketedBallIds;
            }
            for (Byte candidate : (AbstractCollection<Byte>) candidateBalls) {
                if (isBallOnTable(candidate)) {
                    playableBallIds.add(candidate);
                }
            }
        }
        return playableBallIds;
    }

    /**
     * Rebuilds the match from JSON, using the same defaults that toJson omits: "none" for both
     * requirements, guideline true, firstPlayerIndex 0, and a turn duration of 0.
     */
    public void loadState(JsonValue json) {
        turnDuration = json.getLong("turnDuration", 0);
        this.callRequest = StringFormat.parseCallRequirement(json.getString("callReq", "none"));
        this.cushionRequest = StringFormat.parseCushionRequirement(json.getString("cushionReq", "none"));
        this.guideline = json.getBoolean("guideline", true);
        // The table is replaced before the lock below is taken, so the lock guards the new table
        // object.
        table = createTable(Physics.fromJson(json.get("constants")));
        if (json.has("initialBallPositions")) {
            initialBallPositions.clear();
            json.iterate("initialBallPositions", new RuleCallback(this, 1));
        }
        // Clearing selectedBodies, gravity and phase first means a state without those parts
        // starts with no selection, no gravity area and phase 0.
        synchronized (table) {
            cancelTimer();
            table.selectedBodies = null;
            table.gravity = null;
            table.phase = 0;
            if (json.has("balls")) {
                HashSet particles = new HashSet();
                json.iterate("balls", new TaskDispatcher(0, this, particles));
                // Without stored start positions, the positions just loaded become the initial
                // layout.
                if (!json.has("initialBallPositions")) {
                    initialBallPositions.clear();
                    for (Ball particle : (LinkedList<Ball>) table.bodies) {
                        initialBallPositions.put(particle.number, new Position(particle.position.x, particle.position.y));
                    }
                }
                // balls missing from the state are parked off the table
                for (Ball particle : (LinkedList<Ball>) table.bodies) {
                    if (!particles.contains(particle)) {
                        // A ball absent from the JSON is placed at the position of the first
                        // cushion entry and below the surface by MAX_OFFSET, then stopped, so it
                        // takes no part in the simulation.
                        Vector32 bottomLeft = ((BallState) table.bounds.cushions.get(0)).position;
                        particle.position.x = bottomLeft.x;
                        particle.position.y = bottomLeft.y;
                        particle.position.z = - BallState.MAX_OFFSET;
                        particle.stop();
                        particle.state = 5;
                    }
                }
            }
            if (json.has("aim")) {
                aim.copyFrom(new Aim(json.get("aim")));
            }
            firstPlayerIndex = json.getInt("firstPlayerIndex", 0);
            // setPlayers throws IllegalArgumentException unless exactly getPlayerCount entries
            // were parsed.
            if (json.has("players")) {
                LinkedList newPlayers = new LinkedList();
                json.iterate("players", new TaskDispatcher(1, this, newPlayers));
                setPlayers(newPlayers);
            }
        }
    }

    /**
     * Dispatches on which key is present: "finished" ends the match, "balls" resumes a live or
     * audit turn, and anything else starts a fresh turn. The ball data itself is not read here.
     */
    public void applyUpdate(JsonValue update) {
        if (update.has("finished")) {
            finishMatch(update.getInt("winner", 0), update.getInt("loser", 0), update.getString("reason", null));
        } else if (update.has("balls")) {
            finished = false;
            currentPlayerIndex = update.getInt("currentPlayerIndex", 0);
            long startTime = update.getLong("turnStartTime", 0);
            long endTime = update.getLong("turnEndTime", 0);
            setTurn(currentPlayerIndex, startTime, endTime);
            roundPositions();
            // setTurn has just incremented chanceCount, so this decrement leaves it unchanged for
            // a resumed shot, e.g. 3 becomes 4 and then 3 again.
            if (StringFormat.parseTurnAction(update.getString("turnAction", "shot")) == 1) {
                getPlayer(currentPlayerIndex).chanceCount --;
                startShotPhase();
            } else {
                // commitShot throws unless turnAction is 1, so the action is forced to 1 before
                // replaying the stored aim into the audit state.
                turnAction = 1;
                commitShot(aim);
                synchronized (table) {
                    table.lastTime = startTime;
                }
            }
        } else {
            startNextTurn();
        }
    }

    /**
     * Deep-copies balls, gravity, selection, players and aim into a fresh table, but shares the
     * bounds object, the audit collections and the Position values in initialBallPositions with
     * the source.
     */
    public void copyFrom(AbstractPoolMatch other) {
        this.turnDuration = other.turnDuration;
        this.callRequest = other.callRequest;
        this.cushionRequest = other.cushionRequest;
        this.guideline = other.guideline;
        table = createTable(other.table.config);
        table.bounds = other.table.bounds;
        for (Ball particle : (LinkedList<Ball>) other.table.bodies) {
            // Balls are matched by number, so a ball that createTable already made is overwritten
            // in place and a missing one is added as a copy.
            Ball matchedParticle = table.findParticleById(particle.number);
            if (matchedParticle == null) {
                matchedParticle = particle.copy();
                table.bodies.add(matchedParticle);
            } else {
                matchedParticle.copyFrom(particle);
            }
        }
        Rectangle2 sourceGravity = other.table.gravity;
        Rectangle2 gravityCopy;
        if (sourceGravity == null) {
            gravityCopy = null;
        } else {
            gravityCopy = new Rectangle2();
            gravityCopy.x = sourceGravity.x;
            gravityCopy.y = sourceGravity.y;
            gravityCopy.width = sourceGravity.width;
            gravityCopy.height = sourceGravity.height;
        }
        table.gravity = gravityCopy;
        // The selection is rebuilt from this table's own Ball objects found by number, so it never
        // points into the source table.
        if (other.table.selectedBodies != null) {
            table.selectedBodies = new LinkedHashSet();
            for (Ball particle : (Set<Ball>) other.table.selectedBodies) {
                table.selectedBodies.add(table.findParticleById(particle.number));
            }
        } else {
            table.selectedBodies = null;
        }
        table.phase = other.table.phase;
        initialBallPositions.clear();
        initialBallPositions.putAll(other.initialBallPositions);
        eventLog.clear();
        eventLog.addAll(other.eventLog);
        // Players beyond this match's current size are copied; existing ones take the source's
        // state in place. Extra players already in this list but not in the source are kept.
        for (int index = 0; index < other.players.size(); index ++) {
            if (index >= players.size()) {
                Player source = (Player) other.players.get(index);
                players.add(source == null ? null : source.copy());
            } else {
                ((Player) players.get(index)).copyStateFrom((Player) other.players.get(index));
            }
        }
        firstPlayerIndex = other.firstPlayerIndex;
        currentPlayerIndex = other.currentPlayerIndex;
        actionCount = other.actionCount;
        turnStartTime = other.turnStartTime;
        turnEndTime = other.turnEndTime;
        turnAction = other.turnAction;
        finished = other.finished;
        this.winner = other.winner;
        this.loser = other.loser;
        this.reason = other.reason;
        auditBalls = other.auditBalls;
        auditPlayers = other.auditPlayers;
        auditCurrentPlayer = other.auditCurrentPlayer;
        aim.copyFrom(other.aim);
    }

    /**
     * The count must equal getPlayerCount exactly; on success the list is replaced and the
     * listener's onReset is called.
     */
    public final void setPlayers(List newPlayers) {
        if (newPlayers.size() < getPlayerCount()) {
            throw new IllegalArgumentException(Localizer.concat("Number of player should >= ", getPlayerCount()));
        } else if (newPlayers.size() > getPlayerCount()) {
            throw new IllegalArgumentException(Localizer.concat("Number of player should <= ", getPlayerCount()));
        } else {
            players.clear();
            players.addAll(newPlayers);
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    /**
     * Writes one of three shapes chosen by finished and turnAction, each readable by applyUpdate.
     * The callReq and cushionReq values map a stored 0 to 1 before formatting, and the trailing
     * arguments match the defaults that loadState applies.
     */
    public JsonValue toJson() {
        synchronized (table) {
            JsonValue json = new JsonValue()
                .add("name",        getName())
                .add("constants",   table.config)
                .add("turnDuration",turnDuration)
                .add("callReq",     StringFormat.formatCallRequirement(callRequest == 0 ? 1 : callRequest), "none")
                .add("cushionReq",  StringFormat.formatCushionRequirement(cushionRequest == 0 ? 1 : cushionRequest), "none")
                .add("guideline",   guideline, true)
                .add("firstPlayerIndex", firstPlayerIndex, 0)
                .add("initialBallPositions", initialBallPositions, new TypedAdapter(4));
            // A finished match stores live players and balls plus the result; applyUpdate sees
            // "finished" and calls finishMatch.
            if (finished) {
                json.add("players", players,                JsonValue.ValueType.array, new TypedAdapter(5))
                    .add("balls",   table.collectNeighbors(null, null),   JsonValue.ValueType.array, new TypedAdapter(6))
                    .add("finished",  true)
                    .add("winner",    winner, 0)
                    .add("loser",     loser, 0)
                    .add("reason",  reason, null);
            } else if (turnAction == 1) {
                // A pending shot stores live players and balls, the current turn and the aim;
                // applyUpdate reads the missing turnAction as "shot" and reopens the shot phase.
                json.add("players", players,                JsonValue.ValueType.array, new TypedAdapter(5))
                    .add("balls",   table.collectNeighbors(null, null),   JsonValue.ValueType.array, new TypedAdapter(6))
                    .add("currentPlayerIndex", currentPlayerIndex, 0)
                    .add("turnStartTime", turnStartTime, 0L)
                    .add("turnEndTime", turnEndTime, 0L)
                    .add("aim", aim);
            } else {
                // Any other action stores the snapshot taken at commitShot rather than the live
                // table, so a reader sees the position before the shot was played.
                json.add("players", auditPlayers,           JsonValue.ValueType.array, new TypedAdapter(5))
                    .add("balls",   auditBalls,             JsonValue.ValueType.array, new TypedAdapter(7))
                    .add("turnAction", "audit")
                    .add("currentPlayerIndex", auditCurrentPlayer, 0)
                    .add("turnStartTime", turnStartTime, 0L)
                    .add("turnEndTime", turnEndTime, 0L)
                    .add("aim", aim);
            }
            return json;
        }
    }

    /**
     * The first player is drawn at random with players.size() - 1 as the upper bound, and the turn
     * gets an extra 15000 ms on top of turnDuration.
     */
    public void startNextTurn() {
        finished = false;
        this.firstPlayerIndex = RandomUtil.nextIntUpTo(players.size() - 1);
        startTurn(firstPlayerIndex, 15000L + turnDuration);
    }

    /**
     * Charges the time since turnStartTime to the player and resets the player's timeouts before
     * the action check, so that accounting has already happened when the check throws.
     */
    public void commitShot(Aim shotAim) {
        Player turnPlayer = getPlayer(currentPlayerIndex);
        long currentTime = AppHelper.getServerTime();
        // This local shadows the turnDuration field; the remaining-time line below uses
        // this.turnDuration explicitly.
        long turnDuration = currentTime - turnStartTime;
        turnPlayer.duration += turnDuration;
        turnStartTime = currentTime;
        turnPlayer.timeoutCount = 0;
        synchronized (this) {
            if (turnAction != 1) {
                throw new IllegalArgumentException("Current turn action (" + StringFormat.formatTurnAction(turnAction) + ") should be shot to commit shot");
            } else {
                actionCount ++;
                turnAction = 2;
                cancelTimer();
                // Seconds granted for the audit step, e.g. a turnDuration of 30000 ms gives 20 +
                // 30 = 50.
                float remainingTime = 20 + this.turnDuration / 1000.0f;
                if (timer != null) {
                    timer.onUpdate(this, remainingTime);
                }
                aim.copyFrom(shotAim);
                // snapshot of balls and players for the audit of this shot
                auditBalls = new TreeMap();
                for (Ball particle : (LinkedHashSet<Ball>) table.collectNeighbors(null, null)) {
                    // Rounding is applied to the live ball positions as well as to the snapshot.
                    Angles.roundPosition(particle.position);
                    auditBalls.put(particle.number, new Position(particle.position.x, particle.position.y));
                }
                auditPlayers = new LinkedList();
                for (Player player : (ArrayList<Player>) players) {
                    auditPlayers.add(player.copy());
                }
                auditCurrentPlayer = currentPlayerIndex;
                if (listener != null) {
                    listener.onStateChanged(shotAim);
                }
            }
        }
    }

    /**
     * Action 3 throws, action 2 ends the match in favour of the current player with reason
     * "AuditTimedOut", and any other action does nothing.
     */
    public void checkTurnTimeout() {
        if (turnAction == 3) {
            throw new NullPointerException();
        } else if (turnAction == 2) {
            int winnerIndex = currentPlayerIndex;
            for (int index = 0; index < players.size(); index++) {
                getPlayer(index).getClass();
            }
            // With two players and current index 1, the loser is nextPlayerIndex(1) = 0.
            finishMatch(winnerIndex, nextPlayerIndex(winnerIndex), "AuditTimedOut");
        }
    }

    /**
     * Always false here; while it stays false getDecisionType applies the requirement rules.
     */
    public boolean isOvertime() {
        return false;
    }

    /**
     * Chooses the table phase: 2 when a cushion is required, 0 when cushionRequest is 1 and no
     * call is needed, else 1. E.g. cushionRequest 1, callRequest 3 and two selected balls gives 0,
     * and with one ball left it gives 1; a cushionRequest of 0 also gives 1.
     */
    public byte getDecisionType() {
        if (!isOvertime()) {
            if (cushionRequest == 2 || (cushionRequest == 3 && hasOneBallLeft())) {
                return 2;
            } else if (cushionRequest == 1 && !(callRequest == 2 || (callRequest == 3 && hasOneBallLeft()))) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Runs under this object's lock so the action, rounding and phase change together before the
     * listener's onStart.
     */
    public void startShotPhase() {
        synchronized (this) {
            turnAction = 1;
            roundPositions();
            table.phase = getDecisionType();
            if (listener != null) listener.onStart();
        }
    }

    /**
     * Only the cue ball (table.anchor) and the gravity rectangle are rounded; other balls keep
     * their exact positions.
     */
    public void roundPositions() {
        Vector32 cueBallPosition = table.anchor.position;
        cueBallPosition.x = Angles.round(cueBallPosition.x);
        cueBallPosition.y = Angles.round(cueBallPosition.y);
        Rectangle2 gravityArea = table.gravity;
        if (gravityArea != null) {
            gravityArea.x = Angles.round(gravityArea.x);
            gravityArea.y = Angles.round(gravityArea.y);
            gravityArea.width = Angles.round(gravityArea.width);
            gravityArea.height = Angles.round(gravityArea.height);
        }
    }

    /**
     * Returns the angles at which the target can travel to the pocket, or null when that range
     * misses angleRange, another ball or a jaw rules it out, or the bounds clipping yields
     * nothing.
     */
    public final AngleRange computeAimCandidate(Ball targetParticle, LinkedHashSet candidateBalls, Vector32 pocketPosition, AngleRange angleRange) {
        Vector32 targetPosition = targetParticle.position;
        // The local named ballDiameter holds Physics.RADIUS, and the same value is used for the
        // target, each other ball and the two-radius closeness test.
        double ballDiameter = Physics.RADIUS;
        double ballCenterDistance = 0.0;
        AngleRange range = Angles.anglesBetween(ballDiameter, ballCenterDistance, targetPosition, pocketPosition);
        if (angleRange != null && !range.overlaps(angleRange)) {
            return null;
        } else if (targetPosition.distanceTo(pocketPosition) <= ballDiameter * 2.0) {
            return range;
        } else {
            for (Ball candidate : (LinkedHashSet<Ball>) candidateBalls) {
                if (candidate != table.anchor && candidate != targetParticle) {
                    // A false result from isSegmentBlocked for any other ball rejects the pocket;
                    // the cue ball and the target itself are left out of this check.
                    if (!ChainSimulation.isSegmentBlocked(range, targetPosition, ballDiameter, pocketPosition, ballCenterDistance, candidate.position, ballDiameter)) {
                        return null;
                    }
                }
            }
            for (Jaw jaw : (ArrayList<Jaw>) table.bounds.jaws) {
                if (!ChainSimulation.isSegmentBlocked(range, targetPosition, ballDiameter, pocketPosition, ballCenterDistance, jaw.point, jaw.radius)) {
                    return null;
                }
            }
            // The final range is clipped against the table bounds with the full ball diameter.
            return table.clipAngleToBounds(range, targetPosition, pocketPosition, Physics.ballDiameter);
        }
    }

    /**
     * Returns a ShotState whose power field is used as a ranking score (1000+ for pots, 100 for a
     * direct line with no pot found, 10 for a cushion-first shot, 0 as a fallback) and whose aim
     * holds the actual stroke. searchDepth controls simulated lookahead; safePlay skips direct
     * pots.
     */
    public final ShotState computeAiAim(int searchDepth, boolean safePlay) {
        long currentTime = AppHelper.getServerTime();
        // Half the turn duration is spent on the search, e.g. 30000 ms gives a 15000 ms deadline.
        decisionDeadline = currentTime + turnDuration / 2;
        // With no selected balls the result is just the cue ball position at full power, with the
        // aim's default angle and no pocket.
        if (table.selectedBodies == null || table.selectedBodies.isEmpty()) {
            CueSpec cueSpec = getPlayer(currentPlayerIndex).shot;
            Vector32 cueBallPosition = table.anchor.position;
            ShotState result = new ShotState();
            result.aim = new Aim();
            result.aim.setPosition(cueBallPosition.x, cueBallPosition.y);
            double maxPower = Angles.toPower(cueSpec.power);
            result.aim.setPower(maxPower, maxPower);
            return result;
        } else {
            ShotState bestShot = null;
            for (Ball targetParticle : (Set<Ball>) table.selectedBodies) {
                CueSpec cueSpec = getPlayer(currentPlayerIndex).shot;
                double maxPower = Angles.toPower(cueSpec.power);
                // Largest spin offset tried in the search, e.g. spin 5 gives 5 × 0.02 + 0.2 = 0.3.
                double maxEnglishRadius = cueSpec.spin * 0.02f + 0.2f;
                Vector32 cueBallPosition = table.anchor.position;
                ShotState candidateShot = new ShotState();
                candidateShot.aim = new Aim();
                candidateShot.aim.setPosition(cueBallPosition.x, cueBallPosition.y);
                candidateShot.aim.setPower(maxPower, maxPower);
                Vector32 targetPosition = targetParticle.position;
                double directAngle = Math.atan2(targetPosition.y - cueBallPosition.y, targetPosition.x - cueBallPosition.x);
                LinkedHashSet candidateBalls = table.collectNeighbors(null, table.anchor);
                // Cue-ball angles from which the target can be hit without another ball in the
                // way; a null result skips straight to the cushion-first search below.
                AngleRange directRange = table.findFreeAngles(cueBallPosition, targetParticle, candidateBalls);
                if (directRange != null) {
                    candidateShot.aim.setAngle((directRange.start + directRange.end) / 2.0);
                    new AngleRange(directRange.start, directRange.end);
                    // A direct line alone scores 100, so a found pot (1000 plus its score) or a
                    // cushion shot (10) compares against it in the bestShot test.
                    candidateShot.power = 100.0;
                    // Each edge of the free cue range gives the cue ball's position at contact;
                    // the direction from that point to the target centre is where the target will
                    // go.
                    Vector32 upperBallPoint = Angles.contactPoint(directRange.start, Physics.ballDiameter, cueBallPosition, targetPosition);
                    Vector32 lowerBallPoint = Angles.contactPoint(directRange.end, Physics.ballDiameter, cueBallPosition, targetPosition);
                    // turn the free cue angles into the directions the target ball can leave in
                    double lowerAngle = Math.atan2(targetPosition.y - lowerBallPoint.y, targetPosition.x - lowerBallPoint.x);
                    double upperAngle = Math.atan2(targetPosition.y - upperBallPoint.y, targetPosition.x - upperBallPoint.x);
                    directRange.start = lowerAngle;
                    directRange.end = upperAngle;
                    directRange.normalize();
                    // Keys are negated scores, so ascending iteration yields the best shot first;
                    // two shots with equal scores keep only the one put last.
                    TreeMap safeShots = new TreeMap();
                    for (CushionSegment segment : (ArrayList<CushionSegment>) table.bounds.segments) {
                        // Segments flagged enabled are skipped as pocket targets.
                        if (segment.enabled) {
                            continue;
                        }
                        BallState pocketBall = segment.cushion;
                        // The vector stored in the cushion state's velocity serves as the point
                        // the target must reach, while its position is used below to tell which
                        // side of the table the pocket is on.
                        Vector32 pocketPosition = pocketBall.velocity;
                        byte pocketId = pocketBall.ballId;
                        AngleRange pocketRange = safePlay ? null : computeAimCandidate(targetParticle, candidateBalls, pocketPosition, directRange);
                        if (pocketRange != null) {
                            // Adding π reverses the pot direction, so the point one diameter
                            // behind the target along it is where the cue ball must be at impact.
                            double targetAngle = (pocketRange.start + pocketRange.end) / 2.0 + Math.PI;
                            double directedPocketX = targetPosition.x + Math.cos(targetAngle) * Physics.ballDiameter;
                            double directedPocketY = targetPosition.y + Math.sin(targetAngle) * Physics.ballDiameter;
                            double virtualPocketAngle = Math.atan2(directedPocketY - cueBallPosition.y, directedPocketX - cueBallPosition.x);
                            Vector32 virtualPocketPosition = Angles.contactPoint(virtualPocketAngle, Physics.ballDiameter, cueBallPosition, targetPosition);
                            double cueTravelDistance = virtualPocketPosition.distanceTo(cueBallPosition);
                            double targetTravelDistance = targetPosition.distanceTo(pocketPosition);
                            // The cosine of the cut between the cue ball's path and the target's
                            // departure line; a straight pot gives 1 and thin cuts approach 0.
                            double cosine = Math.cos(Math.atan2(targetPosition.y - virtualPocketPosition.y, targetPosition.x - virtualPocketPosition.x) - virtualPocketAngle);
                            double potDistance = cosine * cosine;
                            // Power grows with both travel distances, and the target leg is
                            // divided by the squared cosine, so a thin cut quickly exceeds
                            // maxPower and the pocket falls through to the bank attempt below.
                            double requiredPower = Physics.RADIUS * 13.0 + (targetTravelDistance / potDistance + cueTravelDistance) * 0.24f;
                            if (requiredPower < maxPower) {
                                requiredPower = Math.min(requiredPower + 5.0 * Physics.RADIUS, maxPower);
                                // Score favours straight pots with wide windows, e.g. cosine 1 and
                                // a window of π/10 gives (1 + 0.1) × 100 = 110, stored under the
                                // key -110.
                                double checkPower = (pocketRange.end - pocketRange.start) / Math.PI;
                                double targetScore = (cosine * cosine + checkPower) * 100.0;
                                Aim candidateAim = new Aim();
                                candidateAim.setAngle(virtualPocketAngle);
                                candidateAim.setPower(requiredPower, maxPower);
                                candidateAim.pocket = pocketId;
                                safeShots.put(-targetScore, candidateAim);
                                continue;
                            }
                        }
                        // no direct pot: try banking the target ball off a cushion
                        candidateBalls.remove(targetParticle);
                        LinkedList safeRanges = new LinkedList();
                        Vector32 pocketCenterPosition = pocketBall.position;
                        // A pocket on the positive-x side banks off the negative-x cushion and the
                        // reverse, with the aim point pulled 0.8 radius towards the centre line; a
                        // pocket at x = 0 gets no end-cushion bank.
                        if (pocketCenterPosition.x > 0.0) {
                            Vector32 adjustedPocketPosition = new Vector32(pocketPosition);
                            if (adjustedPocketPosition.y > 0.0) {
                                adjustedPocketPosition.y -= Physics.RADIUS * 0.8f;
                            } else if (adjustedPocketPosition.y < 0.0) {
                                adjustedPocketPosition.y += Physics.RADIUS * 0.8f;
                            }
                            addHorizontalCandidate(safeRanges, table, candidateBalls, targetPosition, adjustedPocketPosition, -table.bounds.innerHalfLength, Physics.RADIUS * 0.6);
                        } else if (pocketCenterPosition.x < 0.0) {
                            Vector32 adjustedPocketPosition = new Vector32(pocketPosition);
                            if (adjustedPocketPosition.y > 0.0) {
                                adjustedPocketPosition.y -= Physics.RADIUS * 0.8f;
                            } else if (adjustedPocketPosition.y < 0.0) {
                                adjustedPocketPosition.y += Physics.RADIUS * 0.8f;
                            }
                            addHorizontalCandidate(safeRanges, table, candidateBalls, targetPosition, adjustedPocketPosition, table.bounds.innerHalfLength, Physics.RADIUS * 0.6);
                        }
                        // Likewise a pocket on the positive-y side banks off the negative-y
                        // cushion; the unadjusted pocket point is used for these side cushions.
                        if (pocketCenterPosition.y > 0.0) {
                            addVerticalCandidate(safeRanges, table, candidateBalls, targetPosition, pocketPosition, -table.bounds.innerHalfWidth, Physics.RADIUS * 0.6);
                        } else if (pocketCenterPosition.y < 0.0) {
                            addVerticalCandidate(safeRanges, table, candidateBalls, targetPosition, pocketPosition, table.bounds.innerHalfWidth, Physics.RADIUS * 0.6);
                        }
                        // The target is put back into the shared set so later pockets and the
                        // obstacle checks see it again.
                        candidateBalls.add(targetParticle);
                        Iterator safeIterator = safeRanges.iterator();
                        while (safeIterator.hasNext()) {
                            AngleRange safeRangeCandidate = (AngleRange) safeIterator.next();
                            double safeAngle = (safeRangeCandidate.start + safeRangeCandidate.end) / 2.0;
                            // Bank directions whose boundary hit cannot be found are dropped.
                            Vector32 safePoint = table.findBoundaryHit(targetParticle, safeAngle, table.bounds);
                            if (safePoint == null) {
                                continue;
                            }
                            Vector32 safeReflection = targetParticle.position;
                            double incomingAngle = Angles.normalizeAngle(Math.atan2(safeReflection.y - cueBallPosition.y, safeReflection.x - cueBallPosition.x));
                            double outgoingAngle = Angles.normalizeAngle(safeAngle);
                            // Banks are rejected when the normalized incoming and outgoing
                            // directions differ by more than this fixed limit in radians.
                            if (Math.abs(incomingAngle - outgoingAngle) > 1.0995574287564276) {
                                continue;
                            }
                            double cueContactPositionX = Math.cos(safeAngle + Math.PI) * Physics.ballDiameter + safeReflection.x;
                            double cueContactPositionY = Math.sin(safeAngle + Math.PI) * Physics.ballDiameter + safeReflection.y;
                            double reflectedCueAngle = Math.atan2(cueContactPositionY - cueBallPosition.y, cueContactPositionX - cueBallPosition.x);
                            double wrappedCueAngle = reflectedCueAngle;
                            // Shifts the cue angle by whole turns into directRange before testing
                            // it, e.g. with a range of [3.0, 3.3] an angle of -3.1 becomes about
                            // 3.18 and passes.
                            while (wrappedCueAngle < directRange.start) {
                                wrappedCueAngle += 2.0 * Math.PI;
                            }
                            while (wrappedCueAngle > directRange.end) {
                                wrappedCueAngle -= 2.0 * Math.PI;
                            }
                            if (wrappedCueAngle < directRange.start || wrappedCueAngle > directRange.end) {
                                continue;
                            }
                            double cueTravelDistance = cueBallPosition.distanceToXY(cueContactPositionX, cueContactPositionY);
                            double efficiencyAngle = Math.atan2(targetPosition.y - cueContactPositionY, targetPosition.x - cueContactPositionX) - reflectedCueAngle;
                            double cosine = Math.cos(efficiencyAngle);
                            double targetTravelDistance = targetPosition.distanceTo(safePoint);
                            // Power for a bank grows with cue travel and target travel, and the
                            // target part is divided by the squared cosine of the cut; shots
                            // needing more than maxPower are discarded.
                            double requiredPower = (cueTravelDistance + 0.25) * (10.4f * Physics.RADIUS) + ((1.7 - 1.0 / (0.3 + targetTravelDistance * 10.0) + targetTravelDistance) * (Physics.RADIUS * 40.0)) / (cosine * cosine);
                            if (requiredPower > maxPower) {
                                continue;
                            }
                            Aim safeAim = new Aim();
                            safeAim.setAngle(reflectedCueAngle);
                            safeAim.setPower(requiredPower, maxPower);
                            safeAim.pocket = pocketId;
                            // Bank score rewards low power and a wide window; it sits in the same
                            // map as direct pots, so the two kinds compete directly.
                            double totalFriction = 20.0 / requiredPower + (safeRangeCandidate.end - safeRangeCandidate.start) * 500.0;
                            safeShots.put(-totalFriction, safeAim);
                        }
                    }
                    // candidates are ordered best first; deeper searches simulate power and spin variants
                    boolean foundSafeShot = false;
                    // Only the first entry is used at depth 0; with lookahead, entries are tried
                    // in order until one reaches the score threshold or time runs out.
                    Iterator shotIterator = safeShots.entrySet().iterator();
                    while (shotIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) shotIterator.next();
                        Aim tentativeAim = (Aim) entry.getValue();
                        if (searchDepth > 0) {
                            LinkedList powerVariants = new LinkedList();
                            double powerStep = Physics.RADIUS * 4.0;
                            // Powers run from one step below the planned power up to maxPower in
                            // steps of four radii, shuffled, with the planned power tried first.
                            for (double power = tentativeAim.power - powerStep; power <= maxPower; power += powerStep) {
                                powerVariants.add(power);
                            }
                            Collections.shuffle(powerVariants);
                            powerVariants.addFirst(tentativeAim.power);
                            LinkedList offsetVariants = new LinkedList();
                            // Spin offsets lie on rings from 0.15 to maxEnglishRadius in 0.06
                            // steps, eight directions each, shuffled with no spin first;
                            // maxEnglishRadius 0.3 gives rings at 0.15, 0.21 and 0.27, so 25
                            // offsets.
                            for (double radius = 0.15f; radius <= maxEnglishRadius; radius += 0.06f) {
                                for (double angle = 0; angle < 2 * Math.PI; angle += Math.PI / 4) {
                                    offsetVariants.add(new Position(Math.cos(angle) * radius, Math.sin(angle) * radius));
                                }
                            }
                            Collections.shuffle(offsetVariants);
                            offsetVariants.addFirst(new Position(0, 0));
                            double angle = tentativeAim.angle;
                            double bestScore = -1;
                            Aim evaluationAim = new Aim(candidateShot.aim);
                            Iterator powerIterator = powerVariants.iterator();
                            while (powerIterator.hasNext()) {
                                double power = (double) powerIterator.next();
                                Iterator offsetIterator = offsetVariants.iterator();
                                while (offsetIterator.hasNext()) {
                                    Position offset = (Position) offsetIterator.next();
                                    evaluationAim.setPower(power, maxPower);
                                    evaluationAim.setAngle(angle);
                                    evaluationAim.setOffset(offset.x, offset.y);
                                    evaluationAim.pocket = tentativeAim.pocket;
                                    double evaluationScore = 0.0;
                                    // Each variant is played on the match returned by produce(),
                                    // and a shot that throws keeps its score at 0.
                                    AbstractPoolMatch simulatedMatch = (AbstractPoolMatch) produce();
                                    boolean simulated = true;
                                    try {
                                        simulatedMatch.simulateShot(evaluationAim);
                                    } catch (Exception exception) {
                                        simulated = false;
                                    }
                                    if (simulated) {
                                        LinkedList hitEntries = simulatedMatch.table.getHistory();
                                        simulatedMatch.applyPlayerBalls(hitEntries);
                                        LinkedHashMap ballOwners = simulatedMatch.ballOwners;
                                        // The pocket code recorded for the target after the
                                        // simulated shot replaces the planned pocket; without one,
                                        // the first recorded owner value is used.
                                        Byte targetOwner = (Byte) ballOwners.get(targetParticle.number);
                                        if (targetOwner == null && !ballOwners.isEmpty()) {
                                            targetOwner = (Byte) ballOwners.values().iterator().next();
                                        }
                                        Byte previousPocket = evaluationAim.pocket;
                                        if (targetOwner != null) {
                                            evaluationAim.pocket = targetOwner;
                                        }
                                        AbstractCollection pocketedBallIds = Contact.potBallIds(hitEntries);
                                        // Order of tests sets the score: a win or loss dominates,
                                        // a new foul costs 10000, a potted cue ball, a missed
                                        // target or a lost turn give 0, and only a clean
                                        // continuation recurses.
                                        if (simulatedMatch.finished) {
                                            evaluationScore = (simulatedMatch.winner != currentPlayerIndex ? -100000.0 : 100000.0);
                                        } else if (simulatedMatch.getPlayer(currentPlayerIndex).foulCount > getPlayer(currentPlayerIndex).foulCount) {
                                            evaluationScore = -10000.0;
                                        } else if (pocketedBallIds.contains(simulatedMatch.table.anchor.number) || !pocketedBallIds.contains(targetParticle.number)) {
                                            evaluationScore = 0.0;
                                        } else if (currentPlayerIndex != simulatedMatch.currentPlayerIndex) {
                                            evaluationScore = 0.0;
                                        } else {
                                            // The recursion calls computeAiAim on the simulated
                                            // match, so its deadline is set on that match, and the
                                            // phase check turns on safe play when the current
                                            // table is in phase 2. A changed pocket costs 100.
                                            ShotState continuationShot = simulatedMatch.computeAiAim(searchDepth - 1, table.phase == 2);
                                            evaluationScore = continuationShot.power;
                                            if (previousPocket != null && !previousPocket.equals(targetOwner)) {
                                                evaluationScore -= 100.0;
                                            }
                                        }
                                    }
                                    // Strict comparison keeps the first variant that reaches a
                                    // given score; the first evaluation always replaces the
                                    // initial -1 unless it scored below it.
                                    if (bestScore < evaluationScore) {
                                        bestScore = evaluationScore;
                                        candidateShot.aim.setPower(power, maxPower);
                                        candidateShot.aim.setAngle(angle);
                                        candidateShot.aim.setOffset(offset.x, offset.y);
                                        candidateShot.aim.pocket = evaluationAim.pocket;
                                    }
                                    // 1030 is the stop threshold; hitting it or passing the
                                    // deadline ends the search for this entry.
                                    if (bestScore >= 1030.0 || AppHelper.getServerTime() > decisionDeadline) {
                                        foundSafeShot = true;
                                        break;
                                    }
                                }
                                if (foundSafeShot) {
                                    break;
                                }
                            }
                            if (foundSafeShot) {
                                // 1000 minus a negated key is 1000 plus the geometric score, e.g.
                                // key -110 and bestScore 500 give 1000 + 110 + 50 = 1160. When no
                                // entry stops the search, power stays at 100 and the aim keeps the
                                // last variant that raised a best score.
                                candidateShot.power = 1000.0 - ((double) entry.getKey()) + bestScore / 10.0;
                                break;
                            }
                        } else {
                            // Without lookahead the best geometric shot is taken as planned, with
                            // no spin, scoring 1000 plus its score.
                            candidateShot.aim.setPower(tentativeAim.power, maxPower);
                            candidateShot.aim.setAngle(tentativeAim.angle);
                            candidateShot.aim.pocket = tentativeAim.pocket;
                            candidateShot.power = 1000.0 - ((double) entry.getKey());
                            break;
                        }
                    }
                    // In safe play with nothing found, the nearest pocket over all segments
                    // becomes the called pocket and directRange is cleared to force the
                    // cushion-first search.
                    if (safePlay && safeShots.isEmpty()) {
                        double closestPocketDistance = Long.MAX_VALUE;
                        for (CushionSegment segment : (ArrayList<CushionSegment>) table.bounds.segments) {
                            double pocketDistance = segment.cushion.position.distanceTo(targetPosition);
                            if (closestPocketDistance > pocketDistance) {
                                closestPocketDistance = pocketDistance;
                                candidateShot.aim.pocket = segment.cushion.ballId;
                            }
                        }
                        directRange = null;
                    }
                }
                if (directRange == null) {
                    // no usable direct line: play the cue ball off one of the four cushions
                    candidateBalls.remove(targetParticle);
                    AngleRange topSafe = table.computeAngleRange(Physics.ballDiameter * 0.8f, table.bounds.innerHalfWidth, cueBallPosition, targetPosition, candidateBalls);
                    AngleRange bottomSafe = table.computeAngleRange(Physics.ballDiameter * 0.8f, -table.bounds.innerHalfWidth, cueBallPosition, targetPosition, candidateBalls);
                    AngleRange rightSafe = table.computeAngleRangeReversed(Physics.ballDiameter * 0.8f, table.bounds.innerHalfLength, cueBallPosition, targetPosition, candidateBalls);
                    AngleRange leftSafe = table.computeAngleRangeReversed(Physics.ballDiameter * 0.8f, -table.bounds.innerHalfLength, cueBallPosition, targetPosition, candidateBalls);
                    // The cue ball is aimed off each of the four cushions towards the target with
                    // a margin of 0.8 diameters, with the target left out of the obstacle set.
                    AngleRange[] safeCandidates = new AngleRange[]{topSafe, bottomSafe, rightSafe, leftSafe};
                    Double bestAngle = null;
                    Vector32 bestPoint = null;
                    double bestAngleRange = 0;
                    for (int index = 0; index < safeCandidates.length; ++index) {
                        AngleRange safeRangeCandidate = safeCandidates[index];
                        if (safeRangeCandidate == null) {
                            continue;
                        }
                        double safeAngle = (safeRangeCandidate.start + safeRangeCandidate.end) / 2.0;
                        double angleRange = safeRangeCandidate.end - safeRangeCandidate.start;
                        Vector32 safePoint = table.findBoundaryHit(table.anchor, safeAngle, table.bounds);
                        if (safePoint == null) {
                            // When the midpoint has no boundary hit, one edge of the range is
                            // tried at random and counted as zero width.
                            safeAngle = (RandomUtil.nextUnit() >= 0.5 ? safeRangeCandidate.start : safeRangeCandidate.end);
                            angleRange = 0.0;
                            safePoint = table.findBoundaryHit(table.anchor, safeAngle, table.bounds);
                        }
                        // The widest usable range wins; on equal width the earlier cushion is
                        // kept.
                        if (safePoint == null || (bestAngle != null && bestAngleRange >= angleRange)) {
                            continue;
                        }
                        new AngleRange(safeRangeCandidate.start, safeRangeCandidate.end);
                        bestAngle = safeAngle;
                        bestAngleRange = angleRange;
                        bestPoint = safePoint;
                    }
                    candidateBalls.add(targetParticle);
                    if (bestAngle != null) {
                        candidateShot.aim.setAngle(bestAngle);
                        // This local holds the distance from the cue ball to the cushion hit
                        // point.
                        double cueBallDirection = bestPoint.distanceTo(cueBallPosition);
                        double nearLimit = Physics.RADIUS * 10.0;
                        // Close cushions keep full power and get a vertical offset, e.g. a
                        // distance of 5 radii gives 0.5 × 0.1 + 0.16 = 0.21; farther ones set
                        // power from the distance.
                        if (cueBallDirection < nearLimit) {
                            candidateShot.aim.setOffset(0.0, ((nearLimit - cueBallDirection) / nearLimit) * 0.1f + 0.16f);
                        } else if (cueBallDirection < nearLimit * 3.0) {
                            candidateShot.aim.setPower(1.7f * cueBallDirection + 42.0f * Physics.RADIUS, maxPower);
                        } else {
                            candidateShot.aim.setPower(1.2f * cueBallDirection + 54.0f * Physics.RADIUS, maxPower);
                        }
                        // A cushion-first shot scores only 10, below a direct line at 100 and any
                        // pot.
                        candidateShot.power = 10.0;
                    } else {
                        // With no usable line at all, the cue aims straight at the target and
                        // scores 0.
                        candidateShot.aim.setAngle(directAngle);
                        candidateShot.power = 0.0;
                    }
                }
                // The highest score over all targets wins, the earlier one on a tie, and the
                // cueBall field records the target ball that produced it.
                if (bestShot == null || bestShot.power < candidateShot.power) {
                    bestShot = candidateShot;
                    bestShot.cueBall = targetParticle;
                }
                // Passing the deadline stops the loop, so targets later in selectedBodies are not
                // considered.
                if (AppHelper.getServerTime() > decisionDeadline) {
                    break;
                }
            }
            // Once the table has started a pocket is always set, using a random code from
            // nextIntBetween(0, 5) when none was chosen.
            if (table.isStarted() && bestShot.aim.pocket == null) {
                bestShot.aim.pocket = (byte) RandomUtil.nextIntBetween(0, 5);
            }
            return bestShot;
        }
    }

    /**
     * End time is now plus the given allowance plus two seconds per unit of the player's shot
     * time, e.g. 45000 ms and time 5 give now + 55000 ms.
     */
    public final void startTurn(int playerIndex, long previousTurnDuration) {
        long currentTime = AppHelper.getServerTime();
        Player currentPlayer = getPlayer(playerIndex);
        setTurn(playerIndex, currentTime, previousTurnDuration + currentPlayer.shot.time * 2000L + currentTime);
    }

    /**
     * Runs under this object's lock; it counts an action, stops the old clock, records the turn
     * window, and adds one chance to the player before reporting the listener's timeout.
     */
    public final void setTurn(int playerIndex, long turnStartTime, long turnEndTime) {
        synchronized (this) {
            actionCount ++;
            cancelTimer();
            currentPlayerIndex = playerIndex;
            this.turnStartTime = turnStartTime;
            this.turnEndTime = turnEndTime;
            getPlayer(playerIndex).chanceCount ++;
            if (listener != null) {
                // The timer is only updated when a listener is present, since the remaining time
                // comes from the listener's computeTimeout in milliseconds.
                float remainingTime = (listener.computeTimeout(currentPlayerIndex, this.turnStartTime, this.turnEndTime)) / 1000.0f;
                if (timer != null) {
                    timer.onUpdate(this, remainingTime);
                }
            }
        }
    }

    /**
     * Does nothing until the table is settled, so queued observers wait for a later call; once it
     * is, every queued observer gets the same snapshot.
     */
    public final void flushPendingObservers() {
        synchronized (this) {
            if (pendingObservers.isEmpty()) return;
            if (table.isSettled()) {
                // The queue is copied and cleared before any callback runs, so callbacks work from
                // the copy.
                List observers = new LinkedList(pendingObservers);
                pendingObservers.clear();
                JsonValue json = toJson();
                Iterator iterator = observers.iterator();
                while (iterator.hasNext()) {
                    ThrowingConsumer listener = (ThrowingConsumer) iterator.next();
                    AppHelper.invokeSafely(listener, json, true);
                }
            }
        }
    }

    /**
     * Safe to call when no timer was given; every turn change, commit, finish and dispose goes
     * through here.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.onReset();
        }
    }

    /**
     * Always throws: action 3 gives "DecidingNotAllowed" and any other action a message naming the
     * current action.
     */
    public final void rejectDecision(byte requiredAction) {
        if (turnAction == 3) {
            throw new IllegalArgumentException("DecidingNotAllowed");
        } else {
            throw new IllegalArgumentException(StringFormat.concat("Current turn action (", StringFormat.formatTurnAction(turnAction), ") should be decide to commit decision"));
        }
    }

    /**
     * Outside phase 2 every shot is legal; in phase 2 at least one target must have been potted
     * directly or after a cushion according to the contacts, so an empty target list gives false.
     */
    public final boolean hasLegalTarget(LinkedList ballEntryIds, LinkedList targetBallIds) {
        boolean restrictedTargets = table.phase == 2;
        if (!restrictedTargets) {
            return true;
        } else {
            Ball anchorParticle = table.anchor;
            Iterator targetIterator = targetBallIds.iterator();
            while (targetIterator.hasNext()) {
                byte targetBallId = (Byte) targetIterator.next();
                if (Contact.canPotDirect(ballEntryIds, table.bounds, anchorParticle.number, targetBallId)) {
                    return true;
                }
                if (Contact.canPotAfterCushion(ballEntryIds, table.bounds, anchorParticle.number, targetBallId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Default count that setPlayers enforces exactly.
     */
    public int getPlayerCount() {
        return 2;
    }

    /**
     * Wraps to 0 after the last index, e.g. with two players 1 gives 0.
     */
    public final int nextPlayerIndex(int index) {
        return index + 1 >= players.size() ? 0 : index + 1;
    }

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    public final Player getPlayer(int index) {
        return index >= 0 && index < players.size() ? (Player) players.get(index) : null;
    }

    /**
     * Returns the first player whose id differs from the given one, which is the opponent when
     * there are two players.
     */
    public final Player findOtherPlayerById(long playerId) {
        for (Player player : (ArrayList<Player>) players) {
            if (playerId != player.id) {
                return player;
            }
        }
        return null;
    }

    public final Player findPlayerById(long playerId) {
        for (Player player : (ArrayList<Player>) players) {
            if (playerId == player.id) {
                return player;
            }
        }
        return null;
    }

    /**
     * Compares by reference, so an equal but separate Player object gives -1.
     */
    public final int indexOfPlayer(Player targetPlayer) {
        int index = 0;
        for (Player player : (ArrayList<Player>) players) {
            if (targetPlayer == player) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Stores the result and, only when a listener exists, posts a task to the main thread.
     */
    public void finishMatch(int winnerIndex, int loserIndex, String reason) {
        cancelTimer();
        this.finished = true;
        this.winner = winnerIndex;
        this.loser = loserIndex;
        this.reason = reason;
        if (listener != null) {
            AppHelper.postToMain(new TaskRunner(this, 2));
        }
    }

    /**
     * Plays one stroke synchronously: the cue ball is placed at the aim position, given a velocity
     * of power along the aim angle and a spin from the offset, then the table runs until settled.
     */
    public final void simulateShot(Aim aim) {
        this.aim.copyFrom(aim);
        Ball anchorParticle = table.anchor;
        anchorParticle.position.setComponents(aim.position.x, aim.position.y, 0);
        synchronized (table) {
            table.tickCount = 0;
            table.frameEvents.clear();
            table.eventHistory.clear();
            // The history is cleared and starts with a hit entry carrying id -1, so getHistory
            // afterwards holds only this shot's contacts.
            table.eventHistory.add(new HitContact((short) -1, anchorParticle.number, aim.power));
        }
        anchorParticle.state = 3;
        Vector32 direction = Angles.direction(aim.angle);
        direction.scale(aim.power);
        anchorParticle.velocity.assign(direction);
        // The offset is cloned before it goes to applySpin, so the aim's own offset is passed as a
        // copy.
        anchorParticle.acceleration.assign(table.workspace.applySpin(aim.offset.clone(), anchorParticle.velocity));
        table.settle();
        // All ball positions are rounded after settling, matching the rounding commitShot applies
        // to its snapshot.
        for (Ball particle : (LinkedList<Ball>) table.bodies) {
            Angles.roundPosition(particle.position);
        }
    }

    /**
     * Written under "name" by toJson.
     */
    public abstract String getName();

    /**
     * Used by loadState and copyFrom to build a table from physics constants.
     */
    public abstract ChainSimulation createTable(Physics config);

    public abstract Player createPlayer(JsonValue json);

    /**
     * Expected to fill ballOwners from a shot's contacts; computeAiAim calls it on simulated
     * matches before reading ownership.
     */
    public abstract void applyPlayerBalls(LinkedList ballEntryIds);

    @Override
    public final void dispose() {
        cancelTimer();
    }

    /**
     * True only when selectedBodies is non-null and holds exactly one ball.
     */
    public boolean hasOneBallLeft() {
        if (table.selectedBodies != null) {
            if (table.selectedBodies.size() == 1) {
                return true;
            }
        }
        return false;
    }
}
