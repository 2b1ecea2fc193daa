package app.game2;

import java.util.Set;

/** A resolved reward that can be given: apply changes the session and returns the changed modules. */
public interface Grantable extends Reward {
    Set apply(GameSession session);
}
