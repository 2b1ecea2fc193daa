/*
 * Grid table that handles each button it creates in three steps: it takes the actor stored under
 * the same key in the owning AchievementPage's actors, adds that actor to the button, and posts a
 * kind 0 ActorPositioner through AppHelper.postToMain to place it.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.kotcrab.vis.ui.widget.VisButton;

import app.game.AppHelper;
import app.ui.ButtonData;
import app.ui.ButtonGridTable;

public final class ButtonFactory extends ButtonGridTable {

public final AchievementPage owner;

public ButtonFactory(AchievementPage owner) {
  super();
  this.owner = owner;
}

@Override
public final VisButton createButton(
  Object key,
  ButtonData data
){
  VisButton button = super.createButton(key, data);
  Actor actor = (Actor) owner.actors.get(key);
  AppHelper.postToMain(new ActorPositioner(
      actor,
      button,
      0
  ));
  button.addActor(actor);

  return button;
}
}
