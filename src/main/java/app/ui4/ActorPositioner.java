/*
 * Runnable that moves an actor to a point inside a button, computed from the button's size at the
 * moment it runs. The kind 0 branch, the kind 1 branch and the default branch all do the same
 * thing. While AppHelper.isInactive() holds, the actor's centre sits 12 units in from the right
 * edge at half height. Otherwise it sits 32 units right of the horizontal centre and 6 units below
 * the top.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.kotcrab.vis.ui.widget.VisButton;

import app.game.AppHelper;
import com.badlogic.gdx.utils.Align;

public final class ActorPositioner implements Runnable {
  
public final int kind;
public final Actor actor;
public final VisButton button;
  
public ActorPositioner(Actor actor, VisButton button, int kind) {
  this.kind = kind;
  this.actor = actor;
  this.button = button;
  }
  
    @Override
    public final void run() {
      switch (kind) {
        case 0 -> {
      if (AppHelper.isInactive()) {
          // For a 200 by 80 button this puts the actor's centre at (188, 40); the other branch
          // gives (132, 74).
          this.actor.setPosition(
              this.button.getWidth() - 12.0F,
          this.button.getHeight() / 2.0F,
          Align.center
      );
    } else {
          this.actor.setPosition(
            this.button.getWidth() / 2.0F + 32.0F,
            this.button.getHeight() - 6.0F,
            Align.center
            );
         }
      }
 case 1 -> {
       if (AppHelper.isInactive()) {
        this.actor.setPosition(
               button.getWidth() - 12.0F,
               button.getHeight() / 2.0F,
               Align.center
              );
 } else {
this.actor.setPosition(
   button.getWidth() / 2.0F + 32.0F,
   button.getHeight() - 6.0F,
   Align.center
    );
    }
 }
 default -> {
          if (AppHelper.isInactive()) {
        this.actor.setPosition(
              button.getWidth() - 12.0F,
            button.getHeight() / 2.0F,
              Align.center
          );
         } else {
          this.actor.setPosition(
          button.getWidth() / 2.0F + 32.0F,
          button.getHeight() - 6.0F,
          Align.center
         );
       }
    }
  }
}
}
