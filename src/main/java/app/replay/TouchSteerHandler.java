/*
 * Turns angle-ruler, power and table touch events into cue changes on a battle screen, mostly only
 * while the rules' turnAction is 1. onTableTouch runs a small state machine over pointerId: 1
 * starts a gesture and records dragOffset, baseAngle, lastTurnTime and lockedPointId, 3 updates
 * it, 2 finishes it and 4 aims directly. The model is read once in the constructor, so it keeps
 * referring to the rules object present then.
 */
package app.replay;

import app.game.AppHelper;
import app.task.AbstractPoolMatch;
import app.math.Angles;
import billiards.game.BallState;
import billiards.game.ChainSimulation;
import billiards.game.Physics;
import com.facebook.appevents.ShotInputTracker;
import geom.Position;
import geom.Rectangle2;
import geom.Vector32;

/**
 * Touch cue controls with multi-pointer support.
 */
public final class TouchSteerHandler extends ShotInputTracker
{
   public final BattleScreen game;
   public final AbstractPoolMatch model;

   public TouchSteerHandler(BattleScreen game)
   {
      this.game = game;
      model = game.rules;
   }

   @Override
   public final void onAngleDragged(double angle)
   {
      if (model.turnAction == 1)
      {
         if (game.currentShot.mode != 2) game.applyStateMode(2);
         if (game.rotateCue(angle))
         {
            game.setPhase(4);
         }
      }
   }

   @Override
   public final void onAngleDragEnded()
   {
      if (model.turnAction == 1)
      {
         if (game.currentShot.mode != 2) game.applyStateMode(2);
         if (game.canAcceptInput())
         {
            game.setPhase(3);
         }
      }
   }

   /**
    * Holds either the touch start point or, while the cue ball is being moved, the vector from the
    * touch to the ball.
    */
   public final Position dragOffset = new Position();
   public double baseAngle;
   /**
    * Server time when turning began; set to 0 once pointer 3 has passed the 500 threshold.
    */
   public long lastTurnTime;
   public Byte lockedPointId;

