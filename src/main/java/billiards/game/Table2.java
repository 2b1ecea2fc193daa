/*
 * Builds table geometry from the ball radius: half-length 32 radii (1.048) and half-width 16 radii
 * (0.524). With pockets, six cushion segments are built, each holding a cushion BallState and two
 * jaws, and addSegment appends them to parallel lists. Without pockets the lists stay empty and
 * the segment fields stay null. The range checks test whether a point lies strictly between the
 * jaw points of neighbouring segments. simulateShot turns a ball's velocity and spin into a
 * cushion's frame, combines two impulse models, turns the result back and adds it to the ball.
 */
package billiards.game;

import app.game2.CallbackAdapter;
import app.math.Angles;
import app.monitor.ProcessMonitor;
import app.work.RigidBody;

import geom.Vector32;

import java.util.ArrayList;
import java.util.HashSet;

public final class Table2 {

  /**
   * One entry per segment, in creation order.
   */
  public final ArrayList<CushionSegment> segments;
  /**
   * Two entries per segment, in the order start jaw, end jaw.
   */
  public final ArrayList<Jaw> jaws;
  /**
   * Filled in the same order as the segments, so a cushion's list index equals its id from 0 to 5.
   * isTouching relies on that.
   */
  public final ArrayList<BallState> cushions;

  public final boolean withPockets;

  public final double halfLength;
  public final double halfWidth;
  /**
   * Inset by one radius: 1.048 − 0.03275 = 1.01525 and 0.524 − 0.03275 = 0.49125.
   */
  public final double innerHalfLength;
  public final double innerHalfWidth;

  /**
   * All six stay null when the table has no pockets. The range checks avoid them in that case.
   */
  public CushionSegment topLeftSegment;
  public CushionSegment topMiddleSegment;
  public CushionSegment topRightSegment;
  public CushionSegment bottomRightSegment;
  public CushionSegment bottomMiddleSegment;
  public CushionSegment bottomLeftSegment;

