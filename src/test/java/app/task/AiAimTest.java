/*
 * Runs the bot's aim search on one layout under both nine-ball and eight-ball rules. The chosen
 * shot must name a pocket, score as a pot, start from the cue ball's spot and, when played, pot
 * exactly the ball it picked while player 0 keeps the turn.
 */
package app.task;

import static app.task.MatchFixture.json;
import static app.task.MatchFixture.play;
import static app.task.MatchFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import billiards.game.Ball;
import billiards.game.Contact;
import billiards.game.ShotState;
import java.util.LinkedHashSet;
import org.junit.Test;

public class AiAimTest {
    /**
     * Coordinates are in millionths: the cue ball's x:-300000 is the -0.3 checked against the
     * bot's aim.
     */
    private static final String LAYOUT = "turnDuration:20000,balls:[{id:0,pos:{x:-300000,y:-100000}},"
            + "{id:1,pos:{x:450000,y:150000}},{id:9,pos:{x:-650000,y:350000}},{id:8,pos:{x:-700000,y:-380000}}]";

    @Test
    public void botFindsAndPlaysAShotThatPotsATargetAndKeepsTheTurn() {
        AbstractPoolMatch[] matches = {
            start(new NineBallRule(null, null), json("{name:nineBall,state:normalShot," + LAYOUT + "}")),
            start(new EightBallRule(null, null), json("{name:eightBall,state:normalShot," + LAYOUT + "}")),
        };
        for (AbstractPoolMatch m : matches) {
            // The targets are copied before the shot, so the check compares against the bodies the
            // bot chose from, not whatever remains after the pot.
            LinkedHashSet<Ball> targets = new LinkedHashSet<Ball>(m.table.selectedBodies);
            // As BattleScreen's bot does on its turn: computeAiAim(1, phase == 2), then the shot is played.
            ShotState shot = m.computeAiAim(1, m.table.phase == 2);
            assertNotNull(m.getName(), shot.aim.pocket);
            assertTrue(m.getName() + ": a pot scores above a kick or a safety", shot.power > 100);
            // The aim starts from where the cue ball lies, x = -0.3, within 1e-9.
            assertEquals(-0.3, shot.aim.position.x, 1e-9);

            play(m, shot.aim);
            LinkedHashSet<Byte> potted = Contact.potBallIds(m.table.getHistory());
            assertEquals(m.getName() + " potted " + potted, 1, potted.size());
            assertTrue(targets.contains(shot.cueBall));
            // The ball stored in shot.cueBall must be both a target and the one ball that dropped.
            assertTrue(potted.contains(shot.cueBall.number));
            assertFalse(m.finished);
            // Player 0 shooting again shows that the pot kept the turn.
            assertEquals(m.getName(), 0, m.currentPlayerIndex);
        }
    }
}
