/*
 * Checks that a match's toJson state, sent as text and loaded into a fresh rules object, restores
 * groups, turn, shot state, targets and ball positions. The restored match must then play the next
 * shot to the same table as the original. The same round trip covers the audit state sent when a
 * shot is committed, which must replay to the same result, and a practice stage's settings. It
 * also checks that a produce() copy can be played without moving the live table.
 */
package app.task;

import static app.task.MatchFixture.aim;
import static app.task.MatchFixture.ball;
import static app.task.MatchFixture.json;
import static app.task.MatchFixture.play;
import static app.task.MatchFixture.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import billiards.game.Aim;
import billiards.game.Ball;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import org.junit.Test;

public class MatchStateJsonTest {
    private static final String BALLS = "balls:[{id:0,pos:{x:424000,y:-100000}},{id:3,pos:{x:724000,y:200000}},"
            + "{id:5,pos:{x:-500000,y:300000}},{id:12,pos:{x:-500000,y:-300000}},{id:8,pos:{x:0,y:300000}}]";

    /** What a replay or an online match does with a state it receives: loadRule, then setRuleData(state, null). */
    private static <T extends AbstractPoolMatch> T reload(T fresh, JsonValue state) {
        // The state is written to JSON text and parsed again, so only what serialises survives and
        // the fresh match shares no tree with the source.
        JsonValue wire = json(state.toJson(JsonWriter.OutputType.json));
        fresh.loadState(wire);
        // Unlike MatchFixture.start there is no setPlayers call, so the player data checked later
        // has to come from the state itself.
        fresh.applyUpdate(wire);
        return fresh;
    }

    private static void assertSameTable(AbstractPoolMatch expected, AbstractPoolMatch actual) {
        // Each ball is looked up by number, so body order may differ between the tables. Positions
        // are compared only for balls on the table, to within 1e-6.
        for (Ball b : expected.table.bodies) {
            Ball other = ball(actual, b.number);
            assertEquals("ball " + b, b.isOnTable(), other.isOnTable());
            if (b.isOnTable()) {
                assertEquals("ball " + b + " x", b.position.x, other.position.x, 1e-6);
                assertEquals("ball " + b + " y", b.position.y, other.position.y, 1e-6);
            }
        }
    }

    @Test
    public void eightBallStateSurvivesToJsonAndLoadAndPlaysOnIdentically() {
        EightBallRule m = start(new EightBallRule(null, null), json("{name:eightBall,state:normalShot,groups:[open,open]," + BALLS + "}"));
        play(m, aim(m, Math.PI / 4, 2.0)); // pots the 3: solids for player 0, who shoots again

        EightBallRule copy = reload(new EightBallRule(null, null), m.toJson());
        assertFalse(copy.finished);
        assertArrayEquals(m.groups, copy.groups);
        assertEquals(m.shotState, copy.shotState);
        assertEquals(m.currentPlayerIndex, copy.currentPlayerIndex);
        assertEquals(1, copy.getPlayer(0).consecutiveCount);
        // The selected targets are compared by their string forms, because the two tables hold
        // distinct Ball objects.
        assertEquals(m.table.selectedBodies.toString(), copy.table.selectedBodies.toString());
        assertSameTable(m, copy);

        // The same shot from both gives the same table: replays and the opponent's screen rest on this.
        Aim next = aim(m, Math.PI, 2.5);
        play(m, next);
        play(copy, next);
        assertSameTable(m, copy);
        assertEquals(m.currentPlayerIndex, copy.currentPlayerIndex);
        assertEquals(m.shotState, copy.shotState);
    }

    @Test
    public void committedShotIsSentAsAnAuditOfTheTableBeforeItAndReplaysToTheSameResult() {
        NineBallRule m = start(new NineBallRule(null, null), json("{name:nineBall,state:normalShot," + BALLS + "}"));
        Aim shot = aim(m, Math.PI / 4, 2.0);
        m.commitShot(shot);
        JsonValue audit = m.toJson();
        // The committed state is labelled audit; it is taken before simulation, so it holds the
        // table as it stood before the shot.
        assertEquals("audit", audit.getString("turnAction"));
        m.simulateShot(shot);
        m.applyPlayerBalls(m.table.getHistory());

        NineBallRule replay = reload(new NineBallRule(null, null), audit); // applyUpdate commits the sent aim
        assertEquals(2, replay.turnAction);
        // The replay plays the aim it received, not the local shot object.
        replay.simulateShot(replay.aim);
        replay.applyPlayerBalls(replay.table.getHistory());
        assertSameTable(m, replay);
        assertEquals(m.currentPlayerIndex, replay.currentPlayerIndex);
        assertEquals(m.getPlayer(0).foulCount, replay.getPlayer(0).foulCount);
    }

    @Test
    public void practiceStateKeepsItsStageRulesAndACopyPlaysWithoutTouchingTheOriginal() {
        PracticeMode m = start(new PracticeMode(null), json("{name:practice,number-of-shots:[4,3,2],disabled-pockets:[n],"
                + "ball-target-pockets:{3:[ne,se]},final-ball:8," + BALLS + "}"));
        // number-of-shots [4,3,2] starts the budget at 4, and this soft shot at angle PI leaves
        // the 3 checked below.
        play(m, aim(m, Math.PI, 0.5));

        PracticeMode copy = reload(new PracticeMode(null), m.toJson());
        assertEquals(3, copy.remainingShots);
        assertEquals(m.disabledPockets, copy.disabledPockets);
        assertEquals(m.ballTargetPockets, copy.ballTargetPockets);
        assertEquals(Byte.valueOf((byte) 8), copy.finalBall);
        assertEquals(m.shotValues, copy.shotValues);
        assertSameTable(m, copy);

        // produce() is the scratch copy the bot simulates on; the live table must not move.
        PracticeMode scratch = (PracticeMode) m.produce();
        // Distinct cue-ball objects show that the copy has its own bodies.
        assertNotSame(m.table.anchor, scratch.table.anchor);
        double x = m.table.anchor.position.x;
        scratch.simulateShot(aim(scratch, 0, 3.0));
        // A delta of 0.0 demands that the live cue ball did not move at all.
        assertEquals(x, m.table.anchor.position.x, 0.0);
        // The budget is unchanged, so playing the copy neither moved nor charged the original.
        assertEquals(3, m.remainingShots);
    }
}
