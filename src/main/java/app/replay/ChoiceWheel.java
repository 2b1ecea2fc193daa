/*
 * Builds a modal picker for where the cue strikes the ball: a large white ball with a red dot,
 * ringed by four preset buttons whose dots sit at offsets limited by the current player's shot
 * power. The whole picker lives in ballGroup, which rebuild recentres on the screen and hide
 * shrinks back onto the owning BallButton before the wheel is removed. The texture loaded for the
 * big ball is registered in disposables and released by dispose. A click action on the wheel
 * itself runs DispatchTask kind 6, which calls hide.
 */
package app.replay;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;

import app.ui.ModalBackdrop;
import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.BaseApp2;
import app.task.AbstractPoolMatch;
import enums.ArrayFactory;
import app.text.StringFormat;
import app.math.Angles;
import geom.Vector32;
import com.badlogic.gdx.utils.Align;

public final class ChoiceWheel extends ModalBackdrop implements Disposable {
   public final Image redDot;
   public final CircleHitImage whiteBall;
   public final Group ballGroup;
   /**
    * Registry handed to loadRegion for whiteBall's texture; emptied only by dispose.
    */
   public final DisposableRegistry disposables;
   public final BallButton owner;

   public ChoiceWheel(BallButton owner) {
      super();
      this.disposables = new DisposableRegistry();
      this.owner = owner;
      this.whiteBall = new CircleHitImage(AppHelper.loadRegion("white_ball.png", this.disposables));
      this.redDot = new Image(AppHelper.getDrawable2("red_circle"));
      this.redDot.setTouchable(Touchable.disabled);
      this.ballGroup = new Group();
      this.ballGroup.addActor(this.whiteBall);
      this.ballGroup.addActor(this.redDot);
      // Both actors are centred on the group origin, so the group's position is the ball centre
      // and the buttons below are placed around it.
      this.whiteBall.setPosition(0.0F, 0.0F, Align.center);
      this.redDot.setPosition(0.0F, 0.0F, Align.center);

      // One button per direction, each showing the hit point clamped to the reach allowed by the cue power.
      for (int direction : ArrayFactory.range(4)) {
         VisImage ball = new VisImage("white_ball");
         ball.setPosition(0.0F, 0.0F, Align.center);
         VisImage dot = new VisImage("red_circle_sm");
         float dx = StringFormat.angleX(direction);
         // Power is read from the player at currentPlayerIndex while the wheel is built, so the
         // limits reflect that player's shot at construction time.
         AbstractPoolMatch match = this.owner.owner.rules;
         int power = match.getPlayer(match.currentPlayerIndex).shot.power;
         Vector32 origin = Angles.origin;
         // Reach grows with power: power 10 gives 0.02 * 10 + 0.2 = 0.4, so an offset of length
         // 0.5 is shortened to 0.4 along the same direction, and power 0 still allows 0.2.
         double maxOffset = power * 0.02F + 0.2F;
         float dy;
         Vector2 offset = new Vector2(dx, dy = StringFormat.angleY(direction));
         if (offset.len() > maxOffset) {
            offset.nor().scl((float)maxOffset);
         }

         // Offsets are fractions of the ball image size, so an offset x of 0.4 puts the dot 0.4 of
         // the image width right of the ball centre.
         dot.setPosition(ball.getWidth() * offset.x, ball.getHeight() * offset.y, Align.center);
         Group group = new Group();
         group.addActor(ball);
         group.addActor(dot);
         VisButton button = new VisButton();
         button.add(group).pad(54.0F);
         // Each button's click runs GroupTask kind 2 with its own direction index.
         AppHelper.addClickAction(button, new GroupTask(this, direction, 2), false);
         button.pack();
         // Buttons sit 660 units from the centre along the unclamped direction; only the dot
         // inside them uses the clamped offset.
         button.setPosition(StringFormat.angleX(direction) * 660.0F, dy * 660.0F, Align.center);
         this.ballGroup.addActor(button);
      }

      this.addActor(this.ballGroup);
      // Touches on the big ball go to ModeTouchListener mode 1; the red dot is untouchable, so it
      // never intercepts them.
      this.whiteBall.addListener(new ModeTouchListener(this, 1));
      AppHelper.addClickAction(this, new DispatchTask(this, 6), false);
   }

   @Override
   public final void dispose() {
      this.disposables.dispose();
   }

   @Override
   public final void rebuild(boolean animate) {
      super.rebuild(animate);
      // ballGroup can only be null if rebuild is called before the constructor has assigned it.
      if (this.ballGroup != null) {
         Vector2 center = new Vector2(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
         BaseApp2 game = AppHelper.game;
         // Centre of the wheel plus the game's offsets, or zero offsets when no game is set.
         float x = (game == null ? 0.0F : game.offsetX) + center.x;
         this.ballGroup.setPosition(x, (game != null ? game.offsetY : 0.0F) + center.y);
      }

   }

   /**
    * Reverses the opening animation of DispatchTask kind 5: touch is switched off at once, then
    * over 0.3 s the group moves to the button's centre in stage coordinates and shrinks to scale
    * 0.1372, after which VisibilityRunnable 1 removes the wheel.
    */
   public final void hide() {
      BallButton button = this.owner;
      float halfWidth = button.getWidth() / 2.0F;
      float halfHeight = button.getHeight() / 2.0F;
      Vector2 target = button.localToStageCoordinates(new Vector2(halfWidth, halfHeight));
      this.ballGroup.setTouchable(Touchable.disabled);
      // Cancels an opening animation still running, so its final step cannot turn touch back on
      // while the wheel hides.
      this.ballGroup.clearActions();
      this.ballGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(target.x, target.y, 0.3F), Actions.scaleTo(0.1372F, 0.1372F, 0.3F)), Actions.run(new VisibilityRunnable(this, 1))));
   }
}
