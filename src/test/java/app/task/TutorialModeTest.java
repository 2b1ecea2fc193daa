package app.task;

import static app.task.EightBallRuleTest.assertResult;
import static app.task.MatchFixture.aim;
import static app.task.MatchFixture.ball;
import static app.task.MatchFixture.hit;
import static app.task.MatchFixture.judge;
import static app.task.MatchFixture.play;
import static app.task.MatchFixture.pot;
import static app.task.MatchFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game2.StageDefinition;
import app.game2.TutorialStage;
import billiards.game.Physics;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

/**
 * The tutorial stage "shoot" from Tutorial.dat, played on TutorialMode as BattleScreen.loadRule builds it.
 * The steps themselves are walked by TutorialPlayScreen, which needs the running game.
 */
public class TutorialModeTest {

    private static TutorialStage stage() {
        MatchFixture.json("{}"); // Gdx.files for the data loaders
        return TutorialStage.getByCode("shoot");
    }

    @Test
    public void theShootStageLeadsThroughItsStepsToTheShot() {
        TutorialStage stage = stage();
        assertEquals("tutorial", stage.data.getString("name"));
        assertEquals(Arrays.asList("intro", "aim", "shoot_mouse", "shoot_ruler"), Arrays.asList(stage.steps.keySet().toArray()));
        StageDefinition intro = (StageDefinition) stage.steps.get("intro");
        StageDefinition aim = (StageDefinition) stage.steps.get(intro.next);
        assertEquals("aim", aim.focus);
        for (String device : new String[] {"mouse", "ruler"}) {
            StageDefinition shot = (StageDefinition) stage.steps.get(aim.next.replace("$device$", device));
            assertEquals("shot", shot.focus);
            assertNull(shot.next); // the last step: the shot ends the tutorial
            assertEquals("mouse".equals(device) ? "mouseShoot" : "rulerShoot", shot.controller.getString("type"));
        }
        assertEquals("rulerAim", aim.controller.getString("type"));
        // Each call-out takes a side that UiFactory.createCallOut draws.
        for (Object step : stage.steps.values())
            for (Object callOut : ((StageDefinition) step).callOut)
                assertTrue(Arrays.asList("top", "bottom", "left", "right").contains(((com.badlogic.gdx.utils.JsonValue) callOut).getString("type")));
    }

    @Test
    public void theShotGoesOnUntilTheBallIsPottedThenTheStageIsCleared() {
        TutorialMode m = start(new TutorialMode(null), stage().data);
        assertEquals(Collections.singleton(ball(m, 1)), m.table.selectedBodies);

        // The intro's demonstration shot (angle 0, power 0.6) hits the ball but pots nothing: shoot again.
        play(m, aim(m, 0, 0.6));
        assertFalse(m.finished);
        assertEquals(1, m.turnAction);

        // Potting the cue ball costs nothing: it goes back to its start.
        judge(m, hit(0, 1), pot(0, 3));
        assertFalse(m.finished);
        assertTrue(m.table.anchor.isOnTable());
        assertEquals(-0.55, m.table.anchor.position.x, Physics.RADIUS);

        // The aim step's ruler target cuts ball 1 into the top-right pocket: the table is cleared.
        play(m, aim(m, ((StageDefinition) stage().steps.get("aim")).controller.getDouble("target"), 3.0));
        assertResult(m, 0, -1, "Cleared");
    }
}