   @Override
   public final void onTableTouch(float x, float y, int pointerId)
   {
      if (model.turnAction != 1 && model.turnAction != 3) return;

      if (pointerId == 1)
      {
         // either we are going to turn cue or move the cue ball
         ChainSimulation gameWorld = model.table;
         // Cleared on each start so a ball from an earlier gesture cannot be potted.
         lockedPointId = null;
         if (gameWorld.isStarted())
         {
            for (BallState ball : gameWorld.bounds.cushions)
            {
               // A touch counts as on a ball when it lies within 0.6 of Physics.RADIUS beyond that
               // ball's radius; the first match wins.
               if (ball.position.distanceToXY(x, y) <= 0.6f * Physics.RADIUS + ball.radius)
               {
                  lockedPointId = ball.ballId;
                  break;
               }
            }
         }
         Rectangle2 gravityZone = gameWorld.gravity;
         // Moving the cue ball is offered only when the gravity rectangle has positive area and
         // the touch is within two radii of the cue ball.
         if (gravityZone != null && gravityZone.width * gravityZone.height > 0)
         {
            Vector32 cueBall = game.currentShot.position.clone();
            if (cueBall.distanceToXY(x, y) <= 2.0 * Physics.RADIUS)
            {
               // begin moving the cue ball
               dragOffset.x = game.currentShot.position.x - x;
               // Storing ball minus touch keeps the grab point: a ball at (10, 5) touched at (9,
               // 5) gives (1, 0), so a later touch at (12, 7) moves it to (13, 7).
               dragOffset.y = game.currentShot.position.y - y;
               game.applyStateMode(1);
               return;
            }
         }
         // fall back to turning cue
         dragOffset.x = x;
         dragOffset.y = y;
         if (AppHelper.isGameMissing())
         {
            if (game.currentShot.mode == 1)
            {
               game.moveCueTo(x, y);
               return;
            }
            if (model.turnAction == 1)
            {
               game.setPowerValue(0.0, Angles.powerLimit(model.getPlayer(model.currentPlayerIndex).shot.power));
               return;
            }
         }
         else
         {
            // Example: a cue at 0.5 rad with touch direction 0.2 gives baseAngle 0.3; if the
            // finger sweeps round to 0.4, pointers 2 and 3 turn the cue to 0.7, so it follows the
            // finger around the cue ball.
            baseAngle = game.currentShot.angle - Math.atan2(y - game.currentShot.position.y, x - game.currentShot.position.x);
            lastTurnTime = AppHelper.getServerTime();
         }
      }
      else if (pointerId == 2)
      {
         // either we are going to pull the cue or pot the ball
         if (game.canAcceptInput()) game.setPhase(3);
         if (lockedPointId != null)
         {
            boolean ballPotted = false;
            for (BallState ball : model.table.bounds.cushions)
            {
               // A ball already chosen as the pocket is skipped, so releasing on it leaves
               // ballPotted false and falls through to the cue handling.
               if (ball.position.distanceToXY(x, y) <= 0.6f * Physics.RADIUS + ball.radius && lockedPointId != null && lockedPointId == ball.ballId)
               {
                  if (game.currentShot.pocket != null && game.currentShot.pocket == ball.ballId) continue;
                  ballPotted = true;
                  break;
               }
            }
            if (ballPotted)
            {
               Byte potByte = lockedPointId;
               if (game.canAcceptInput())
               {
                  game.currentShot.pocket = potByte;
                  PendingShotState pending = game.pendingInput;
                  synchronized (pending)
                  {
                     pending.pocket = potByte;
                  }
                  game.onStateUpdated();
                  if (game.tableView != null)
                  {
                     game.tableView.updateNotice(game.currentShot);
                     game.tableView.updateMarkers(game.currentShot);
                  }
               }
               Vector32 aimBall = game.currentShot.position;
               // dragOffset still holds the start point here, so when the start touch took the
               // turning path this sum equals the cue angle at that moment and the cue returns
               // there.
               double potAngle = Math.atan2(dragOffset.y - aimBall.y, dragOffset.x - aimBall.x);
               game.rotateCue(baseAngle + potAngle);
               return;
            }
         }

         // fall back to taking back the cue
         if (game.currentShot.mode == 1)
         {
            // Finishes a cue-ball move at the grab-adjusted point and returns to mode 2.
            game.moveCueTo(x + dragOffset.x, y + dragOffset.y);
            game.applyStateMode(2);
            return;
         }

         if (AppHelper.isGameMissing())
         {
            if (model.turnAction == 1)
            {
               // Power of at least two radii is kept via restoreState unless the table has started
               // with no pocket chosen, which resets power and flashes an error; weaker pulls just
               // reset power.
               if (game.currentShot.power >= 2.0 * Physics.RADIUS)
               {
                  if (model.table.isStarted() && game.currentShot.pocket == null)
                  {
                     double shotAngle = Angles.powerLimit(model.getPlayer(model.currentPlayerIndex).shot.power);
                     game.setPowerValue(0.0, shotAngle);
                     game.flashError();
                     return;
                  }
                  game.restoreState(game.currentShot);
               }
               else
               {
                  double shotAngle = Angles.powerLimit(model.getPlayer(model.currentPlayerIndex).shot.power);
                  game.setPowerValue(0.0, shotAngle);
               }
               return;
            }
         }
         else
         {
            Vector32 cueBall = game.currentShot.position;
            double aimAngle = Math.atan2(y - cueBall.y, x - cueBall.x);
            if (AppHelper.getServerTime() - lastTurnTime <= 500)
            {
               // released soon after the touch began: aim at the touch point
               game.rotateCue(aimAngle);
               return;
            }
            // just take the cue
            game.rotateCue(baseAngle + aimAngle);
            return;
         }
      }
      else if (pointerId == 3)
      {
         // the cue is pulled
         if (game.currentShot.mode == 1)
         {
            game.moveCueTo(x + dragOffset.x, y + dragOffset.y);
            return;
         }

         if (AppHelper.isGameMissing())
         {
            if (model.turnAction == 1)
            {
               double dist = 0;
               // Power comes from drag distance along the cue: cos is used near horizontal and sin
               // near vertical, so the divisor stays at least about 0.71. Example: angle 0, start
               // x 10, current x 9.2 gives dist 0.8 and asks setPowerValue for about 10.
               if (Math.abs(game.currentShot.angle) < Math.PI / 4 || Math.abs(game.currentShot.angle) > Math.PI * 3 / 4)
               {
                  dist = (dragOffset.x - x) / Math.cos(game.currentShot.angle);
               }
               else
               {
                  dist = (dragOffset.y - y) / Math.sin(game.currentShot.angle);
               }
               double shotAngle = Angles.powerLimit(model.getPlayer(model.currentPlayerIndex).shot.power);
               game.setPowerValue(dist / 0.08f, shotAngle);
               return;
            }
         }
         else
         {
            Vector32 cueBall = game.currentShot.position;
            double aimAngle = Math.atan2(y - cueBall.y, x - cueBall.x);
            boolean newlyRotated = game.rotateCue(baseAngle + aimAngle);
            if (lastTurnTime != 0)
            {
               // Only the first update past the threshold can move to phase 4, and only if that
               // update rotated the cue; later updates just rotate.
               if (AppHelper.getServerTime() - lastTurnTime > 500)
               {
                  // enable the phase change once the cue was rotated
                  lastTurnTime = 0;
                  if (newlyRotated)
                  {
                     game.setPhase(4);
                  }
               }
            }
         }
      }
      else if (pointerId == 4)
      {
         // Pointer 4 acts only on the isGameMissing path, moving the cue ball in mode 1 and
         // otherwise aiming the cue straight at the touch.
         if (AppHelper.isGameMissing())
         {
            if (game.currentShot.mode == 1)
            {
               game.moveCueTo(x, y);
            }
            else
            {
               Vector32 cueBall = game.currentShot.position;
               game.rotateCue(Math.atan2(y - cueBall.y, x - cueBall.x));
            }
         }
      }
   }