  public Table2(boolean withPockets) {
    this.halfLength = Physics.RADIUS * 32;
    this.halfWidth = Physics.RADIUS * 16;
    this.innerHalfLength = this.halfLength - Physics.RADIUS;
    this.innerHalfWidth = this.halfWidth - Physics.RADIUS;
    this.withPockets = withPockets;

    if (withPockets) {
      this.segments = new ArrayList<>();
      this.jaws = new ArrayList<>();
      this.cushions = new ArrayList<>();
      // The top-left segment uses the literal 0, so the later calls take ids 1 to 5 in order: top
      // middle, top right, bottom right, bottom middle, bottom left.
      byte cushionIndex = 1;
      double middleSlopedLength = Physics.RADIUS * 2.065999984741211;
      double directPocketX = this.innerHalfLength + middleSlopedLength;
      double directPocketY = this.innerHalfWidth + middleSlopedLength;
      // Dividing by 0.5 doubles the factor. Example: this distance is 3.03 radii, about 0.0992,
      // and middleJawBarrier below is 2 radii, 0.0655.
      double outerCushionDistance = Physics.RADIUS * 1.5149999856948853 / 0.5;
      double middleJawBarrier = Physics.RADIUS * 1 / 0.5;
      double middlePocketLength = Physics.RADIUS * 1.222000002861023 / 0.5;
      double middleSide = Physics.RADIUS * 0.3059999942779541 / 0.5;
      double slopedJaw = Physics.RADIUS * 1.0839999914169312 / 0.5;
      double innerJaw = Physics.RADIUS * 0.8855000138282776 / 0.5;
      // Its start jaw x is −1.048 + 0.0992 ≈ −0.949 and its end jaw y is 0.524 − 0.0992 ≈ 0.425.
      // The range checks use both of these.
      this.topLeftSegment = this.addSegment(
          (byte) 0,
          -directPocketX,
          directPocketY,
          slopedJaw,
          -this.halfLength + outerCushionDistance,
          this.halfWidth + middleJawBarrier,
          middleJawBarrier,
          -this.halfLength - middleJawBarrier,
          this.halfWidth - outerCushionDistance,
          middleJawBarrier
      );
      // Its jaws sit at x = ±2.444 radii, about ±0.080, which leaves a gap around x = 0 that the X
      // range check excludes.
      this.topMiddleSegment = this.addSegment(
          cushionIndex++,
          0.0,
          directPocketY + Physics.RADIUS * 0.3499999940395355 / 0.5,
          innerJaw,
          middlePocketLength,
          this.halfWidth + middleSide,
          middleSide,
          -middlePocketLength,
          this.halfWidth + middleSide,
          middleSide
      );
      this.topRightSegment = this.addSegment(
          cushionIndex++,
          directPocketX,
          directPocketY,
          slopedJaw,
          this.halfLength + middleJawBarrier,
          this.halfWidth - outerCushionDistance,
          middleJawBarrier,
          this.halfLength - outerCushionDistance,
          this.halfWidth + middleJawBarrier,
          middleJawBarrier
      );
      this.bottomRightSegment = this.addSegment(
          cushionIndex++,
          directPocketX,
          -directPocketY,
          slopedJaw,
          this.halfLength - outerCushionDistance,
          -this.halfWidth - middleJawBarrier,
          middleJawBarrier,
          this.halfLength + middleJawBarrier,
          -this.halfWidth + outerCushionDistance,
          middleJawBarrier
      );
      this.bottomMiddleSegment = this.addSegment(
          cushionIndex++,
          0.0,
          -directPocketY - Physics.RADIUS * 0.3499999940395355 / 0.5,
          innerJaw,
          -middlePocketLength,
          -this.halfWidth - middleSide,
          middleSide,
          middlePocketLength,
          -this.halfWidth - middleSide,
          middleSide
      );
      this.bottomLeftSegment = this.addSegment(
          cushionIndex++,
          -directPocketX,
          -directPocketY,
          slopedJaw,
          -this.halfLength - middleJawBarrier,
          -this.halfWidth + outerCushionDistance,
          middleJawBarrier,
          -this.halfLength + outerCushionDistance,
          -this.halfWidth - middleJawBarrier,
          middleJawBarrier
      );
    } else {
      // Empty lists, so any call to isTouching on this table has no valid index.
      this.segments = new ArrayList<>();
      this.jaws = new ArrayList<>();
      this.cushions = new ArrayList<>();
    }
  }

  /**
   * The second and third arguments become the cushion BallState's vector, and distance is stored
   * with it. The BallState's point comes from the two jaws.
   */
  public final CushionSegment addSegment(
      byte id,
      double normalX,
      double normalY,
      double distance,
      double jawStartX,
      double jawStartY,
      double jawStartRadius,
      double jawEndX,
      double jawEndY,
      double jawEndRadius
  ) {
    // Starts at the midpoint of the two jaws and is then pushed 0.2 radii (about 0.00655) outward.
    Vector32 point = new Vector32((jawStartX + jawEndX) / 2.0, (jawStartY + jawEndY) / 2.0, 0.0);
    // When the first component is zero, only y moves, away from the centre line by the sign of y.
    // Otherwise x moves by the sign of normalX and y by the sign of normalY, and a zero normalY
    // counts as negative.
    if (normalX == 0.0) {
      if (point.y > 0.0) {
        point.y += Physics.RADIUS * 0.20000000298023224;
      } else {
        point.y -= Physics.RADIUS * 0.20000000298023224;
      }
    } else {
      if (normalX > 0.0) {
        point.x += Physics.RADIUS * 0.20000000298023224;
      } else {
        point.x -= Physics.RADIUS * 0.20000000298023224;
      }
      if (normalY > 0.0) {
        point.y += Physics.RADIUS * 0.20000000298023224;
      } else {
        point.y -= Physics.RADIUS * 0.20000000298023224;
      }
    }

    // Angle by id: 0 → 3π/4, 1 → π/2, 2 → π/4, 3 → −π/4, 4 → −π/2, 5 → −3π/4. Any other id gets 0.
    double cushionAngle = id == 0 ? Math.PI * 3.0 / 4.0
        : id == 2 ? Math.PI / 4.0
            : id == 3 ? -Math.PI / 4.0
                : id == 5 ? -Math.PI * 3.0 / 4.0
                    : id == 1 ? Math.PI / 2.0
                        : id == 4 ? -Math.PI / 2.0
                            : 0.0;
    CushionSegment segment = new CushionSegment(
        new BallState(id, new Vector32(normalX, normalY, 0.0), distance, point, cushionAngle),
        new Jaw(new Vector32(jawStartX, jawStartY, 0.0), jawStartRadius),
        new Jaw(new Vector32(jawEndX, jawEndY, 0.0), jawEndRadius)
    );
    // The three lists are appended together so their indices stay aligned with the segment order.
    this.segments.add(segment);
    this.cushions.add(segment.cushion);
    this.jaws.add(segment.jawStart);
    this.jaws.add(segment.jawEnd);
    return segment;
  }

