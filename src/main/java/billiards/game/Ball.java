/*
 * Models one ball: its number, position, velocity, acceleration (used here as spin) and a motion
 * state code. A ball's kind and seed come from its number. applyContact scales a contact's two
 * vectors by the time step. It then either stops the ball, when the change would reverse its
 * motion, or adds those vectors to it. copy and copyFrom take snapshots of mutable state, and
 * toJson writes the id, position and state name.
 */
package billiards.game;

import app.dispatch.JsonSerializable;
import app.math.Angles;
import app.work.RigidBody;

import com.badlogic.gdx.utils.JsonValue;

import geom.Vector32;

public final class Ball implements JsonSerializable, Producer {

  /**
   * Indexed by ball number in the two-argument constructor. Its 16 entries cover numbers 0 to 15;
   * any other number fails with an index error.
   */
  public static final int[] seeds = {
    -1,
    -19652353,
    207012351,
    -417126913,
    2084009727,
    -24830465,
    461450239,
    -1659953153,
    202116351,
    -19652353,
    207012351,
    -417126913,
    2084009727,
    -24830465,
    461450239,
    -1659953153,
  };
  public final byte number;
  public final Vector32 position;
  public final int seed;
  public final int kind;
  public final Vector32 velocity = Angles.ZERO.clone();
  public final Vector32 acceleration = Angles.ZERO.clone();
  public final Vector32 predictedPosition = Angles.ZERO.clone();
  public BallState lastCushion;
  /**
   * State codes as toJson names them: 1 Stationary, 2 Rolling, 3 Sliding, 4 Falling, 5 InPocket.
   */
  public int state = 1;

  public Ball(byte number, Vector32 position, int seed, int kind) {
    this.number = number;
    this.position = position.clone();
    this.seed = seed;
    this.kind = kind;
  }

  public Ball(byte number, Vector32 position) {
    // Kind is 0 for ball 0, 1 for balls 1 to 8, and 2 for balls 9 and up. Example: ball 12 gets
    // kind 2 and seeds[12].
    this(number, position, seeds[number], number == 0 ? 0 : number >= 9 ? 2 : 1);
  }

  /**
   * Scales the contact's first and second vectors by dt in place, so the caller's RigidBody is
   * changed by this call.
   */
  public final void applyContact(BallPhysics physics, double dt, RigidBody contact) {
    ((Vector32) contact.first).scale(dt);
    Vector32 spinDelta = (Vector32) contact.second;
    spinDelta.scale(dt);
    Vector32 velocityDelta = (Vector32) contact.first;
    Vector32 scratch = physics.tmpC;
    scratch.assign(this.velocity);
    scratch.add(velocityDelta);
    // A dot product of zero or less means adding the change would cancel or reverse the current
    // velocity. The same test is applied to spin below.
    boolean surfaceConverged = scratch.dot(this.velocity) <= 0.0;
    scratch.assign(this.acceleration);
    scratch.add(spinDelta);
    boolean spinConverged = scratch.dot(this.acceleration) <= 0.0;
    // A rolling ball stops when either its velocity or its spin would reverse. Any other state
    // needs both to reverse. In every case the spin's z part must also be below 0.1.
    if (
      (this.state == 2
          ? surfaceConverged || spinConverged
          : surfaceConverged && spinConverged) &&
      Math.abs(this.acceleration.z) < 0.1
    ) {
      stop();
    } else {
      this.velocity.add(velocityDelta);
      this.acceleration.add(spinDelta);
    }
  }

  @Override
  public Object produce() {
    return copy();
  }

  /**
   * number, seed and kind are final, so they are passed to the constructor; copyFrom then copies
   * the rest of the state.
   */
  public final Ball copy() {
    Ball copy = new Ball(this.number, this.position, this.seed, this.kind);
    copy.copyFrom(this);
    return copy;
  }

  /**
   * Writes into one reused vector, so the returned object is overwritten by the next call.
   */
  public final Vector32 predictPosition(double dt) {
    this.predictedPosition.assign(this.position);
    this.predictedPosition.addScaled(this.velocity, dt);
    return this.predictedPosition;
  }

  public final boolean isMoving() {
    // Rolling, sliding and falling count as moving.
    return this.state == 2 || this.state == 3 || this.state == 4;
  }

  public final boolean isOnTable() {
    return this.state != 4 && this.state != 5;
  }

  public final void copyFrom(Ball other) {
    this.position.set(other.position);
    this.state = other.state;
    this.lastCushion = other.lastCushion;
    this.velocity.set(other.velocity);
    this.acceleration.set(other.acceleration);
    this.predictedPosition.set(other.predictedPosition);
  }

  /**
   * Sets state 1 (Stationary) as well as zeroing both vectors.
   */
  public final void stop() {
    this.velocity.assign(Angles.ZERO);
    this.acceleration.assign(Angles.ZERO);
    this.state = 1;
  }

  @Override
  public JsonValue toJson() {
    return new JsonValue()
      .add("id", this.number)
      .add("pos", Angles.vectorToJson(this.position))
      .add(
        "state",
        switch (this.state) {
          case 1 -> "Stationary";
          case 2 -> "Rolling";
          case 3 -> "Sliding";
          case 4 -> "Falling";
          case 5 -> "InPocket";
          default -> throw new NullPointerException();
        },
        "Stationary"
      );
  }

  @Override
  public String toString() {
    return String.valueOf(this.number);
  }
}
