/*
 * Abstract scene2d Group base whose static raw HashSet is shared as one registry by every
 * subclass.
 */
package app.ui;

import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.HashSet;

public abstract class ActorRegistry extends Group {
   public static final HashSet registry = new HashSet();

   static {
      new Plane(new Vector3(0.0F, 0.0F, 1.0F), Vector3.Zero);
   }
}
