/*
 * StateHandler that makes the owning AchievementPage call updateStates() each time it is invoked.
 * Kind 0 first casts arg1 to TimedEventScheduler and arg2 to String; any other kind casts them to
 * QuestData and String. A non-null argument of another type throws ClassCastException before the
 * update runs.
 */
package app.ui4;

import app.game2.GameSession;
import app.game2.StateHandler;
import app.game3.QuestData;
import app.game3.TimedEventScheduler;

public final class MatchCallback implements StateHandler {

public final int kind;
public final AchievementPage owner;

public MatchCallback(
    AchievementPage owner,
    int kind
) {
    this.kind = kind;
    this.owner = owner;
}

  @Override
public final void invoke(
  GameSession session,
  Object arg1,
  Object arg2,
  Object arg3,
  Object arg4
) {

    switch (kind) {
      case 0 -> {
  TimedEventScheduler scheduler =
            (TimedEventScheduler) arg1;
       String label =
  (String) arg2;

 owner.updateStates();
}
  default -> {
 QuestData quest =
    (QuestData) arg1;
      String questId =
        (String) arg2;

              AchievementPage page =
    owner;
      page.updateStates();
   }
}
  }

}
