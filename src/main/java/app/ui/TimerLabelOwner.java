/*
 * An AnimatedLabel that formats its numbers through the owning progress bar's formatProgress, and
 * falls back to the base format while owner is still unset.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class TimerLabelOwner extends AnimatedLabel {
   public final ProgressBarBase owner;

   /**
    * The value and style go straight to AnimatedLabel, and owner is assigned only afterwards.
    */
   public TimerLabelOwner(ProgressBarBase owner, long value, Label.LabelStyle style) {
      super(value, style);
      this.owner = owner;
   }

   public final String formatValue(long value) {
      // AnimatedLabel's constructor shows the value before owner is set.
      if (this.owner == null) return super.formatValue(value);
      return this.owner.formatProgress(value);
   }
}