  /**
   * True when any id in touchedIds is in that cushion's flags. An empty set gives false without
   * looking at the flags.
   */
  public final boolean isTouching(int index, HashSet<Integer> touchedIds) {
    BallState cushion = this.cushions.get(index);
    if (cushion == null) {
      return false;
    } else if (!touchedIds.isEmpty()) {
      for (Integer id : touchedIds) {
        if (cushion.flags.contains(id)) {
          return true;
        }
      }

      return false;
    } else {
      return false;
    }
  }

  /**
   * Both ends are excluded. Example: isBetween(1, 1, 2) is false.
   */
  public static boolean isBetween(double value, double min, double max) {
    return value > min && value < max;
  }

  /**
   * Without pockets, x must lie strictly inside ±innerHalfLength. With pockets, y > 0 checks the
   * top rail and any other y checks the bottom rail.
   */
  public final boolean isInPocketRangeX(double x, double y) {
    if (!this.withPockets) {
      return isBetween(x, -this.innerHalfLength, this.innerHalfLength);
    }
    if (y > 0.0) {
      // The spans are about (−0.949, −0.080) and (0.080, 0.949). Example: x = 0.5 with y = 0.3 is
      // true, while x = 0 falls in the middle gap and is false.
      if (isBetween(x, this.topLeftSegment.jawStart.point.x, this.topMiddleSegment.jawEnd.point.x)) {
        return true;
      }
      return isBetween(x, this.topMiddleSegment.jawStart.point.x, this.topRightSegment.jawEnd.point.x);
    }
    if (isBetween(x, this.bottomLeftSegment.jawEnd.point.x, this.bottomMiddleSegment.jawStart.point.x)) {
      return true;
    }
    return isBetween(x, this.bottomMiddleSegment.jawEnd.point.x, this.bottomRightSegment.jawStart.point.x);
  }

  /**
   * Without pockets, y must lie strictly inside ±innerHalfWidth. With pockets, a negative x uses
   * the left jaws and any other x uses the right jaws; both spans come to about (−0.425, 0.425).
   */
  public final boolean isInPocketRangeY(double x, double y) {
    if (!this.withPockets) {
      return isBetween(y, -this.innerHalfWidth, this.innerHalfWidth);
    }
    if (x < 0.0) {
      return isBetween(y, this.bottomLeftSegment.jawStart.point.y, this.topLeftSegment.jawEnd.point.y);
    }
    return isBetween(y, this.bottomRightSegment.jawEnd.point.y, this.topRightSegment.jawStart.point.y);
  }

