/*
 * Progress bar that tints its frame and fill to the same progress colour before the base class
 * applies the new value.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class ColorProgressBar extends ProgressBarBase {
   public final void setProgress(long newProgress) {
      // Tint shifts from red towards green as progress approaches the total
      float ratio = (float)newProgress / this.total;
      // For progress 25 of a total of 100, the ratio is 0.25, which gives r = 1.25 and g = 0.75,
      // and no channel is clamped here. A zero total gives a non-finite ratio.
      float r = 1.0F - ratio + 0.5F;
      float g = ratio + 0.5F;
      float b = 0.0F;
      float a = 1.0F;
      Color color = new Color(r, g, b, a);
      this.frame.setColor(color);
      ratio = (float)newProgress / this.total;
      r = 1.0F - ratio + 0.5F;
      g = ratio + 0.5F;
      b = 0.0F;
      a = 1.0F;
      color = new Color(r, g, b, a);
      this.fill.setColor(color);
      super.setProgress(newProgress);
   }

   public ColorProgressBar(Drawable background, Drawable fill, Label.LabelStyle labelStyle, long minValue, long maxValue, long currentValue) {
      super(background, fill, labelStyle, minValue, maxValue, currentValue);
   }
}
