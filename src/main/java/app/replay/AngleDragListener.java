/*
 * Turns vertical drags on the angle ruler into a cue angle for the battle screen's shot tracker.
 * dragStart snapshots the widget's angle, each drag recomputes the angle from total vertical
 * travel since the press and reports it, and dragStop signals the end; the listener itself never
 * writes the widget's angle.
 */
package app.replay;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.facebook.appevents.ShotInputTracker;

public final class AngleDragListener extends DragListener
{
   public final AngleInputWidget owner;
   public float startAngle;

   public AngleDragListener(AngleInputWidget owner)
   {
      this.owner = owner;
   }

   public final float currentAngle()
   {
      float dy = getDragY() - getDragStartY();

      // accelerate when too far from start point
      float absDy = Math.abs(dy);
      // Up to 256 units of travel the factor stays 1; beyond that it grows by one per 16 units, so
      // a dy of 400 gives (400 - 240) / 16 = 10.
      float speedup = Math.max((absDy - 240) / 16, 1);

      // turn at speedup
      float turn = dy * speedup / owner.loopLength * MathUtils.PI2 + startAngle;

      // wrap into [-PI, PI]
      while (turn > MathUtils.PI)
      {
         turn -= MathUtils.PI2;
      }
      while (turn < -MathUtils.PI)
      {
         turn += MathUtils.PI2;
      }
      return turn;
   }

   @Override
   public final void drag(InputEvent event, float x, float y, int pointer)
   {
      super.drag(event, x, y, pointer);

      float p = currentAngle();

      ShotInputTracker tracker = owner.owner.tracker;
      if (tracker != null)
         tracker.onAngleDragged(p);
   }

   @Override
   public final void dragStart(InputEvent event, float x, float y, int pointer)
   {
      super.dragStart(event, x, y, pointer);
      startAngle = owner.angle;
   }

   @Override
   public final void dragStop(InputEvent event, float x, float y, int pointer)
   {
      super.dragStop(event, x, y, pointer);

      float p = currentAngle();

      ShotInputTracker tracker = owner.owner.tracker;
      if (tracker != null)
         tracker.onAngleDragEnded();
   }
}
