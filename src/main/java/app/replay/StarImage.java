/*
 * One star of a StarProgressBar that switches between the bar's shared filled and empty drawables.
 * setFilled compares a level with the star's value and, when the state changes with animation on,
 * plays a scale effect with a temporary copy of the old look while the bar's owner stays busy.
 */
package app.replay;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class StarImage extends Image {
      public final byte value;
      public final StarProgressBar bar;
      public StarImage(StarProgressBar bar, byte ball) {
            super(StarProgressBar.emptyStarDrawable);
            this.bar = bar;
            // 1 is Align.center, so scaling pivots on the middle.
            this.setOrigin(1);
            this.value = ball;
      }

      public void setFilled(byte value, boolean showAnimation) {
            // Filled when the level is below this star's value: with value 3, level 2 fills and
            // level 3 empties.
            var fill = value < this.value;
            // An unchanged state returns before any busy state begins.
            if (((this.getDrawable () == StarProgressBar.starDrawable ? 1 : 0) == (fill ? 1 : 0))) {
                  return;
            }
            this.setDrawable(fill ? StarProgressBar.starDrawable : StarProgressBar.emptyStarDrawable);
            if(! showAnimation) {
                  return;
            }
            var bar = this.bar;
            var sourcePos = this.localToAscendantCoordinates(bar, new Vector2());
            var image = new Image(fill ? StarProgressBar.emptyStarDrawable : StarProgressBar.starDrawable);
            image.setOrigin(1);
            image.setPosition(sourcePos.x, sourcePos.y);
            // Every path from here ends in ScaleEndRunnable, which calls endBusy.
            bar.owner.beginBusy();
            if (fill) {
                  // Filling places the old empty look behind everything at index 0 and grows this
                  // star from zero to 1.25, then back to 1.
                  bar.addActorAt(0, image);
                  var sequenceActions = Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.0f), Actions.scaleTo(1.25f, 1.25f, 0.25f, Interpolation.fastSlow), Actions.scaleTo(1.0f, 1.0f, 0.25f, Interpolation.slowFast), Actions.run((Runnable)new ScaleEndRunnable(this, image, 0)));
                  super.addAction(sequenceActions);
            } else {
                  bar.addActor(image);
                  // Emptying cancels scaling still running on this star and restores full size
                  // while the old filled look on top grows and shrinks to nothing.
                  this.clearActions();
                  this.setScale(1f);
                  var actionSequence = Actions.sequence(Actions.scaleTo(1.25f, 1.25f, 0.25f, Interpolation.fastSlow), Actions.scaleTo(0f, 0f, 0.25f, Interpolation.slowFast), Actions.run((Runnable)new ScaleEndRunnable(this, image, 1)));
                  image.addAction(actionSequence);
            }
      }

}
