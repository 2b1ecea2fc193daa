/*
 * Group that spawns half-transparent images which bob back and forth forever around their start
 * point.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;

public final class FloatingIconGroup extends Group {
   /**
    * The image's align point is placed at (borderPadding, stageHeight), and it is rotated about
    * its centre. It then moves by half of those coordinates over 0.75 s and back again, repeating
    * forever. For example, (100, 40) moves by (50, 20).
    */
   public final void spawnFloater(Drawable drawable, float borderPadding, float stageHeight, float angle, int align) {
      VisImage image = new VisImage(drawable);
      image.setOrigin(1);
      image.setPosition(borderPadding, stageHeight, align);
      image.setRotation(angle);
      image.setColor(1.0F, 1.0F, 1.0F, 0.5F);
      float dx = borderPadding * 1.5F - borderPadding;
      float dy = stageHeight * 1.5F - stageHeight;
      Action move = Actions.moveBy(dx, dy, 0.75F);
      SequenceAction seq = Actions.sequence(move, Actions.moveBy(-dx, -dy, 0.75F));
      RepeatAction floatLoop = Actions.forever(seq);
      Action action = Actions.parallel(floatLoop);
      image.addAction(action);
      this.addActor(image);
   }
}
