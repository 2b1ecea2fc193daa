/*
 * Draws the ruler strip scrolled by the owning widget's angle, adding a tile above and below the
 * main one so no gap shows while it scrolls.
 */
package app.replay;

import app.ui.ClipGroup;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;

public final class RulerTilesActor extends ClipGroup
{
   public final AngleInputWidget owner;

   public RulerTilesActor(AngleInputWidget owner)
   {
      this.owner = owner;
   }

   @Override
   public final void drawChildren(Batch batch, float parentAlpha)
   {
      super.drawChildren(batch, parentAlpha);
      AngleInputWidget p = owner;
      // Java's % keeps the dividend's sign, so a negative angle yields a negative offset and only
      // the next-tile branch can fire.
      float y = ((p.angle * p.loopLength / MathUtils.PI2) % getHeight());
      p.rulerDrawable.draw(batch, 0, y, p.rulerWidth, p.rulerHeight);
      // draw previous tile
      if (y > 0)
         p.rulerDrawable.draw(batch, 0, y - p.rulerHeight, p.rulerWidth, p.rulerHeight);
      // draw next tile
      if (y + p.rulerHeight < getHeight())
         p.rulerDrawable.draw(batch, 0, y + p.rulerHeight, p.rulerWidth, p.rulerHeight);
   }
}
