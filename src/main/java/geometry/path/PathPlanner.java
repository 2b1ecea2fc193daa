/*
 * Lays out ten balls, numbered 0 to 9. Ball 0 sits near x = -halfLength/2, and the other nine go
 * on a lattice that starts at the mirror point +halfLength/2 and is stepped with rotatedPoint and
 * topPoint, with every position jittered. Ball 1 takes the first lattice point, ball 2 the last,
 * and ball 9 the centroid. Balls 3 to 8 take the remaining six in shuffled order.
 */
package geometry.path;

import billiards.game.Ball;
import billiards.game.Table2;
import geom.Vector32;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class PathPlanner extends PathBase {
   /**
    * Only its halfLength is read.
    */
   public final Table2 centerPoint;

   public PathPlanner(Table2 table) {
      this.centerPoint = table;
   }

   public final List buildPath() {
      double startX = -this.centerPoint.halfLength / 2.0;
      Vector32 start = new Vector32(startX, 0.0, 0.0);
      LinkedList points = new LinkedList();
      Vector32 cursor = new Vector32(-startX, 0.0, 0.0);
      // With r = rotatedPoint and t = topPoint, the nine points are c, c+r, c+r-t, c+2r-t,
      // c+2r-2t, c+2r, c+3r-t, c+3r-2t and c+4r-2t, where c is the starting cursor.
      points.add(PathBase.jitterPoint(cursor));
      cursor.add(rotatedPoint);
      points.add(PathBase.jitterPoint(cursor));
      cursor.subtract(topPoint);
      points.add(PathBase.jitterPoint(cursor));
      cursor.add(rotatedPoint);
      points.add(PathBase.jitterPoint(cursor));
      cursor.subtract(topPoint);
      points.add(PathBase.jitterPoint(cursor));
      cursor.addScaled(topPoint, 2.0);
      points.add(PathBase.jitterPoint(cursor));
      cursor.add(rotatedPoint);
      cursor.subtract(topPoint);
      points.add(PathBase.jitterPoint(cursor));
      cursor.subtract(topPoint);
      points.add(PathBase.jitterPoint(cursor));
      cursor.add(rotatedPoint);
      points.add(PathBase.jitterPoint(cursor));
      LinkedList balls = new LinkedList();
      balls.add(new Ball((byte)0, PathBase.jitterPoint(start)));
      byte number = (byte)((byte)1);
      balls.add(new Ball(number, (Vector32)points.pollFirst()));
      number += (byte)1;
      balls.add(new Ball(number, (Vector32)points.pollLast()));
      // The third point is held back for the last ball; the rest are placed in random order.
      cursor = (Vector32)points.remove(2);
      Collections.shuffle(points);
      number += (byte)1;
      balls.add(new Ball(number, (Vector32)points.pollFirst()));
      number += (byte)1;
      balls.add(new Ball(number, (Vector32)points.pollFirst()));
      number += (byte)1;
      balls.add(new Ball(number, (Vector32)points.pollFirst()));
      number += (byte)1;
      balls.add(new Ball(number, (Vector32)points.pollFirst()));
      number += (byte)1;
      balls.add(new Ball(number, (Vector32)points.pollFirst()));
      number += (byte)1;
      balls.add(new Ball(number, (Vector32)points.pollFirst()));
      balls.add(new Ball((byte)(number + 1), cursor));
      return balls;
   }
}