  /**
   * focusRef is not read. The model comes from callbackRef.target, and the ball passed as
   * outputRef has its velocity and spin changed in place.
   */
  public static ProcessMonitor simulateShot(
      BallPhysics focusRef,
      double angle,
      Ball outputRef,
      CallbackAdapter callbackRef
  ) {
    // Rotating copies by angle turns the hit into the cushion's frame. Rotating by −angle later
    // turns the result back.
    Vector32 velocity = outputRef.velocity.clone();
    Vector32 origin = Angles.ROTATION_AXIS;
    velocity.rotate(origin, angle);
    Vector32 acceleration = outputRef.acceleration.clone();
    acceleration.rotate(origin, angle);
    BallPhysics model = (BallPhysics) callbackRef.target;
    // Dividing by inverseMass multiplies by MASS. Example: v.x = 1, cosSpin = 1 and restitution
    // 0.8 give 1 × 0.23 × 1.8 ≈ 0.414.
    double cushionImpulse = velocity.x
        * model.cosSpin
        / Physics.inverseMass
        * (model.physics.restitution + 1.0);
    Vector32 relativeVelocity = new Vector32(
        velocity.x * model.sinSpin - velocity.z * model.cosSpin + acceleration.y * Physics.RADIUS,
        -velocity.y - acceleration.z * Physics.RADIUS * model.cosSpin + acceleration.x * Physics.RADIUS * model.sinSpin,
        0.0
    );
    RigidBody cushionImpulseVector = model.createBody(
        -cushionImpulse * model.cosSpin - relativeVelocity.x / Physics.impulsePerUnit * model.sinSpin,
        relativeVelocity.y / Physics.impulsePerUnit,
        -cushionImpulse * model.sinSpin + relativeVelocity.x / Physics.impulsePerUnit * model.cosSpin
    );
    // Computed with the same formula as cushionImpulse.
    double slidingImpulse = velocity.x
        * model.cosSpin
        / Physics.inverseMass
        * (model.physics.restitution + 1.0);
    // Example: a head-on hit (v.y = 0, v.x > 0) gives 0.471. At 45° it gives 0.471 − 0.785 × 0.241
    // ≈ 0.282.
    double tangentialCoeff = 0.47099998593330383
        - Math.atan2(Math.abs(velocity.y), velocity.x) * 0.2409999966621399;
    double tangentAngle = Math.atan2(velocity.y, velocity.x);
    double tangentX = Math.cos(tangentAngle);
    double tangentY = Math.sin(tangentAngle);
    RigidBody tangentialImpulse = model.createBody(
        -tangentialCoeff * slidingImpulse * tangentX * model.sinSpin - slidingImpulse * model.cosSpin,
        tangentialCoeff * slidingImpulse * tangentY,
        tangentialCoeff * slidingImpulse * tangentX * model.cosSpin
            - slidingImpulse * model.sinSpin
    );
    // When v.y and spin z have the same sign, t is the cosine of the in-plane direction. Otherwise
    // t is 1.
    double t = Math.signum(velocity.y) == Math.signum(acceleration.z) ? Math.cos(Math.atan2(velocity.y, velocity.x)) : 1.0;
    // The lerp results are written into the tangential body's own vectors, and these are the
    // vectors later added to the ball.
    Vector32 linearImpulse = (Vector32) tangentialImpulse.first;
    linearImpulse.lerp((Vector32) cushionImpulseVector.first, t);
    Vector32 angularImpulse = (Vector32) tangentialImpulse.second;
    angularImpulse.lerp((Vector32) cushionImpulseVector.second, t);
    linearImpulse.rotate(origin, -angle);
    angularImpulse.rotate(origin, -angle);
    outputRef.velocity.add(linearImpulse);
    outputRef.acceleration.add(angularImpulse);
    // Flag value depends on which cushion direction the hit was rotated from
    int pocket = angle == 0.0 ? 16 : angle == Math.PI ? 8 : angle == Math.PI / 2.0 ? 4 : 2;
    // The returned monitor carries the flag and the magnitude of the linear impulse in the ball's
    // frame.
    Double monitor = linearImpulse.length();
    return new ProcessMonitor(pocket, monitor);
  }
}
