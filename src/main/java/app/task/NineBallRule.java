/*
 * Applies nine-ball rules to a pool match. After each shot, applyPlayerBalls reads the contact
 * events and decides fouls, wins, respots and who shoots next, moving shotState between the break,
 * normal, push-out and penalty codes. Each setShotState call restarts the shot phase.
 * roundPositions derives the target ball and the area where the cue ball may be placed from
 * shotState. lastShotState records the state when a shot is committed, and toJson reports it
 * unless the match is finished or turnAction is 1 or 2.
 */
package app.task;

import app.game.AppHelper;
import app.replay.ChallengeListener;
import app.replay.FoulArg;
import billiards.game.Ball;
import billiards.game.Aim;
import billiards.game.BallContact;
import billiards.game.ChainSimulation;
import billiards.game.Contact;
import billiards.game.Physics;
import billiards.game.Player;
import billiards.game.Table2;
import com.badlogic.gdx.utils.JsonValue;
import geom.Rectangle2;
import geom.Vector32;
import geometry.path.PathPlanner;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public final class NineBallRule extends AbstractPoolMatch {
    // 0: none, 1: normalShot, 2: pushOutShot, 3: penaltyShot, 4: breakShot
    public int shotState;
    /**
     * Copy of shotState taken in commitShot, read by toJson and copied by copyFrom.
     */
    public int lastShotState;
    /**
     * Lowest-numbered non-cue ball still on the table, recomputed in roundPositions. It is null
     * during a push-out (shotState 2) or when no such ball remains.
     */
    public Ball targetBall;

    public NineBallRule(ChallengeListener listener, GameListener game) {
        super(listener, game);
    }

    @Override
    public final Player createPlayer(JsonValue data) {
        return new Player(data);
    }

    /**
     * Maps the optional "state" name to its shotState code. A missing key gives 0, a null value
     * throws NullPointerException and an unknown name throws IllegalArgumentException. Each of
     * these happens before the superclass loads the rest of the data.
     */
    @Override
    public final void loadState(JsonValue data) {
        int state;
        if (data.has("state")) {
            String name = data.getString("state");
            if (name == null) {
                throw new NullPointerException("Name is null");
            }
            if (name.equals("normalShot")) {
                state = 1;
            } else if (name.equals("pushOutShot")) {
                state = 2;
            } else if (name.equals("penaltyShot")) {
                state = 3;
            } else {
                if (!name.equals("breakShot")) {
                    throw new IllegalArgumentException("No enum constant com.ftl.game.pool.rule.NineBall.State."
                            .concat(name));
                }
                state = 4;
            }
        } else {
            state = 0;
        }
        shotState = state;
        super.loadState(data);
    }

    /**
     * After the superclass applies the update, the listener receives onScoreEvent with -1 for each
     * non-cue ball and onPlayerEvent with -1 for each ball not on the table. setRound is then
     * called with the index of player 0 and then of player 1.
     */
    @Override
    public final void applyUpdate(JsonValue data) {
        super.applyUpdate(data);
        ChallengeListener l =  listener;
        if (l != null) {
            ChainSimulation table = this.table;
            for (Ball b : table.bodies) {
                if (b == table.anchor) {
                    continue;
                }
                l.onScoreEvent(b.number, -1);
            }
            for (Ball b : table.bodies) {
                if (b.isOnTable()) {
                    continue;
                }
                l.onPlayerEvent(b.number, -1);
            }
        }
        if (l != null) {
            for (int k=0; k < 2; k++) {
                l.setRound(indexOfPlayer(getPlayer(k)));
            }
        }
    }

    /**
     * The cast throws ClassCastException for any other match type. roundPositions then recomputes
     * the target ball and the cue placement area from the copied states.
     */
    @Override
    public final void copyFrom(AbstractPoolMatch game) {
        super.copyFrom(game);
        NineBallRule other = (NineBallRule) game;
        this.shotState = other.shotState;
        this.lastShotState = other.lastShotState;
        roundPositions();
    }

    /**
     * A turn started through this path is always a break shot.
     */
    @Override
    public final void startNextTurn() {
        super.startNextTurn();
        setShotState(4);
    }

    /**
     * The copy is built with a null listener and game before copyFrom fills in the match state.
     */
    @Override
    public final Object produce() {
        NineBallRule copy = new NineBallRule(null, null);
        copy.copyFrom(this);
        return copy;
    }

    /**
     * Records the state this shot was taken under, for toJson.
     */
    @Override
    public final void commitShot(Aim shot) {
        super.commitShot(shot);
        lastShotState = shotState;
    }

    @Override
    public final JsonValue toJson() {
        int state;
        // Finished matches and turnAction 1 or 2 report the live shotState. Otherwise the state
        // captured at the last commitShot is reported.
        if (finished || turnAction == 1 || turnAction == 2) {
            state = shotState;
        } else {
            state = lastShotState;
        }

        JsonValue data = super.toJson();
        String k;
        // State 0 writes a null "state" value. A code outside 0 to 4 throws NullPointerException.
        if (state == 0) {
            k = null;
        } else if (state == 1) {
            k = "normalShot";
        } else if (state == 2) {
            k = "pushOutShot";
        } else if (state == 3) {
            k = "penaltyShot";
        } else if (state == 4) {
            k = "breakShot";
        } else {
            throw new NullPointerException();
        }
        return data.add("state", k);
    }

    /**
     * Resolves a finished shot from its contact events under the match lock. The checks run in a
     * fixed order and the first failure returns: cue ball potted, push-out, no pot without enough
     * cushion contact, wrong first ball, then scoring. ballOwners is cleared and the timer
     * cancelled before any branch can return.
     */
    @Override
    public final void applyPlayerBalls(LinkedList events) {
        synchronized (this) {
            ballOwners.clear();
            cancelTimer();
            ChainSimulation table = this.table;
            Ball cue = table.anchor;
            LinkedHashSet<Byte> potIds = Contact.potBallIds(events);
            if (listener != null) {
                AppHelper.postToMain(new TaskRunnable(this, potIds, cue, 0));
            }
            // This check runs before the push-out branch, so a potted cue ball is a foul even on a
            // push-out.
            if (potIds.contains(cue.number)) {
                foul(potIds, "CueBallPotted", null);
                return;
            } else if (shotState == 2) {
                respotCueBallAndNine(potIds);
                long timeout = turnDuration;
                int nextTurn = nextPlayerIndex(currentPlayerIndex);
                startTurn(nextTurn, timeout);
                setShotState(1);
                return;
            }

            BallContact firstHit = Contact.findBallContact(events);
            if (potIds.isEmpty()) {
                HashSet<Byte> cushions = Contact.cushionBallIds(events);
                // On a break with nothing potted, at least four different object balls must touch
                // a cushion. For example, cushion ids {cue, 2, 3, 5} leave three once the cue is
                // removed, so the result is a foul carrying the required count 4.
                if (shotState == 4) {
                    cushions.remove(cue.number);
                    if (cushions.size() < 4) {
                        String reason =
                                firstHit == null ? "CueBallDidNotStrikeAnotherBall" : "NotEnoughCushionContactBreakShot";
                        foul(potIds, reason, 4);
                        return;
                    }
                } else if (cushions.isEmpty()) {
                    String reason =
                            firstHit == null ? "CueBallDidNotStrikeAnotherBall" : "NotEnoughCushionContactNormalShot";
                    foul(potIds, reason, 1);
                    return;
                }
            }
            // The first legal contact must be targetBall, and the foul carries that ball's number.
            if (!Contact.canHitBallDirect(events, firstHit, cue, targetBall)) {
                foul(potIds, "InvalidTarget", targetBall.number);
                return;
            }
            LinkedList<Byte> candidates = filterPlayableBalls(events);
            // Pocket owners are recorded only when at least one playable potted ball exists and a
            // legal target is among them.
            boolean canScore = !candidates.isEmpty() && hasLegalTarget(events, candidates);
            if (canScore) {
                for (Byte id : candidates) {
                    ballOwners.put(id, Contact.findPotPocket(events, id));
                }
            }
            // A nine potted on a scoring shot wins for the shooter. A nine potted on a non-scoring
            // shot is respotted on the foot side, and play continues.
            if (potIds.contains((byte)9)) {
                if (canScore) {
                    int winner = currentPlayerIndex;
                    finishMatch(winner, nextPlayerIndex(winner), "FinalBallPotted");
                    return;
                }
                respotCueBallAndNine(potIds);
            }
            // Reaching this point means no foul occurred, so the shooter's foul streak restarts.
            getPlayer(currentPlayerIndex).foulCount = 0;
            ChallengeListener l = listener;
            if (l != null) {
                l.setRound(currentPlayerIndex);
            }
            // No pot passes the turn. A scoring pot adds the number of potted balls to the streak
            // and keeps the shooter. A pot that cannot score broadcasts a reason and passes the
            // turn.
            if (potIds.isEmpty()) {
                if (shotState == 4) {
                    long timeout = turnDuration;
                    int nextTurn = nextPlayerIndex(currentPlayerIndex);
                    startTurn(nextTurn, timeout);
                    setShotState(1);
                } else {
                    Player player = getPlayer(currentPlayerIndex);
                    player.consecutiveCount = 0;
                    startTurn(nextPlayerIndex(currentPlayerIndex), turnDuration);
                    setShotState(1);
                }
            } else {
                if (canScore) {
                    Player player = getPlayer(currentPlayerIndex);
                    int result = potIds.size();
                    player.consecutiveCount += result;
                    startTurn(currentPlayerIndex, turnDuration);
                } else {
                    if (listener != null) {
                        String reason = candidates.isEmpty() ? "BallPottedWrongPocket" : "InvalidCushionShot";
                        listener.broadcast(null, reason);
                    }
                    Player player = getPlayer(currentPlayerIndex);
                    player.consecutiveCount = 0;
                    startTurn(nextPlayerIndex(currentPlayerIndex), turnDuration);
                }
                setShotState(1);
            }
        }
    }

    /**
     * Builds a Table2 with flag true and passes it, with the pocket paths PathPlanner builds for
     * it, to the simulation.
     */
    @Override
    public final ChainSimulation createTable(Physics p) {
        Table2 boundary = new Table2(true);
        LinkedList pockets = (LinkedList) new PathPlanner(boundary).buildPath();
        return new ChainSimulation(p, boundary, pockets);
    }

    /**
     * Returns true for every ball number except the cue ball's.
     */
    @Override
    public final boolean isBallOnTable(byte n) {
        return n != table.anchor.number;
    }

    /**
     * Only break shots count as overtime here.
     */
    @Override
    public final boolean isOvertime() {
        return shotState == 4;
    }

    /**
     * Every state change goes through this method, so startShotPhase runs after each one.
     */
    public final void setShotState(int state) {
        shotState = state;
        startShotPhase();
    }

    /**
     * Requires a non-null targetBall, which is not the case while shotState is 2.
     */
    @Override
    public final boolean hasOneBallLeft() {
        return targetBall.number == 9;
    }

    /**
     * Recomputes targetBall, marks it as the only selected body and stores the cue ball placement
     * rectangle in table.gravity, then lets the superclass continue.
     */
    @Override
    public final void roundPositions() {
        Rectangle2 rect;
        if (shotState == 2) {
            targetBall = null;
        } else {
            Ball nextTarget = null;
            for (Ball b : this.table.bodies) {
                // Because the comparison uses >=, an equal number replaces the earlier ball.
                // Otherwise the smallest number on the table wins.
                if (b != this.table.anchor && b.isOnTable() && (nextTarget == null || nextTarget.number >= b.number)) {
                    nextTarget = b;
                }
            }
            targetBall = nextTarget;
        }
        this.table.selectedBodies = targetBall == null ? null : Collections.singleton(targetBall);
        ChainSimulation table = this.table;
        Table2 b = table.bounds;
        int state = shotState;
        if (state == 0) {
            rect = null;
        } else {
            // The switch is on the state's enum ordinal (state - 1), not on shotState itself.
            switch (state - 1) {
                // Penalty shot (shotState 3): the cue ball is moved to the centre, and the
                // rectangle covers the inner cloth inset by contactTolerance on each side.
                case 2: {
                    // ball in hand anywhere on the table
                    table.anchor.position.setComponents(0, 0, 0);
                    rect = new Rectangle2(-b.innerHalfLength + Physics.contactTolerance, -b.innerHalfWidth + Physics.contactTolerance, (b.innerHalfLength - Physics.contactTolerance) * 2, (b.innerHalfWidth - Physics.contactTolerance) * 2);
                    break;
                }
                // Break shot (shotState 4): the rectangle starts at the inset head rail and is
                // halfLength/2 - RADIUS - contactTolerance wide. For example, innerHalfLength 1.2,
                // halfLength 1.3, RADIUS 0.03 and tolerance 0.001 give x from -1.199 to -0.58.
                case 3: {
                    // ball in hand behind the head string
                    table.anchor.position.setComponents(-table.bounds.halfLength/2, 0, 0);
                    rect = new Rectangle2(-b.innerHalfLength + Physics.contactTolerance, -b.innerHalfWidth + Physics.contactTolerance, b.halfLength/2 - Physics.RADIUS - Physics.contactTolerance, (b.innerHalfWidth - Physics.contactTolerance) * 2);
                    break;
                }
                default:
                    rect = null;
            }
        }
        // States 0, 1 and 2 store null here.
        table.gravity = rect;
        super.roundPositions();
    }

    /**
     * Charges a foul to the shooter. Once foulCount reaches 3 (it is reset in applyPlayerBalls
     * after a legal shot), the opponent wins. Otherwise the foul is broadcast with its data
     * (required count, target number or null), the potted cue ball and nine are respotted, the
     * streak is cleared and the opponent gets a penalty shot.
     */
    public final void foul(LinkedHashSet<Byte> potIds, String reason, Number data) {
        Player player = getPlayer(currentPlayerIndex);
        if (++player.foulCount >= 3) {
            finishMatch(nextPlayerIndex(currentPlayerIndex), currentPlayerIndex, "MaxFoulReached");
            return;
        }
        ChallengeListener l = listener;
        if (l != null) {
            l.setRound(currentPlayerIndex);
            l.broadcast(new FoulArg(data, reason), "Foul");
        }
        respotCueBallAndNine(potIds);
        player = getPlayer(currentPlayerIndex);
        player.consecutiveCount = 0;
        startTurn(nextPlayerIndex(currentPlayerIndex), turnDuration);
        setShotState(3);
    }

    /**
     * Once timeoutCount reaches 3, the match is lost. With turnAction 1, a timed-out break passes
     * another break to the opponent, unless actionCount has reached 10, which loses the match. A
     * timed-out non-break shot is a foul with null pots, so nothing is respotted. Other turnAction
     * values go to the superclass.
     */
    @Override
    public final void checkTurnTimeout() {
        Player player = getPlayer(currentPlayerIndex);
        if (++player.timeoutCount >= 3) {
            finishMatch(nextPlayerIndex(currentPlayerIndex), currentPlayerIndex, "MaxTimeoutReached");
            return;
        }
        if (turnAction == 1) {
            if (shotState == 4) {
                if (actionCount >= 10) {
                    finishMatch(nextPlayerIndex(currentPlayerIndex), currentPlayerIndex, "TurnTimedOut");
                    return;
                }
                ChallengeListener l = this.listener;
                if (l != null) {
                    l.broadcast(null, "TurnTimedOut");
                }
                player = getPlayer(currentPlayerIndex);
                player.consecutiveCount = 0;
                startTurn(nextPlayerIndex(currentPlayerIndex), turnDuration);
                setShotState(4);
                return;
            }
            foul(null, "TurnTimedOut", null);
            return;
        }
        super.checkTurnTimeout();
    }

    /**
     * Null potIds, as passed by a timeout foul, skips respotting. The cue ball goes to
     * -halfLength/2 and the nine to +halfLength/2, both on the centre line when free.
     */
    public final void respotCueBallAndNine(LinkedHashSet<Byte> potIds) {
        if (potIds == null) {
            return;
        }
        ChainSimulation table = this.table;
        if (potIds.contains(table.anchor.number)) {
            respotBall(table.anchor, -table.bounds.halfLength/2);
        }
        if (potIds.contains((byte)9)) {
            Ball ball = table.findParticleById(9);
            if (ball != null) {
                respotBall(ball, table.bounds.halfLength / 2);
            }
        }
    }

    /**
     * Finds the first free spot near (d, 0). Each round tests y = +yy, then y = -yy, at x = d +
     * xx. yy grows by s = RADIUS/8 until the ball would reach the side cushion, then xx grows by s
     * and yy restarts at 0. The order of tries is (d,0), (d,s), (d,-s), (d,2s) and so on. It
     * throws once the ball would pass the far end; otherwise it places the ball and sets state 1.
     */
    public final void respotBall(Ball ball, double d) {
        Vector32 respotPos = new Vector32();
        double yy = 0;
        double xx = 0;
        while (true) {
            double radius = Physics.RADIUS;
            double top = yy + radius;
            if (top < table.bounds.innerHalfWidth) {
                respotPos.x = d + xx;
                respotPos.y = yy;
                if (!table.hasNeighborAt(respotPos, ball)) {
                    break;
                }
            }
            // yy = 0 is tested once, because -0 is the same spot.
            if (yy != 0) {
                if (-top > -table.bounds.innerHalfWidth) {
                    respotPos.x = d + xx;
                    respotPos.y = -yy;
                    if (!table.hasNeighborAt(respotPos, ball)) {
                        break;
                    }
                }
            }
            // search sideways in steps of an eighth of the radius, then move one step along the table
            double step = radius / 8.0;
            yy += step;
            double nextTop = yy + radius;
            Table2 t = table.bounds;
            double halfWidth = t.innerHalfWidth;
            if (nextTop >= halfWidth && -nextTop <= -halfWidth) {
                xx += step;
                if (radius + xx + d >= t.innerHalfLength) {
                    throw new IllegalArgumentException("No place to respot the ball " + ball);
                }
                yy = 0;
            }
        }
        ball.position.assign(respotPos);
        ball.state = 1;
    }

    @Override
    public final String getName() {
        return "nineBall";
    }
}
