/*
 * Final step of the choice wheel animations: action 0 makes the ball group touchable after
 * opening, and any other value removes the wheel after hiding.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class VisibilityRunnable implements Runnable {
   public final int action;
   public final ChoiceWheel owner;

   public VisibilityRunnable(ChoiceWheel owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0:
         this.owner.ballGroup.setTouchable(Touchable.enabled);
         break;
      default:
         this.owner.remove();
      }

   }
}
