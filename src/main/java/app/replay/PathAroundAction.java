/*
 * Builds a Bezier move that steers an actor toward the ray from center through target while
 * keeping it at least 128 px from center. The actor's anchor, chosen by align, is projected onto
 * that line; a projection on the target side gives a straight two-point path, one behind the
 * center gives a three-point path round a 128 px circle to the target direction.
 */
package app.replay;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;

import app.ui.ActionEffect;
import app.ui.AnimatedWidget;
import app.ui.BezierMoveAction;

public final class PathAroundAction extends ActionEffect {
      public final float speed;
      public final Vector2 target;
      public final Vector2 center;
      public final int align;
      public PathAroundAction(Vector2 center, Vector2 target, int align, float speed, Interpolation interpolation, boolean removeOnFinish) {
            super(interpolation, removeOnFinish);
            this.center = center;
            this.target = target;
            this.align = align;
            this.speed = speed;
      }

      @Override
      public Action createAction(AnimatedWidget pCard) {
            float xPos = pCard.getX();
            float yPos = pCard.getY();
            var actorPos = new Vector2(xPos, yPos);
            // The anchor starts at the bottom-left corner and moves right or up by the full or
            // half size as the align flags say.
            if (Align.isRight(this.align)) {
                  actorPos.x = xPos + pCard.getWidth();
            } else if (Align.isCenterHorizontal(this.align)) {
                  actorPos.x = xPos + pCard.getWidth() / 2.0f;
            }
            if (Align.isTop(this.align)) {
                  actorPos.y = yPos + pCard.getHeight();
            } else if (Align.isCenterVertical(this.align)) {
                  actorPos.y = yPos + pCard.getHeight() / 2.0f;
            }
            var dirX = this.target.x - this.center.x;
            var dirY = this.target.y - this.center.y;
            // With center (0,0), target (100,0) and anchor (50,40), t is 5000 / 10000 = 0.5 and
            // the foot is (50,0).
            var t = ((actorPos.x - this.center.x) * dirX + (actorPos.y - this.center.y) * dirY) / (dirX * dirX + dirY * dirY);
            var footX = this.center.x + t * dirX;
            var footY = this.center.y + t * dirY;
            var footOfPerpendicular = new Vector2(footX, footY);
            var fromAngle = new Vector2(footOfPerpendicular).sub(this.center).angleRad();
            var toAngle = new Vector2(this.target).sub(this.center).angleRad();
            // A foot nearer than 128 px is pushed out along its own direction, so (50,0) becomes
            // (128,0).
            if (this.center.dst(footOfPerpendicular) < 128.0f) {
                  footOfPerpendicular = new Vector2(this.center.x + 128.0f * MathUtils.cos(fromAngle), this.center.y + 128.0f * MathUtils.sin(fromAngle));
            }
            BezierMoveAction moveAction;
            // The foot lies on the center-target line, so its angle equals the target angle on the
            // target side and differs by a half turn behind the center; only the first takes the
            // straight branch.
            if (Math.abs(toAngle - fromAngle) < 1.5707964f) {
                  pCard.alignPosition(this.align, actorPos);
                  Vector2 targetPos = new Vector2(footOfPerpendicular);
                  pCard.alignPosition(this.align, targetPos);
                  moveAction = new BezierMoveAction(new Vector2[]{actorPos, targetPos});
            } else {
                  // The sign picks the perpendicular side the actor is on: an anchor at (-50,40)
                  // has angle about 2.47 against a foot angle of pi, the sine is positive, and the
                  // midpoint lands at (0,128).
                  var dir = (Math.sin(fromAngle - new Vector2(actorPos).sub(this.center).angleRad()) > 0.0 ? 1 : -1) * 1.5707964f;
                  var midAngle = toAngle + dir;
                  var middlePoint = new Vector2(this.center.x + 128.0f * MathUtils.cos(midAngle), this.center.y + 128.0f * MathUtils.sin(midAngle));
                  Vector2 targetFinal = new Vector2(this.center.x + 128.0f * MathUtils.cos(toAngle), this.center.y + 128.0f * MathUtils.sin(toAngle));
                  pCard.alignPosition(this.align, actorPos);
                  pCard.alignPosition(this.align, middlePoint);
                  var finalPos = new Vector2(targetFinal);
                  pCard.alignPosition(this.align, finalPos);
                  moveAction = new BezierMoveAction(new Vector2[]{actorPos, middlePoint, finalPos});
            }
            var curve = moveAction.curve;
            // The curve length, sampled at 32 points, over speed plus 0.25 s, so 300 px at 600
            // px/s takes 0.75 s.
            moveAction.setDuration(curve.approxLength(32) / this.speed + 0.25f);
            moveAction.setInterpolation(this.interpolation);
            return moveAction;
      } 
}
