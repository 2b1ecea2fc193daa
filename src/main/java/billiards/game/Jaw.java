package billiards.game;

import geom.Vector32;

/**
 * A circular jaw given by a centre point and a radius; clone also clones the point.
 */
public final class Jaw {
  public final Vector32 point;
  public double radius;

  public Jaw(Vector32 point, double radius) {
    this.point = point;
    this.radius = radius;
  }

  @Override
  public Object clone() {
    return new Jaw(this.point.clone(), this.radius);
  }
}
