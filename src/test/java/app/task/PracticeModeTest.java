package app.task;

import static app.task.EightBallRuleTest.assertResult;
import static app.task.MatchFixture.aim;
import static app.task.MatchFixture.ball;
import static app.task.MatchFixture.hit;
import static app.task.MatchFixture.json;
import static app.task.MatchFixture.judge;
import static app.task.MatchFixture.play;
import static app.task.MatchFixture.pot;
import static app.task.MatchFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game2.Campaign;
import app.game2.CampaignStage;
import billiards.game.Contact;
import billiards.game.Physics;
import geom.Vector32;
import java.util.Collections;
import org.junit.Test;

public class PracticeModeTest {

    private static PracticeMode stage(String code) {
        MatchFixture.json("{}"); // Gdx.files for the data loaders
        CampaignStage stage = (CampaignStage) Campaign.getByCode("1").unlockRules.get(code);
        return start(new PracticeMode(null), stage.data);
    }

    /** Ghost-ball aim: the cue ball's centre to the point one diameter behind the ball on its line to the pocket. */
    private static double cutAngle(PracticeMode m, int number, Vector32 pocket) {
        Vector32 b = ball(m, number).position;
        double away = Math.atan2(pocket.y - b.y, pocket.x - b.x);
        return MatchFixture.angleTo(m, b.x - Math.cos(away) * Physics.ballDiameter, b.y - Math.sin(away) * Physics.ballDiameter);
    }

    @Test
    public void firstCampaignStageIsClearedByPottingItsBallWithinTheBudget() {
        PracticeMode m = stage("1-1");
        assertEquals(3, m.remainingShots);
        assertEquals(Collections.singleton(ball(m, 1)), m.table.selectedBodies);

        play(m, aim(m, cutAngle(m, 1, m.table.bounds.topRightSegment.cushion.position), 3.0));

        assertResult(m, 0, -1, "Cleared");
        assertEquals(2, m.remainingShots);
        assertEquals(3, m.getShotIndex()); // one shot taken: the best of the three marks [3, 2, 1]
    }

    @Test
    public void missesSpendTheShotBudgetUntilTheStageIsLost() {
        PracticeMode m = stage("1-1");
        for (int i = 0; i < 3; i++) {
            assertFalse(m.finished);
            play(m, aim(m, Math.PI, 0.3)); // a soft shot away from the ball
        }
        assertResult(m, -1, 0, "OutOfShot");
        assertEquals(0, m.getShotIndex());

        // Potting the cue ball costs a shot more and puts it back where the stage placed it.
        m = stage("1-1");
        judge(m, hit(0, 1), pot(0, 3));
        assertEquals(1, m.remainingShots);
        assertTrue(m.table.anchor.isOnTable());
        assertEquals(-0.55, m.table.anchor.position.x, Physics.RADIUS);
    }

    @Test
    public void aDisabledPocketThrowsTheBallBack() {
        String layout = "number-of-shots:[3],balls:[{id:0,pos:{x:0,y:-300000}},{id:1,pos:{x:0,y:100000}},{id:2,pos:{x:-800000,y:-300000}}]";
        PracticeMode open = start(new PracticeMode(null), json("{name:practice," + layout + "}"));
        play(open, aim(open, Math.PI / 2, 2.0));
        assertEquals(Byte.valueOf((byte) 1), Contact.findPotPocket(open.table.getHistory(), (byte) 1));

        PracticeMode closed = start(new PracticeMode(null), json("{name:practice,disabled-pockets:[n,s]," + layout + "}"));
        play(closed, aim(closed, Math.PI / 2, 2.0));
        assertTrue(Contact.potBallIds(closed.table.getHistory()).isEmpty());
        assertTrue(ball(closed, 1).isOnTable());
        assertFalse(closed.finished);
    }

    @Test
    public void ballsMustDropInTheirTargetPocketsAndTheFinalBallLast() {
        // Ball 1 may only go in the top-left pocket: potted top-right it comes back and scores nothing.
        PracticeMode m = start(new PracticeMode(null), json("{name:practice,number-of-shots:[3],ball-target-pockets:{1:[nw]},"
                + "balls:[{id:0,pos:{x:424000,y:-100000}},{id:1,pos:{x:724000,y:200000}}]}"));
        play(m, aim(m, Math.PI / 4, 2.0));
        assertFalse(m.finished);
        assertTrue(ball(m, 1).isOnTable());
        assertTrue(m.ballOwners.isEmpty());
        assertEquals(2, m.remainingShots);

        // Stage 1-4 keeps the 9 for last: it is no target while others remain, and potting it early loses.
        m = stage("1-4");
        assertFalse(m.table.selectedBodies.contains(ball(m, 9)));
        judge(m, hit(0, 9), pot(9, 2));
        assertResult(m, -1, 0, "FinalBallAccidentallyPotted");
    }
}
