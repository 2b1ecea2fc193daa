/*
 * Vertical message stack that holds at most three entries. Each added actor fades in over 0.3 s,
 * stays 3.5 s, runs TaskRunner task 14, fades out over 0.3 s and removes itself, 4.1 s in all.
 * Every change to the children makes the owning banner refresh.
 */
package app.ui;

import app.tasks.TaskRunner;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

public final class NotificationStack extends VerticalGroup {
    public final NotificationBanner owner;

    public NotificationStack(NotificationBanner owner) {
        this.owner = owner;
    }

    @Override
    public final void addActor(Actor actor) {
        // With three entries present, the oldest one at index 0 is dropped before the new one is
        // added.
        if (this.getChildren().size >= 3) {
            this.getChild(0).remove();
        }

        super.addActor(actor);
        actor.addAction(Actions.sequence(Actions.alpha(0F, 0F), Actions.alpha(1F, 0.3F, Interpolation.fastSlow), Actions.delay(3.5F), Actions.run(new TaskRunner(this, 14)), Actions.alpha(0F, 0.3F), Actions.removeActor()));
    }

    @Override
    public final void childrenChanged() {
        super.childrenChanged();
        this.owner.refresh();
    }

}
