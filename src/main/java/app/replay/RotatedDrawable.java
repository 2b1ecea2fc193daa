/*
 * Draws the replay screen's turn label before the table's balls. Unless AppHelper reports
 * inactive, the label is drawn with the batch rotated -90 degrees about Z, and that rotation is
 * undone before super.drawBalls so the balls use the original transform.
 */
package app.replay;

import app.game.AppHelper;
import app.task.AbstractPoolMatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public final class RotatedDrawable extends PoolTableView
{
   public final ReplayScreen host;

   public RotatedDrawable(ReplayScreen host, AbstractPoolMatch model)
   {
      super(model);
      this.host = host;
   }

   @Override
   public final void drawBalls(Batch batch, float parentAlpha)
   {
      if (AppHelper.isInactive())
      {
         host.turnLabel.draw(batch, parentAlpha);
      }
      else
      {
         Matrix4 transform = batch.getTransformMatrix();
         transform.rotate(Vector3.Z, -90.0f);
         batch.setTransformMatrix(transform);

         host.turnLabel.draw(batch, parentAlpha);

         transform.rotate(Vector3.Z, 90.0f);
         batch.setTransformMatrix(transform);
      }
      super.drawBalls(batch, parentAlpha);
   }
}
