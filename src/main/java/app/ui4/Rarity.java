/*
 * Defines the attendance tile tiers. Each tier pairs a frame drawable, font and outline colours as
 * packed ints for the day caption, and a glow flag that adds an aura behind the reward. Every tier
 * but origin wraps AttendancePage.backgroundDrawable in a ShaderDrawable with its own three
 * parameters.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.ui.ShaderDrawable;

public enum Rarity {
   common(new ShaderDrawable(AttendancePage.backgroundDrawable, 160, -60, 5), 1716144895, -152902913, true),
   rare(new ShaderDrawable(AttendancePage.backgroundDrawable, -63, 10, 3), 661996031, -856171521, true),
   epic(new ShaderDrawable(AttendancePage.backgroundDrawable, 70, -30, 15), 2018149631, -640681217, true),
   legendary(new ShaderDrawable(AttendancePage.backgroundDrawable, -169, 30, 8), 2069900543, -51854593, true),
   brown(new ShaderDrawable(AttendancePage.backgroundDrawable, 174, 5, 5), 1951547647, -103167745, true),
   blue(new ShaderDrawable(AttendancePage.backgroundDrawable, -5, 43, 7), 979203839, -1462504449, true),
   green(new ShaderDrawable(AttendancePage.backgroundDrawable, -33, 38, -13), 644765695, -1057363969, true),
   /**
    * origin is the fallback tier: the plain background with no aura.
    */
   origin(AttendancePage.backgroundDrawable, -168034305, 922747135, false);

   public final Drawable frame;
   public final int fontColor;
   public final int fontOutlineColor;
   public final boolean glow;

   Rarity(Drawable frame, int fontColor, int outlineColor, boolean glow) {
      this.frame = frame;
      this.fontColor = fontColor;
      this.fontOutlineColor = outlineColor;
      this.glow = glow;
   }
}
