/*
 * A ThrowingConsumer whose result is used according to mode. Mode 0 takes a Drawable for a
 * PowerInputWidget's indicator and then reapplies the widget's value with the stored offset. Any
 * other mode takes a Runnable and shows the target as a sliding Toast. The Toast is registered in
 * the shared pendingToasts list, and older toasts are pushed down.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.game.AppHelper;
import app.game.Toast;
import app.progression.ThrowingConsumer;
import com.badlogic.gdx.utils.Align;

public final class ViewUpdater
implements ThrowingConsumer {
    public final int mode;
    public final Group target;
    public final float offset;

    public ViewUpdater(Group target, float value, int mode) {
        this.mode = mode;
        this.target = target;
        this.offset = value;
    }

    @Override
    public final void accept(Object result) {
        switch (this.mode) {
            case 0: {
                Drawable drawable = (Drawable)result;
                PowerInputWidget widget = (PowerInputWidget)this.target;
                // A null drawable keeps the old indicator image, but the value is still reapplied.
                if (drawable != null) {
                    Image indicator = widget.indicator;
                    indicator.setDrawable(drawable);
                    indicator.setSize(drawable.getMinWidth(), drawable.getMinHeight());
                }
                widget.updateValue(widget.value, this.offset);
                return;
            }
        }
        Runnable runnable = (Runnable)result;
        float posX = AppHelper.getCenterX();
        float posY = AppHelper.getWorldHeight();
        Actor actor = (Toast)this.target;
        // The toast's bottom edge starts at the top of the world, centred horizontally, and then
        // slides down by offset.
        actor.setPosition(posX, posY, Align.bottom);
        // Sequence: slide 0.3, wait 0.7, run the callback, wait 2.0, fade out over 0.25, then
        // leave pendingToasts and the stage.
        actor.addAction(Actions.sequence(Actions.moveBy(0.0f, -this.offset, 0.3f), Actions.delay(0.7f), Actions.run(runnable), Actions.delay(2.0f), Actions.alpha(0.0f, 0.25f), Actions.run(() -> Toast.pendingToasts.remove(actor)), Actions.removeActor()));
        // Every toast already pending moves down by the same offset, so stacked toasts don't
        // overlap. The new toast joins the list only afterwards, so it isn't shifted itself.
        for (Toast pt : (Iterable<Toast>) Toast.pendingToasts) {
            pt.addAction(Actions.moveBy(0.0f, -this.offset, 0.15f));
        }
        AppHelper.game.stage.addActor(actor);
        Toast.pendingToasts.add((Toast)actor);
        AppHelper.playSound("toast_message");
    }
}
