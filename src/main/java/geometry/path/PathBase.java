/*
 * Derives shared spacing vectors from the ball radius once. jitterPoint copies a point with a
 * small random offset, so subclasses can lay out balls just over two radii apart.
 */
package geometry.path;

import billiards.game.Physics;
import app.math.Angles;
import geom.RandomUtil;
import geom.Vector32;

public abstract class PathBase {
   /**
    * One percent of the radius.
    */
   public static final double jitterScale;
   public static final Vector32 rotatedPoint;
   public static final Vector32 topPoint;

   static {
      double distance = Physics.RADIUS;
      jitterScale = (double)0.01F * distance;
      // Two radii plus twice the jitter, so jittered neighbours never overlap.
      distance *= 2.0;
      distance += jitterScale * 2.0;
      topPoint = new Vector32(0.0, distance, 0.0);
      new Vector32(distance, 0.0, 0.0);
      Vector32 axis = new Vector32(0.0, 0.0, -1.0);
      Vector32 rotated = topPoint.clone();
      // 60 degrees about the negative z axis
      rotated.rotate(axis, 1.0471975511965976);
      rotatedPoint = rotated;
   }

   public static Vector32 jitterPoint(Vector32 point) {
      point = point.clone();
      // x and y each move by (nextUnit() - 0.5) * jitterScale, z is untouched, and the clone
      // leaves the caller's vector as it was.
      point.add(new Vector32((RandomUtil.nextUnit() - 0.5) * jitterScale, (RandomUtil.nextUnit() - 0.5) * jitterScale, 0.0));
      Angles.normalize(point);
      return point;
   }
}
