/*
 * Covers nine-ball judging. The lowest numbered ball on the table is the target, and a first
 * contact on any other ball is a foul that passes the turn with ball in hand. Three fouls in a row
 * by one player lose the match. The 9 wins on a legal shot but is spotted again after a foul. Some
 * shots run through physics with play, others are judged from hand-written contacts.
 */
package app.task;

import static app.task.EightBallRuleTest.assertResult;
import static app.task.MatchFixture.aim;
import static app.task.MatchFixture.ball;
import static app.task.MatchFixture.hit;
import static app.task.MatchFixture.json;
import static app.task.MatchFixture.judge;
import static app.task.MatchFixture.play;
import static app.task.MatchFixture.pot;
import static app.task.MatchFixture.rail;
import static app.task.MatchFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NineBallRuleTest {
    /**
     * SPREAD adds balls 1, 3 and 9 off the 45-degree line that the played shots use. With ball 1
     * present, ball 2 is no longer the lowest.
     */
    private static final String SPREAD = ",{id:1,pos:{x:-500000,y:300000}},{id:3,pos:{x:-500000,y:-300000}},{id:9,pos:{x:0,y:300000}}";

    private static NineBallRule match(String balls) {
        return start(new NineBallRule(null, null), json("{name:nineBall,state:normalShot,balls:[" + balls + "]}"));
    }

    @Test
    public void pottingTheLowestBallKeepsTheTurnAndTheNextLowestBecomesTheTarget() {
        NineBallRule m = match("{id:0,pos:{x:424000,y:-100000}},{id:2,pos:{x:724000,y:200000}},{id:3,pos:{x:-500000,y:-300000}},{id:9,pos:{x:0,y:300000}}");
        // Balls 2, 3 and 9 are present, so the lowest, 2, is the target.
        assertSame(ball(m, 2), m.targetBall);

        play(m, aim(m, Math.PI / 4, 2.0));

        assertFalse(m.finished);
        assertEquals(0, m.currentPlayerIndex);
        assertEquals(1, m.shotState);
        // Once the 2 drops, the next lowest, 3, becomes the target.
        assertSame(ball(m, 3), m.targetBall);
        assertEquals(1, m.getPlayer(0).consecutiveCount);
    }

    @Test
    public void hittingAHigherBallFirstIsAFoulEvenWhenItIsPotted() {
        // Ball 2 drops, but ball 1 was the target.
        NineBallRule m = match("{id:0,pos:{x:424000,y:-100000}},{id:2,pos:{x:724000,y:200000}}" + SPREAD);
        // The cue ball's 45-degree line meets ball 2 first, although ball 1 is the lowest.
        play(m, aim(m, Math.PI / 4, 2.0));

        assertFalse(ball(m, 2).isOnTable());
        assertEquals(1, m.currentPlayerIndex);
        assertEquals("penaltyShot", m.toJson().getString("state"));
        // A non-null gravity means a placement area is set up for the incoming player.
        assertNotNull("ball in hand", m.table.gravity);
        assertEquals(1, m.getPlayer(0).foulCount);
        // The target stays 1, since ball 1 is still on the table.
        assertSame(ball(m, 1), m.targetBall);
    }

    @Test
    public void threeFoulsInARowLoseAndALegalShotClearsTheCount() {
        NineBallRule m = match("{id:0,pos:{x:-300000,y:0}},{id:2,pos:{x:500000,y:0}}" + SPREAD);
        // p0's fouls alternate with p1's legal safeties; the count checked belongs to p0 alone.
        judge(m, hit(0, 3), rail(3));            // p0 foul 1
        judge(m, hit(0, 1), rail(1));            // p1 legal safety
        judge(m, hit(0, 3), rail(3));            // p0 foul 2
        judge(m, hit(0, 1), rail(1));            // p1
        judge(m, hit(0, 1), rail(1));            // p0 legal: count back to 0
        assertEquals(0, m.getPlayer(0).foulCount);
        judge(m, hit(0, 1), rail(1));            // p1
        // Two more fouls by p0, with p1 shooting between them, bring p0's count to 2, which is not
        // yet a loss.
        for (int i = 0; i < 2; i++) {
            judge(m, hit(0, 3), rail(3));        // p0 fouls
            judge(m, hit(0, 1), rail(1));        // p1
        }
        assertFalse(m.finished);
        judge(m, hit(0, 3), rail(3));            // p0 third foul in a row
        assertResult(m, 1, 0, "MaxFoulReached");
    }

    @Test
    public void theNineOnALegalShotWinsButOnAFoulIsSpottedAgain() {
        NineBallRule m = match("{id:0,pos:{x:-300000,y:0}},{id:2,pos:{x:500000,y:0}}" + SPREAD);
        // The 1 is hit first, so the contact is legal, and the 9 drops off it.
        judge(m, hit(0, 1), hit(1, 9), pot(9, 2)); // combination off the lowest ball
        assertResult(m, 0, 1, "FinalBallPotted");

        m = match("{id:0,pos:{x:-300000,y:0}},{id:2,pos:{x:500000,y:0}}" + SPREAD);
        // The 2 is struck while the 1 is lowest, so it is a foul: the 9 returns to the table and
        // the target stays 1.
        judge(m, hit(0, 2), hit(2, 9), pot(9, 2)); // ball 2 first: foul
        assertFalse(m.finished);
        assertTrue(ball(m, 9).isOnTable());
        assertEquals(1, m.currentPlayerIndex);
        assertSame(ball(m, 1), m.targetBall);
    }
}
