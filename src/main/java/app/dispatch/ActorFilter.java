package app.dispatch;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Filter function based on an actor. */
public interface ActorFilter {

    /**
     * This is the only abstract method, so a lambda can implement the filter.
     */
    boolean matches(Actor actor);
}
