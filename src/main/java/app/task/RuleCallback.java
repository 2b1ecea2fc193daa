package app.task;

import app.game3.GameController;
import app.math.Angles;
import app.ui.CueListPanel;
import app.ui.Popup;
import app.ui.PopupButton;
import app.ui.PopupFactory;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Kind 1: reads one entry of "initialBallPositions" (ball number → {x, y}) into the match.
 * Kind 2: opens the cue list of the local player from a match screen's cue button.
 */
public final class RuleCallback implements JsonValue.IterateHandler, PopupFactory {

    public final Object target;
    public final int kind;

    public RuleCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handle(JsonValue value) {
        ((AbstractPoolMatch) target).initialBallPositions.put(Byte.valueOf(value.name()), Angles.parse(value));
    }

    @Override
    public Popup createPopup(PopupButton button) {
        return new CueListPanel(GameController.currentInstance().cueStates, button, true);
    }
}
