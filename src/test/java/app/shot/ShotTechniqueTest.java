/*
 * Plays real shots on nine-ball tables built from JSON, then checks which codes from ShotMatcher's
 * technique list match the table's event history. JSON coordinates are scaled by a million:
 * x:300000 here is the 0.3 used in the aiming maths. Each test aims by geometry and also checks
 * which pocket the ball fell in, so that a match for the wrong reason fails.
 */
package app.shot;

import static app.task.MatchFixture.aim;
import static app.task.MatchFixture.angleTo;
import static app.task.MatchFixture.json;
import static app.task.MatchFixture.start;
import static org.junit.Assert.assertEquals;

import app.task.NineBallRule;
import billiards.game.Contact;
import billiards.game.Physics;
import java.util.Collections;
import java.util.LinkedList;
import java.util.TreeSet;
import org.junit.Test;

public class ShotTechniqueTest {

    /** Plays the shot and names the techniques the way ShotMatcher.addShot tests them. */
    private static TreeSet<String> techniques(NineBallRule m, double angle, double power) {
        // The shot is only simulated, not committed or judged, so the rules keep the state they
        // had when loaded.
        m.simulateShot(aim(m, angle, power));
        LinkedList events = m.table.getHistory();
        TreeSet<String> found = new TreeSet<String>();
        for (Object t : ShotMatcher.shotTechniques) {
            Technique technique = (Technique) t;
            // A code is kept when matches accepts the events, the potted ball ids and the match.
            // The TreeSet sorts the codes so the sets compare regardless of order.
            if (technique.matches(events, Contact.potBallIds(events), m)) found.add(technique.getCode());
        }
        return found;
    }

    private static NineBallRule table(String balls) {
        return start(new NineBallRule(null, null), json("{name:nineBall,state:normalShot,balls:[" + balls + "]}"));
    }

    @Test
    public void ballSentIntoTheBottomCushionAndBackIntoTheTopSidePocketIsABankShot() {
        NineBallRule m = table("{id:0,pos:{x:350000,y:100000}},{id:1,pos:{x:300000,y:-200000}}");
        // Ball 1 is sent at the mirror image of the top side pocket (id 1) in the bottom cushion.
        double rail = -m.table.bounds.innerHalfWidth;
        // Reflecting the pocket's cushion y across the rail line y = rail gives 2 * rail -
        // pocketY. A ball aimed at that mirror point bounces off the rail toward the pocket.
        double mirrorY = 2 * rail - m.table.bounds.topMiddleSegment.cushion.position.y;
        // This is the direction from ball 1 at (0.3, -0.2) to the mirror point at x = 0: dy =
        // mirrorY + 0.2 and dx = 0 - 0.3.
        double away = Math.atan2(mirrorY + 0.2, -0.3);
        // The ghost-ball point lies one ball diameter back from ball 1 along that direction, so
        // the cue ball drives ball 1 along that line.
        double ghost = angleTo(m, 0.3 - Math.cos(away) * Physics.ballDiameter, -0.2 - Math.sin(away) * Physics.ballDiameter);
        assertEquals(Collections.singleton("bankShot"), techniques(m, ghost, 3.0));
        assertEquals(Byte.valueOf((byte) 1), Contact.findPotPocket(m.table.getHistory(), (byte) 1));
    }

    @Test
    public void cueBallThroughOneBallIntoAnotherThatDropsIsACombination() {
        NineBallRule m = table("{id:0,pos:{x:424000,y:-100000}},{id:1,pos:{x:604000,y:80000}},{id:2,pos:{x:724000,y:200000}}");
        // The cue ball at (0.424, -0.1), ball 1 at (0.604, 0.08) and ball 2 at (0.724, 0.2) all
        // lie on one 45-degree line. Steps of 0.18 and then 0.12 on both axes carry the cue ball
        // through ball 1 into ball 2.
        TreeSet<String> found = techniques(m, Math.PI / 4, 2.5);
        assertEquals(Byte.valueOf((byte) 2), Contact.findPotPocket(m.table.getHistory(), (byte) 2));
        assertEquals(Collections.singleton("combinationShot"), found);

        // A plain pot is neither.
        m = table("{id:0,pos:{x:424000,y:-100000}},{id:2,pos:{x:724000,y:200000}}");
        // With ball 1 removed, the same line reaches ball 2 directly, and no technique code
        // matches.
        assertEquals(Collections.emptySet(), techniques(m, Math.PI / 4, 2.0));
    }
}
