/*
 * Binds a power slider to a tutorial. While the current turn action is 1, slider progress becomes
 * a power value on the tutorial screen. That value can be capped by a max and, on release,
 * rejected below a min; both limits are read from JSON as percentages.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import app.math.Angles;
import app.task.TutorialMode;

public final class SliderBinding extends com.facebook.appevents.ShotInputTracker {
   public final TutorialPlayScreen target;
   public final Float min;
   public final Float max;
   public final TutorialMode tutorial;

   public SliderBinding(TutorialPlayScreen target, JsonValue value) {
      this.target = target;
      this.tutorial = (TutorialMode)target.rules;
      // An absent key leaves min or max null, which turns that limit off.
      this.min = value.has("min") ? Float.valueOf(value.getFloat("min")) : null;
      this.max = value.has("max") ? Float.valueOf(value.getFloat("max")) : null;
   }

   @Override
   public final boolean acceptsInput() {
      return false;
   }

   @Override
   public final void onPowerChanged(float progress) {
      TutorialMode tutorial = this.tutorial;
      if(tutorial.turnAction == 1) {
         // Power is the slider's fraction of the current player's shot power after Angles.scale.
         double maxPower = Angles.scale(tutorial.getPlayer(tutorial.currentPlayerIndex).shot.power);
         double power = maxPower * (double)progress;
         Float max = this.max;
         if(max != null) {
            // max is a percentage of unit power, not of maxPower: max 50 caps anything above 0.5,
            // so with maxPower 0.8 and full progress the power becomes 0.5.
            power = Math.min(power, max.floatValue() / 100.0F);
         }

         this.target.setPowerValue(power, maxPower);
      }
   }

   @Override
   public final void onPowerReleased(float progress) {
      TutorialMode tutorial = this.tutorial;
      if(tutorial.turnAction == 1) {
         double maxPower = Angles.scale(tutorial.getPlayer(tutorial.currentPlayerIndex).shot.power);
         double power = maxPower * (double)progress;
         Float max = this.max;
         if(max != null) {
            power = Math.min(power, max.floatValue() / 100.0F);
         }

         // Negative power counts as 0 percent. With min 30, a release at power 0.2 (20 percent)
         // resets the value to 0 and does not restore the shot.
         float percent = (float)(Math.max(power, 0.0D) * 100.0D);
         Float min = this.min;
         if(min != null && percent < min.floatValue()) {
            this.target.setPowerValue(0.0D, maxPower);
         } else {
            this.target.setPowerValue(power, maxPower);
            TutorialPlayScreen target = this.target;
            // Only an accepted release restores the state of the current shot.
            target.restoreState(target.currentShot);
         }
      }
   }
}
