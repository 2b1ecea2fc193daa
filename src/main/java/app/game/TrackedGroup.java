/*
 * Group that keeps an insertion-ordered set of its ScreenLayer children. The set is updated by all
 * four add overrides and by removeActorAt, and each access locks the set. Every add, whatever the
 * actor type, also posts a follow-up task to the main thread. Removal posts nothing.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.LinkedHashSet;

public final class TrackedGroup extends Group {

    /**
     * A hash set, so adding the same layer twice keeps one entry.
     */
    public final LinkedHashSet trackedActors = new LinkedHashSet();

    public TrackedGroup() {
        super();
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // Only ScreenLayer actors are tracked; other children are added to the group but not to
        // the set.
        if (actor instanceof ScreenLayer) {
            synchronized (trackedActors) {
                this.trackedActors.add(actor);
            }
        }
        // Posted after every add, including actors that are not ScreenLayer.
        AppHelper.postToMain(new androidx.activity.FollowUpTask(this, 28));
    }

    @Override
    public void addActorAfter(Actor after, Actor actor) {
        super.addActorAfter(after, actor);
        if (actor instanceof ScreenLayer) {
            synchronized (trackedActors) {
                this.trackedActors.add(actor);
            }
        }
        AppHelper.postToMain(new androidx.activity.FollowUpTask(this, 28));
    }

    @Override
    public void addActorAt(int index, Actor actor) {
        super.addActorAt(index, actor);
        if (actor instanceof ScreenLayer) {
            synchronized (trackedActors) {
                this.trackedActors.add(actor);
            }
        }
        AppHelper.postToMain(new androidx.activity.FollowUpTask(this, 28));
    }

    @Override
    public void addActorBefore(Actor before, Actor actor) {
        super.addActorBefore(before, actor);
        if (actor instanceof ScreenLayer) {
            synchronized (trackedActors) {
                this.trackedActors.add(actor);
            }
        }
        AppHelper.postToMain(new androidx.activity.FollowUpTask(this, 28));
    }

    @Override
    public Actor removeActorAt(int index, boolean unfocus) {
        Actor removed = super.removeActorAt(index, unfocus);
        // Group.removeActor delegates to removeActorAt, so removal by reference also updates the
        // set here.
        if (removed instanceof ScreenLayer) {
            synchronized (trackedActors) {
                this.trackedActors.remove(removed);
            }
        }
        return removed;
    }

}
