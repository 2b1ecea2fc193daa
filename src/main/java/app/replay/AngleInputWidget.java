/*
 * Builds the angle input control from a background, a scrolling ruler strip and a foreground
 * frame, added in that order so the frame draws on top, with an AngleDragListener attached to the
 * group. The angle field is shared with RulerTilesActor, which scrolls the ruler from it, and with
 * the listener, which reads it when a drag starts. Hit testing is narrowed to a horizontal band
 * around ruleCenter, which is set from outside.
 */
package app.replay;

import app.game.AppHelper;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;

public final class AngleInputWidget extends Group
{
   public final BattleScreen owner;
   public final Drawable rulerDrawable = AppHelper.getDrawable2("angle_input_ruler");
   public final float rulerWidth = rulerDrawable.getMinWidth();
   public final float rulerHeight = rulerDrawable.getMinHeight();
   /**
    * One full turn of angle corresponds to 120 ruler heights of drag or scroll.
    */
   public final float loopLength = rulerHeight * 120;
   public final Vector2 touchPoint = new Vector2();
   public float hitSlop;
   public float angle = MathUtils.random() * MathUtils.PI2;
   public final Vector2 ruleCenter = new Vector2();

   public AngleInputWidget(BattleScreen owner)
   {
      this.owner = owner;

      Actor bg = new VisImage("bg_angle_input");
      setSize(bg.getWidth(), bg.getHeight());
      addActor(bg);

      Actor ruler = new RulerTilesActor(this);
      ruler.setSize(rulerDrawable.getMinWidth(), rulerDrawable.getMinHeight());
      ruler.setPosition(15f, (getHeight() - rulerDrawable.getMinHeight()) / 2);

      Actor fg = new VisImage("fg_angle_input");
      fg.setPosition(-5f, (getHeight() - fg.getHeight()) / 2);

      AngleDragListener listener = new AngleDragListener(this);
      // A zero tap square means any movement counts as dragging.
      listener.setTapSquareSize(0f);
      addListener(listener);

      addActor(ruler);
      addActor(fg);
   }

   @Override
   public final Actor hit(float x, float y, boolean touchable)
   {
      if (touchable && getTouchable() != Touchable.enabled) return null;
      if (!isVisible()) return null;
      if (y < 0 || y >= getHeight()) return null;
      Vector2 point = touchPoint;
      point.set(x, y);
      localToStageCoordinates(point);
      // With hitSlop left at 0 the range is empty, so nothing is hit.
      return (point.x >= ruleCenter.x - hitSlop && point.x < ruleCenter.x + hitSlop) ? this : null;
   }

   public final void setAngle(float v)
   {
      while (v < 0)
      {
         v += MathUtils.PI2;
      }
      angle = v;
   }
}
