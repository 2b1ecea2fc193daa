package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.game.ResultHandler;
import app.game3.CampaignSave;
import billiards.game.Aim;
import org.junit.Test;

/**
 * The daily challenge judged offline as the game's own judge does it (app.game.ResultHandler kind 5):
 * the shot is played on a ChallengeRules table and the object ball's rest point picks the smallest
 * ring that holds it; CampaignSave.finishChallenge keeps the best ring.
 */
public class ChallengeRulesTest {

    /** Cue ball at -0.5, ball 1 at 0; rings of 0.05, 0.15 and 0.3 around (0.55, 0). */
    private static final ActionScript SCRIPT = new ActionScript(MatchFixture.json(
            "{cueBall:{x:-500000,y:0},ball:{id:1,pos:{x:0,y:0}},target:{x:550000,y:0},radii:[50000,150000,300000]}"));

    /** No game session here: the module is kept in memory only. */
    private static CampaignSave module() {
        return new CampaignSave(null) {
            @Override
            public void save() {
            }
        };
    }

    /** A straight shot along the x axis at the given power, judged with the module's stored best ring. */
    private static void shoot(CampaignSave module, double power) {
        Aim aim = new Aim();
        aim.setPosition(-0.5, 0);
        aim.setAngle(0);
        aim.setPower(power, 3.4);
        new ResultHandler(module, aim, module.progress.challengeResult, null, 5).accept(SCRIPT);
    }

    @Test
    public void aShotThatStopsTheBallInTheInnerRingConquersIt() {
        CampaignSave module = module();
        shoot(module, 0.6);
        assertEquals(Integer.valueOf(0), module.progress.challengeResult);
    }

    @Test
    public void aMissConquersNothingAndAWorseShotKeepsTheBestRing() {
        CampaignSave module = module();
        shoot(module, 0.3); // the ball stops well short of the rings
        assertNull(module.progress.challengeResult);

        shoot(module, 0.5); // stops at ~0.32: the outer ring
        assertEquals(Integer.valueOf(2), module.progress.challengeResult);
        shoot(module, 0.6); // the inner ring
        assertEquals(Integer.valueOf(0), module.progress.challengeResult);
        shoot(module, 0.5); // outer ring again: the best ring stays
        assertEquals(Integer.valueOf(0), module.progress.challengeResult);
        shoot(module, 0.3);
        assertEquals(Integer.valueOf(0), module.progress.challengeResult);
    }
}
