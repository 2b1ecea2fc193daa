/*
 * Bundle of one-line callbacks behind several interfaces. The actor filter passes any actor that
 * is not a LifecycleListener, and the text filter lets only the characters 0 to 9 through. The
 * collection appender adds each JSON element's matchId long to the target JsonValue, and apply
 * returns its argument unchanged. The reward filter depends on kind: kind 3 keeps UnlockReward
 * instances, and any other kind keeps ArenaUnlockReward instances.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisTextField;

import app.dispatch.ActorFilter;
import app.game2.ArenaUnlockReward;
import app.game2.Reward;
import app.game2.RewardFilter;
import app.game2.UnlockReward;
import app.ui.LifecycleListener;
import handlers.ValueHandler;
import tasks.TaskHandler;

public final class MatchInputHelper implements
    JsonValue.CollectionAppender,
VisTextField.TextFieldFilter,
ActorFilter,
RewardFilter,
TaskHandler,
ValueHandler {
  
public final int kind;

public MatchInputHelper(int kind) {
    this.kind = kind;
}

  @Override
public boolean matches(Actor actor) {
   return !(actor instanceof LifecycleListener);
}

@Override
public boolean acceptChar(VisTextField field, char c) {
 return c >= '0' && c <= '9';
}

  @Override
public void append(JsonValue var1, Object var2) {
    var1.add(((JsonValue)var2).getLong("matchId"));
}

  @Override
public Object apply(Object arg) {
    return arg;
}

@Override
public boolean accepts(Reward reward) {
 switch (kind) {
   case 3:
     return reward instanceof UnlockReward;
     default:
       return reward instanceof ArenaUnlockReward;
}
}

// accepts the ids C,O,M,M and M,L,L,T; with epoch 2 the last id is not checked
@Override
public boolean evaluate(
  int epoch,
  int version,
  int phase,
  int stage,
  int code
){
  // Because && binds tighter than ||, each side is a full group of three exact values plus its own
  // code-or-epoch test.
  return version == 67 && phase == 79 && stage == 77 && (code == 77 || epoch == 2)
      || version == 77 && phase == 76 && stage == 76 && (code == 84 || epoch == 2);
 }
}
