/*
 * Removes an end card from a card stack with a grow-then-shrink animation, or right away when the
 * stack is not on a stage.
 */
package app.ui4;

import app.replay.CardStack;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ShrinkRemoveEffect extends CardStack {
    public ShrinkRemoveEffect(int direction) {
        super(direction);
    }

    // grows the end card to 1.5x, shrinks it to zero, runs the callback and removes it from the stage
    @Override
    public void removeFirstCard(Runnable callback) {
        // Align value 8 is left alignment in the library, which takes the last child; any other
        // alignment takes the first.
        Image card = (Image) (getAlign() == 8
                ? getChildren().peek() : getChildren().first());
        // Without a stage no actions would run, so the card is removed and the callback invoked at
        // once.
        if (getStage() == null) {
            card.remove();
            if (callback != null) {
                callback.run();
            }
        } else {
            Vector2 pos = card.localToParentCoordinates(new Vector2());
            // The card's position in the stack is written back explicitly before animating.
            card.setPosition(pos.x, pos.y);
            ParallelAction action = Actions.sequence(
                Actions.scaleTo(1.5f, 1.5f, 0.4f, Interpolation.fastSlow),
                Actions.scaleTo(0, 0, 0.4f, Interpolation.slowFast)
            );
            if (callback != null) {
                action.addAction(Actions.run(callback));
            }
            // The callback runs after both scale steps and before the card leaves, because
            // sequence actions run in order.
            action.addAction(Actions.removeActor());
            card.clearActions();
            card.addAction(action);
            // Re-adding the card moves it to the end of the children so it draws above the other
            // cards while animating.
            addActor(card);
        }
    }
}
