/*
 * Builds the card animation beside the source screen's power bar: the card fades in at one end of
 * a vertical span, nudges, slides to the other end, nudges back and fades out. The target screen's
 * current shot angle picks the direction: inside the half-turn after startAngle the card starts at
 * the upper end, otherwise at the lower end.
 */
package app.replay;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.ui.ActionEffect;
import app.ui.AnimatedWidget;

public final class CardFlyAction extends ActionEffect {

      public final TutorialPlayScreen target;
      public final float startAngle;
      public final TutorialPlayScreen source;
      public final float duration;

      public CardFlyAction(TutorialPlayScreen source, TutorialPlayScreen target, float startAngle, float speed, Interpolation interpolation, boolean removeOnFinish) {
            super(interpolation, removeOnFinish);
            this.source = source;
            this.target = target;
            this.startAngle = startAngle;
            this.duration = speed;
      }

      @Override 
      public Action createAction(AnimatedWidget pCard) { 
            // Scaling and rotation pivot on a point 120 by 84 px inside the card.
            pCard.setOrigin(120f, 84f); 
            float angle = (float) this.target.currentShot.angle;
            var table = this.source;
            float originX = table.powerBar.getX() + table.powerBar.getWidth () / 2f - pCard.getWidth() - 120f;
            float originY = table.powerBar.getY() + table.powerBar.getHeight () / 2f - 32f;
            var origin = new Vector2(originX, originY);
            // The two ends lie two fifths of the bar height below and above the origin, so a 500
            // px bar puts them 200 px either side.
            float phi = table.powerBar.getHeight() * 2.0f / 5.0f;
            var y = new Vector2(origin.x, origin.y - phi);
            var z = new Vector2(origin.x, origin.y + phi);
            if (angle > this.startAngle && angle < this.startAngle + 3.1415927f) {
                  var tmp = y;
                  y = z;
                  z = tmp;
            }
            // Without a duration these apply instantly, tilting the card 30 degrees and placing it
            // 60 px left of and 30 px above its start end before it fades in.
            var wait0 = Actions.rotateTo(30f);
            var move0 = Actions.moveTo(y.x - 60f, y.y + 30f);
            var appear = Actions.parallel(Actions.alpha(1f, 0.5f), Actions.moveTo(y.x, y.y, 0.5f));
            var action4 = Actions.parallel(Actions.moveBy(30f, -30f, 0.2f), Actions.rotateBy(-10f, 0.2f), Actions.scaleBy (0.05f, 0f, 0.2f));

            float finalX = z.x;
            float finalY = z.y;
            float preTrackStartX = finalX + 30;
            float preTrackStartY = finalY;            
            float trackStartX = y.x - 30;
            float trackStartY = y.y + 30f;
            float trackDistance = new Vector2(trackStartX, trackStartY).dst(preTrackStartX, preTrackStartY);
            // duration holds the constructor's speed argument, used as pixels per second; zero
            // makes the slide instant, and 460 px at 920 takes 0.5 + 0.25 = 0.75 s.
            float trackDuration = this.duration == 0f ? 0f : trackDistance / this.duration + 0.25f;

            var track = Actions.moveTo(preTrackStartX, preTrackStartY, trackDuration);
            var wait_sequence2 = Actions.delay(0.2f);

            var sequence3 = Actions.parallel(Actions.moveBy(-50f, 30f, 0.3f), Actions.rotateBy(10f, 0.3f), Actions.scaleBy(-0.05f, 0f, 0.3f));
            var finalAction = Actions.alpha (0, 0.5f);

            var sequenceAction = Actions.sequence(wait0, move0, appear, action4, track, wait_sequence2, sequence3, finalAction);
            return sequenceAction;
      }
}
