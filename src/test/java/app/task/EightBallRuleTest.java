/*
 * Tests the eight-ball rules on small layouts: groups set by the first pot on an open table, when
 * potting the 8 wins or loses, fouls that give the opponent ball in hand, and the rack and break.
 * Tables are built from JSON through MatchFixture.start. Shots are either played through physics
 * with play, or judged from hand-written contact lists with judge, which prepends the cue strike
 * and takes potted balls off the table before the rules read the events. assertResult is reused by
 * the nine-ball and practice tests.
 */
package app.task;

import static app.task.MatchFixture.aim;
import static app.task.MatchFixture.ball;
import static app.task.MatchFixture.hit;
import static app.task.MatchFixture.json;
import static app.task.MatchFixture.judge;
import static app.task.MatchFixture.play;
import static app.task.MatchFixture.pot;
import static app.task.MatchFixture.rail;
import static app.task.MatchFixture.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import billiards.game.Ball;
import billiards.game.Contact;
import billiards.game.Physics;
import java.util.Collections;
import org.junit.Test;

public class EightBallRuleTest {
    /**
     * %d takes the object ball's id. The cue ball at (0.424, -0.1) and that ball at (0.724, 0.2)
     * are 0.3 apart on each axis, so an aim of PI/4 drives the ball straight along the 45-degree
     * line.
     */
    private static final String CUE_AND_BALL_BEFORE_TOP_RIGHT = "{id:0,pos:{x:424000,y:-100000}},{id:%d,pos:{x:724000,y:200000}}";

    /**
     * groups takes one entry per player, such as open,open or solids,stripes.
     */
    private static EightBallRule match(String state, String groups, String balls) {
        return start(new EightBallRule(null, null),
                json("{name:eightBall,state:" + state + ",groups:[" + groups + "],balls:[" + balls + "]}"));
    }

    @Test
    public void firstBallPottedOnAnOpenTableGivesTheShooterItsGroupAndAnotherShot() {
        EightBallRule m = match("normalShot", "open,open", String.format(CUE_AND_BALL_BEFORE_TOP_RIGHT, 3)
                + ",{id:5,pos:{x:-500000,y:300000}},{id:12,pos:{x:-500000,y:-300000}},{id:8,pos:{x:0,y:300000}}");
        assertEquals(3, m.table.selectedBodies.size()); // open: every object ball but the 8

        play(m, aim(m, Math.PI / 4, 2.0));

        assertFalse(m.finished);
        // Potting the 3 gives the shooter group 1 and the other player group 2. An undecided table
        // reads {0, 0}, as after the break below.
        assertArrayEquals(new int[] {1, 2}, m.groups);
        assertEquals(0, m.currentPlayerIndex);
        // As these tests use shotState, 1 is a normal next shot, 2 a shot with ball in hand after
        // a foul, and 3 the break.
        assertEquals(1, m.shotState);
        // Only the 5, the shooter's remaining group ball, is a target; the 8 and the stripe 12 are
        // left out.
        assertEquals(Collections.singleton(ball(m, 5)), m.table.selectedBodies);
        assertEquals((byte) 2, m.ballOwners.get((byte) 3));
        assertEquals(1, m.getPlayer(0).consecutiveCount);
    }

    @Test
    public void theEightWinsOnlyWhenItIsTheLastTargetAndTheShotIsClean() {
        // Player 0 has solids and none left: the 8 is the target and a clean pot wins.
        EightBallRule m = match("normalShot", "solids,stripes", String.format(CUE_AND_BALL_BEFORE_TOP_RIGHT, 8)
                + ",{id:12,pos:{x:-500000,y:-300000}}");
        // With no solids left, only the 8 is selected, so it is the target before the shot.
        assertEquals(Collections.singleton(ball(m, 8)), m.table.selectedBodies);
        play(m, aim(m, Math.PI / 4, 2.0));
        assertResult(m, 0, 1, "FinalBallPotted");

        // The same pot with the cue ball following it in loses.
        m = match("normalShot", "solids,stripes", "{id:0,pos:{x:0,y:0}},{id:8,pos:{x:500000,y:0}},{id:12,pos:{x:-500000,y:-300000}}");
        // The cue ball's own pot follows the 8 into pocket 2.
        judge(m, hit(0, 8), pot(8, 2), pot(0, 2));
        assertResult(m, 1, 0, "CueBallPotted");

        // Potted while the shooter still has group balls: the match is lost.
        m = match("normalShot", "solids,stripes", "{id:0,pos:{x:0,y:0}},{id:3,pos:{x:500000,y:0}},{id:8,pos:{x:500000,y:200000}},{id:12,pos:{x:-500000,y:-300000}}");
        // Hitting the 3 first is a legal contact, but the 8 drops while the 3 is still on the
        // table.
        judge(m, hit(0, 3), hit(3, 8), pot(8, 2));
        assertResult(m, 1, 0, "FinalBallPottedEarly");
    }