   @Override
   public final void onPowerChanged(float position)
   {
      if (model.turnAction != 1)
      {
         return;
      }
      if (AppHelper.isGameMissing())
      {
         return;
      }
      if (game.currentShot.mode != 2) game.applyStateMode(2);
      double shotAngle = Angles.powerLimit(model.getPlayer(model.currentPlayerIndex).shot.power);
      // The slider position scales the power limit: a limit of 8 at position 0.25 asks for power
      // 2, and a true result moves to phase 5.
      if (game.setPowerValue(shotAngle * position, shotAngle))
      {
         game.setPhase(5);
      }
   }

   @Override
   public final void onPowerReleased(float position)
   {
      if (model.turnAction != 1) return;
      if (AppHelper.isGameMissing()) return;

      if (game.currentShot.mode != 2) game.applyStateMode(2);
      double shotAngle = Angles.powerLimit(model.getPlayer(model.currentPlayerIndex).shot.power);
      if (game.setPowerValue(shotAngle * position, shotAngle))
      {
         game.setPhase(3);
      }
      if (game.currentShot.power >= 2.0 * Physics.RADIUS)
      {
         if (model.table.isStarted() && game.currentShot.pocket == null)
         {
            game.setPowerValue(0, shotAngle);
            game.flashError();
            return;
         }
         game.restoreState(game.currentShot);
      }
      else
      {
         game.setPowerValue(0, shotAngle);
      }
   }

   @Override
   public final void aimAt(float x, float y, boolean autoShoot)
   {
      if (model.turnAction != 1)
      {
         return;
      }
      Vector32 cueBall = new Vector32(x, y, 0);
      // Touch coordinates become a target with z 0; autoShoot is passed through.
      game.setCueTarget(cueBall, autoShoot);
   }

   @Override
   public final boolean acceptsInput()
   {
      if (model.turnAction != 1)
      {
         return false;
      }
      // Checking for input also switches the shot into mode 2 as a side effect.
      if (game.currentShot.mode != 2) game.applyStateMode(2);
      return game.canAcceptInput();
   }
}
