/*
 * Draws a vertical power meter: a background, a foreground frame, a clipped track holding a
 * rotated indicator, a percentage label above it and a pulsing stack of four guide images.
 * updateValue moves the indicator down the track in proportion to value over a full-scale maximum
 * and rewrites the label. applyItem fades the indicator out, runs a CacheReleaseTask for the new
 * Cue and fades it back in. hit claims a touch only within hitRange of indicatorPos horizontally,
 * so the ModeTouchListener only receives touches near the indicator. dispose releases whatever
 * resources holds.
 */
package app.replay;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game2.Cue;
import app.ui.ClipGroup;
import com.badlogic.gdx.utils.Align;

public abstract class PowerInputWidget extends Group implements Disposable {
   public final VisImage background = new VisImage("bg_power_input");
   public final Image indicator;
   public final VisLabel valueLabel;
   public final ClipGroup track;
   public final DisposableRegistry resources;
   public final Vector2 tmpPoint;
   public final Vector2 indicatorPos;
   public Float powerValue;
   public float value;
   /**
    * Half-width of the horizontal band around indicatorPos.x that hit accepts; at its default of 0
    * the test x >= p && x < p can never pass, so hit returns null.
    */
   public float hitRange;

   public PowerInputWidget() {
      this.indicator = new Image();
      this.valueLabel = new VisLabel("0", "b-medium");
      this.track = new ClipGroup();
      this.resources = new DisposableRegistry();
      this.tmpPoint = new Vector2();
      this.indicatorPos = new Vector2();
      this.setSize(this.background.getWidth(), this.background.getHeight());
      this.addActor(this.background);
      VisImage front = new VisImage("fg_power_input");
      front.setPosition(this.background.getWidth() / 2.0F, this.background.getHeight() / 2.0F + 4.0F, Align.center);
      // The track is inset 2 units on every side of the foreground frame (4 off each size, 2 added
      // to each position), so the clip stays inside the frame's border.
      this.track.setSize(front.getWidth() - 4.0F, front.getHeight() - 4.0F);
      this.track.setPosition(front.getX() + 2.0F, front.getY() + 2.0F);
      this.track.addActor(this.indicator);
      this.addActor(front);
      this.addActor(this.track);
      this.valueLabel.setAlignment(1);
      this.valueLabel.setWidth(this.background.getWidth());
      // The label spans the full background width with its bottom on the background's top edge, so
      // the centred number shows just above the meter.
      this.valueLabel.setPosition(this.background.getWidth() / 2.0F, this.background.getHeight(), Align.bottom);
      this.addActor(this.valueLabel);
      // The cast requires every subclass to be a PlayerBinding.
      this.addListener(new ModeTouchListener((PlayerBinding)this, 0));
      // Puts the indicator at the zero position and sets the label to 0 before anything is drawn.
      this.updateValue(0.0F, 1.0F);
      Drawable guideDrawable = AppHelper.getDrawable2("power_input_guide");
      Group guideGroup = new Group();
      float guideY = 0.0F;

      for (int i = 0; i < 4; i++) {
         Image guideImage = new Image(guideDrawable);
         // Each image waits i * 0.2 s and is scaled by 1 / (1 + that delay): for i = 0..3 the
         // scales are 1, about 0.83, about 0.71 and 0.625, so the images shrink downward.
         float steadyTime = i * 0.2F;
         guideImage.setScale(1.0F / (1.0F + steadyTime));
         guideImage.setOrigin(1);
         guideImage.setPosition(0.0F, guideY, Align.center);
         // Steps down by the scaled height so each smaller image sits directly below the previous
         // one.
         guideY -= guideDrawable.getMinHeight() * guideImage.getScaleY();
         // Every image starts at alpha 0.1, waits its delay, then loops a 1.65 s cycle (0.2
         // fade-in, 0.25 hold, 0.2 fade-out, 1.0 wait); the staggered starts make the highlight
         // travel down the stack.
         guideImage.addAction(
            Actions.sequence(
               Actions.alpha(0.1F),
               Actions.delay(steadyTime),
               Actions.forever(Actions.sequence(Actions.alpha(1.0F, 0.2F), Actions.delay(0.25F), Actions.alpha(0.1F, 0.2F), Actions.delay(1.0F)))
            )
         );
         guideGroup.addActor(guideImage);
      }

      guideGroup.setPosition(this.background.getWidth() / 2.0F, this.background.getHeight() / 2.0F + 50.0F, Align.center);
      this.addActor(guideGroup);
   }

   @Override
   public final void dispose() {
      this.resources.dispose();
   }

   @Override
   public final Actor hit(float stageX, float stageY, boolean touchable) {
      // The tests only run when touchability is ignored or the widget is enabled; otherwise the
      // widget never claims the hit.
      if (!touchable || this.getTouchable() == Touchable.enabled) {
         if (!this.isVisible()) {
            return null;
         } else if (stageY < 0.0F || stageY >= this.getHeight()) {
            return null;
         } else {
            this.tmpPoint.set(stageX, stageY);
            this.localToStageCoordinates(this.tmpPoint);
            return this.tmpPoint.x >= this.indicatorPos.x - this.hitRange && this.tmpPoint.x < this.indicatorPos.x + this.hitRange ? this : null;
         }
      } else {
         return null;
      }
   }

   public final void applyItem(Cue item, float duration) {
      Image indicator = this.indicator;
      // Applying the same Cue again does nothing, so repeated calls don't restart the fade.
      if (indicator.getUserObject() != item) {
         // The first Cue (no previous user object) gets a fade-out of duration 0; later changes
         // fade out over 0.5 s before the CacheReleaseTask runs and the 0.5 s fade-in starts.
         boolean instant = indicator.getUserObject() != null;
         indicator.setUserObject(item);
         indicator.addAction(
            Actions.sequence(
               Actions.alpha(0.0F, instant ? 0.5F : 0.0F, Interpolation.fastSlow),
               Actions.run(new CacheReleaseTask(this, item, duration)),
               Actions.alpha(1.0F, 0.5F, Interpolation.slowFast)
            )
         );
      }
   }

   /**
    * instantOutput is the full-scale value and the divisor of the ratio, so it must be nonzero;
    * value is stored as given.
    */
   public final void updateValue(float value, float instantOutput) {
      this.value = value;
      Image indicator = this.indicator;
      indicator.setOrigin(1);
      // Rotated 90 degrees about its centre, the indicator's on-screen height is its width; the
      // (height + width) / 2 term below puts its visible top edge at track height - 20 - valueY.
      indicator.setRotation(90.0F);
      ClipGroup track = this.track;
      float innerHeight = track.getHeight() - 40.0F;
      // Example: track height 140 gives innerHeight 100; value 0.5 of 1 gives valueY 50, putting
      // the visible top at 70. The 40 margin keeps 20 units free at both ends: value 0 puts the
      // top at 120, full scale at 20.
      float valueY = innerHeight * (value / instantOutput);
      // The label shows value as a whole percentage clamped at 0: 0.5 shows 50, while -0.2 shows 0
      // even though the indicator still moves past the zero mark.
      String valueText = TextFormat.formatNumber(Math.max(value, 0.0F) * 100.0F, "#") + "";
      this.valueLabel.setText(valueText);
      indicator.setPosition(
         (track.getWidth() - indicator.getWidth()) / 2.0F,
         track.getHeight() - (indicator.getHeight() + indicator.getWidth()) / 2.0F - valueY - 20.0F
      );
   }
}
