/*
 * Shows a row of yellow card images anchored to the left or right edge, and animates its card
 * count toward a target. setCardCount compares the target with the current number of children and
 * either pops new cards in or passes each surplus card to removeFirstCard. removeFirstCard lifts
 * the newest card onto the game stage and shrinks it away. When the stack is off stage, both paths
 * change the children at once and run the callback synchronously. A callback is attached to only
 * one card per call.
 */
package app.replay;

import app.game.AppHelper;
import app.tasks.TaskRunner;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;

public class CardStack extends HorizontalGroup {
    public final Drawable cardDrawable;

    public CardStack(int i) {
        cardDrawable = AppHelper.getDrawable2("icon_yellow_card");
        byte byte0;
        // 0 aligns the row to the left (Align.left = 8); any other value aligns it to the right
        // (Align.right = 16).
        if (i == 0) {
            byte0 = 8;
        } else {
            byte0 = 16;
        }
        align(byte0);
        space(8F);
        setSize(76F, 28F);
    }

    public void removeFirstCard(Runnable runnable) {
        Image image;
        // Picks the card at the open end: left-aligned stacks grow by appending and right-aligned
        // ones by inserting at index 0, so this is the card setCardCount added last. The stack
        // must hold at least one card.
        if (getAlign() == 8) {
            image = (Image)getChildren().peek();
        } else {
            image = (Image)getChildren().first();
        }
        if (getStage() == null) {
            image.remove();
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // The position is converted to stage coordinates first, because once the image is moved to
        // the stage below, its group-local offset would be read as a stage position.
        Vector2 vector2 = image.localToStageCoordinates(new Vector2());
        image.setPosition(vector2.x, vector2.y);
        ParallelAction sequenceaction = Actions.sequence(
            Actions.scaleTo(1.5F, 1.5F, 0.4F, Interpolation.fastSlow), Actions.scaleTo(0.0F, 0.0F, 0.4F, Interpolation.slowFast)
        );
        // The callback runs after the 0.8 s pop-and-shrink and before the image is removed from
        // the stage.
        if (runnable != null) {
            sequenceaction.addAction(Actions.run(runnable));
        }
        sequenceaction.addAction(Actions.removeActor());
        image.clearActions();
        image.addAction(sequenceaction);
        // The card is moved onto the game's stage so it can animate outside the stack's
        // bounds.
        AppHelper.game.stage.addActor(image);
    }

    public final void setCardCount(int i, TaskRunner taskrunner) {
        int j = i - getChildren().size;
        if (j == 0) {
            if (taskrunner != null) {
                taskrunner.run();
            }
            return;
        }
        if (j > 0) {
            int k = 0;
            // only the first added card carries the callback
            for (TaskRunner taskrunner1 = taskrunner; k < j; taskrunner1 = taskrunner) {
                Image image = new VisImage(cardDrawable);
                // Origin 1 is Align.center, so the pop scales around the middle of the card.
                image.setOrigin(1);
                if (getStage() == null) {
                    if (taskrunner1 != null) {
                        taskrunner1.run();
                    }
                } else {
                    image.setScale(0.0F);
                    ParallelAction sequenceaction = Actions.sequence(
                        Actions.scaleTo(1.5F, 1.5F, 0.4F, Interpolation.fastSlow), Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.slowFast)
                    );
                    if (taskrunner1 != null) {
                        sequenceaction.addAction(Actions.run(taskrunner1));
                    }
                    image.addAction(sequenceaction);
                }
                // New cards go on the side away from the aligned edge, the same end
                // removeFirstCard takes from.
                if (getAlign() == 8) {
                    addActor(image);
                } else {
                    addActorAt(0, image);
                }
                k++;
                taskrunner = null;
            }

            return;
        }
        int l = 0;
        TaskRunner taskrunner2 = taskrunner;
        // Example: with 3 cards and a target of 1, j = -2, so two cards are removed and only the
        // first removal carries the callback.
        while (l < (-j)) {
            removeFirstCard(taskrunner2);
            l++;
            taskrunner2 = null;
        }
    }
}
