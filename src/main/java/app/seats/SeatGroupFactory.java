package app.seats;

import app.replay.BattleScreen;
import app.replay.ChallengeGuideActor;
import app.replay.FoulOverlay;
import app.replay.FoulPanel;
import app.replay.PlayerSeatGroup;
import app.replay.PracticeHud;

/**
 * The seat layer of a match screen, picked by the screen's rule: 8-ball shows each seat's group of
 * seven balls, 9-ball the foul cards and the ball meter, practice its own HUD, the daily challenge
 * its guide, and the tutorial the guide layer without pile label or cached render.
 */
public final class SeatGroupFactory {
    private SeatGroupFactory() {
    }

    public static PlayerSeatGroup create(BattleScreen screen) {
        PlayerSeatGroup layer = switch (screen.rules.getName()) {
            case "eightBall" -> new FoulPanel(screen);
            case "nineBall" -> new FoulOverlay(screen);
            case "practice" -> new PracticeHud(screen);
            case "challenge" -> new ChallengeGuideActor(screen, 0);
            default -> new ChallengeGuideActor(screen, 1);
        };
        // The layer is named by its rule, which picks its icons (ic_elo_<rule>, icon_rule_<rule>).
        layer.setName(screen.rules.getName());
        return layer;
    }
}
