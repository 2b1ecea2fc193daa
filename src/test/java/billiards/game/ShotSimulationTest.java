/*
 * Fires shots on a practice table built from JSON, either with simulateShot or by stepping the
 * clock with advanceTo. It then checks the recorded contact history, where the balls end up and
 * whether the table has settled. Each test builds its own table through table().
 */
package billiards.game;

import static app.task.MatchFixture.aim;
import static app.task.MatchFixture.ball;
import static app.task.MatchFixture.json;
import static app.task.MatchFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.task.PracticeMode;
import java.util.LinkedList;
import org.junit.Test;

public class ShotSimulationTest {

    /**
     * Wraps the given balls in a practice rule with number-of-shots 5 and starts a PracticeMode on
     * it. JSON positions are a million times the position values: the straight-shot test puts ball
     * 1 at x 724000 and checks the cue ball near x 0.724.
     */
    private static PracticeMode table(String balls) {
        return start(new PracticeMode(null), json("{name:practice,number-of-shots:[5],balls:[" + balls + "]}"));
    }

    @Test
    public void straightShotIntoBallInFrontOfCornerPocketPotsIt() {
        // Ball 1 sits on the 45-degree line to the top-right pocket (id 2), the cue ball behind it.
        PracticeMode m = table("{id:0,pos:{x:424000,y:-100000}},{id:1,pos:{x:724000,y:200000}}");
        // From (0.424, -0.1) to ball 1 at (0.724, 0.2) both coordinates rise by 0.3, so angle pi/4
        // sends the cue ball straight at ball 1's centre for a full hit.
        m.simulateShot(aim(m, Math.PI / 4, 2.0));

        // The first event must be the cue's strike. findBallContact then picks the ball-to-ball
        // contact, and findPotPocket gives the pocket ball 1 fell into.
        LinkedList events = m.table.getHistory();
        assertTrue(events.get(0) instanceof HitContact);
        BallContact hit = Contact.findBallContact(events);
        assertTrue(hit.touchesBall((byte) 0) && hit.touchesBall((byte) 1));
        assertEquals(Byte.valueOf((byte) 2), Contact.findPotPocket(events, (byte) 1));
        assertFalse(ball(m, 1).isOnTable());
        // A full hit hands the cue ball's speed to the object ball: the cue ball stays near the contact point.
        assertTrue(ball(m, 0).isOnTable());
        // 0.25 allows for the cue ball rolling on a little from the contact point at (0.724, 0.2).
        assertTrue(ball(m, 0).position.distanceTo(new geom.Vector32(0.724, 0.2, 0)) < 0.25);
        assertTrue(m.table.isSettled());
    }

    @Test
    public void aTablePlayedFrameByFrameKeepsUpWithTheClock() {
        PracticeMode m = table("{id:0,pos:{x:500000,y:0}},{id:1,pos:{x:-800000,y:400000}}");
        // Counting starts at the table's own clock, so the first advance covers exactly 17 ms.
        long now = m.table.lastTime;
        float played = 0;
        // Summed as seconds: 60 frames of 17 ms come to 1.02 s, and the 0.01 tolerance absorbs
        // float rounding across the frames.
        for (int frame = 0; frame < 60; frame++) played += m.table.advanceTo(now += 17); // 60 frames of 17 ms
        assertEquals(1.02, played, 0.01);
    }

    @Test
    public void ballDrivenIntoTheEndCushionComesBackAndStops() {
        PracticeMode m = table("{id:0,pos:{x:500000,y:0}},{id:1,pos:{x:-800000,y:400000}}");
        // Angle 0 drives the cue ball along +x from x 0.5 towards the end cushion. Ball 1 at
        // (-0.8, 0.4) lies behind it and off that line.
        m.simulateShot(aim(m, 0, 1.5));

        LinkedList events = m.table.getHistory();
        boolean cushion = false;
        // Scans the whole history for a cushion contact of the cue ball, id 0; contacts of other
        // balls don't count.
        for (Object e : events) cushion |= e instanceof CushionContact && ((Contact) e).ballId == 0;
        assertTrue("cushion contact recorded", cushion);
        Ball cue = ball(m, 0);
        assertTrue(cue.isOnTable());
        assertTrue("came back past its start, x=" + cue.position.x, cue.position.x < 0.5);
        // A shot along y = 0 must rebound along the same line, within 1e-3.
        assertEquals(0.0, cue.position.y, 1e-3);
        assertTrue(m.table.isSettled());
        assertEquals(1, cue.state);
    }

    @Test
    public void hardBreakIntoAPackSettlesWithEveryBallAtRestOnTheTableOrPotted() {
        // Ball 1 leads a six-ball triangle in rows at x 0.5, 0.557 and 0.614, with the cue ball at
        // -0.55 on the same axis.
        PracticeMode m = table("{id:0,pos:{x:-550000,y:0}},{id:1,pos:{x:500000,y:0}},{id:2,pos:{x:557000,y:33000}},"
                + "{id:3,pos:{x:557000,y:-33000}},{id:4,pos:{x:614000,y:0}},{id:5,pos:{x:614000,y:66000}},{id:6,pos:{x:614000,y:-66000}}");
        m.simulateShot(aim(m, 0, 3.4));

        assertTrue(m.table.isSettled());
        int contacts = 0;
        for (Object e : m.table.getHistory()) if (e instanceof BallContact) contacts++;
        // Three or more ball-to-ball contacts show that the pack was broken up, not just the lead
        // ball moved.
        assertTrue(contacts >= 3);
        Table2 t = m.table.bounds;
        // Potted balls are skipped. Each ball left must be in state 1, have zero speed and lie
        // within the inner half length and half width, with 1e-6 slack for rounding.
        for (Ball b : m.table.bodies) {
            if (!b.isOnTable()) continue;
            assertEquals(1, b.state);
            assertEquals(0.0, b.velocity.length(), 0.0);
            assertTrue(b + " inside x", Math.abs(b.position.x) <= t.innerHalfLength + 1e-6);
            assertTrue(b + " inside y", Math.abs(b.position.y) <= t.innerHalfWidth + 1e-6);
        }
    }
}