    @Test
    public void foulsPassTheTurnWithBallInHandAnywhere() {
        // Each row holds one shot's contacts after the cue strike that judge adds.
        Contact[][] fouls = {
            {hit(0, 3), rail(3), pot(0, 5)},   // cue ball potted
            {rail(0)},                         // nothing hit
            {hit(0, 12), rail(12)},            // opponent's group first
            {hit(0, 3)},                       // no cushion after the contact
        };
        for (Contact[] foul : fouls) {
            EightBallRule m = match("normalShot", "solids,stripes",
                    "{id:0,pos:{x:0,y:0}},{id:3,pos:{x:500000,y:0}},{id:5,pos:{x:-500000,y:300000}},{id:12,pos:{x:-500000,y:-300000}},{id:8,pos:{x:0,y:300000}}");
            judge(m, foul);
            String what = java.util.Arrays.toString(foul);
            assertFalse(what, m.finished);
            assertEquals(what, 1, m.currentPlayerIndex);
            assertEquals(what, 2, m.shotState);
            // Ball in hand: the cue ball is back on the table, and table.gravity holds the
            // placement area. Its width spans the whole inner length less the contact tolerance at
            // each end, so the ball may be placed anywhere.
            assertTrue(what, m.table.anchor.isOnTable());
            assertEquals(what, 2 * (m.table.bounds.innerHalfLength - Physics.contactTolerance), m.table.gravity.width, 1e-6);
        }
        // A clean safety (own ball first, then a cushion) passes the turn without ball in hand.
        EightBallRule m = match("normalShot", "solids,stripes", "{id:0,pos:{x:0,y:0}},{id:3,pos:{x:500000,y:0}},{id:12,pos:{x:-500000,y:-300000}},{id:8,pos:{x:0,y:300000}}");
        judge(m, hit(0, 3), rail(3));
        assertEquals(1, m.currentPlayerIndex);
        assertEquals(1, m.shotState);
        // A clean safety leaves no placement area, so gravity is null.
        assertNull(m.table.gravity);
    }

    @Test
    public void breakRacksFifteenAndAnEightPottedOnTheBreakIsSpottedAgain() {
        // With no state or balls in the JSON, the rules rack the balls and set up the break
        // themselves.
        EightBallRule m = start(new EightBallRule(null, null), json("{name:eightBall}"));
        assertEquals(3, m.shotState);
        // 16 bodies: the cue ball plus fifteen object balls.
        assertEquals(16, m.table.collectNeighbors(null, null).size());
        assertTrue("cue ball in hand behind the head string",
                m.table.gravity.x + m.table.gravity.width < -m.table.bounds.halfLength / 2);
        int breaker = m.currentPlayerIndex;

        // The 8 drops, and four distinct balls (2 to 5) reach a cushion.
        judge(m, hit(0, 1), pot(8, 2), rail(2), rail(3), rail(4), rail(5));
        assertFalse(m.finished);
        Ball eight = ball(m, 8);
        assertTrue(eight.isOnTable());
        // The 8 is spotted again within three radii of x = halfLength / 2.
        assertEquals(m.table.bounds.halfLength / 2, eight.position.x, Physics.RADIUS * 3);
        assertEquals(1 - breaker, m.currentPlayerIndex);
        assertEquals(1, m.shotState);
        // Groups stay undecided after the break.
        assertArrayEquals(new int[] {0, 0}, m.groups);

        // Fewer than four object balls at a cushion is a foul on the break.
        m = start(new EightBallRule(null, null), json("{name:eightBall}"));
        breaker = m.currentPlayerIndex;
        // Only two object balls reach a cushion and nothing drops. The turn passes with shotState
        // 2, ball in hand.
        judge(m, hit(0, 1), rail(1), rail(2));
        assertEquals(1 - breaker, m.currentPlayerIndex);
        assertEquals(2, m.shotState);
    }

    /**
     * The practice tests pass -1 as winner or loser when a stage has no opponent.
     */
    static void assertResult(AbstractPoolMatch m, int winner, int loser, String reason) {
        assertTrue(m.finished);
        assertEquals(winner, m.winner);
        assertEquals(loser, m.loser);
        assertEquals(reason, m.reason);
    }
}
