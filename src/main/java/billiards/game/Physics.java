/*
 * Holds the friction, restitution and spin parameters used by the ball physics, together with
 * decelerations derived from them. JSON values under short keys are read and written as integer
 * millionths. Older "c_"-prefixed keys are read as plain doubles, and built-in defaults fill in
 * anything missing. Each construction also sets several static quantities that depend only on ball
 * mass and radius.
 */
package billiards.game;

import app.dispatch.JsonSerializable;
import app.math.Angles;

import com.badlogic.gdx.utils.JsonValue;

public final class Physics implements JsonSerializable {

  /**
   * A float literal widened to double, so it is the float value nearest 0.23, not exactly 0.23.
   * The same applies to RADIUS.
   */
  public static final double MASS = 0.23f;
  public static final double RADIUS = 32.75f / 1000;
  public static final double SPEED_LIMIT = 500;

  /**
   * These statics hold meaningful values only after at least one Physics has been constructed.
   * Examples from the constants: inertia is about 9.87e-5, impulsePerUnit about 15.2, ballDiameter
   * 0.0655 and contactTolerance 0.003275.
   */
  public static double ballDiameter;
  public static double impulsePerUnit;
  public static double inertia;
  public static double inverseMass;
  public static double contactTolerance;

  public final int version;
  public final double slidingFriction;
  public final double cushionFriction;
  public final double spinFriction;
  public final double rollingDrag;
  public final double restitution;
  public final double spinScale;
  public final float spinStep;
  public final double rollingDeceleration;
  public final double slidingDeceleration;

  public static final double SQRT2 = Math.sqrt(2);

  public Physics(
    int version,
    double slidingFriction,
    double cushionFriction,
    double spinFriction,
    double rollingDrag,
    double restitution,
    double spinScale
  ) {
    // Shared derived quantities are refreshed by every instance
    inertia = 0.4f * MASS * RADIUS * RADIUS;
    impulsePerUnit = 3.5f / MASS;
    inverseMass = 1.0f / MASS;
    ballDiameter = RADIUS * 2;
    contactTolerance = RADIUS / 10.0f;
    this.version = version;
    this.slidingFriction = slidingFriction;
    this.cushionFriction = cushionFriction;
    this.spinFriction = spinFriction;
    this.rollingDrag = rollingDrag;
    this.restitution = restitution;
    this.spinScale = spinScale;
    // With the defaults: 0.0106 × 0.23 × 9.8 × 2/3 × 0.048 ≈ 7.65e-4.
    this.rollingDeceleration =
      slidingFriction * MASS * 9.8f * 2.0 / 3.0 * rollingDrag;
    // With the defaults: 7/(√2·5) ≈ 0.990, and × 0.03275 × 0.0106 × 0.23 × 9.8 ≈ 7.75e-4.
    this.slidingDeceleration =
      (7.0f / (SQRT2 * 5.0f)) * RADIUS * slidingFriction * MASS * 9.8f;
    // Example: a spinScale of 1.0 gives 1/512 = 0.001953125.
    this.spinStep = (float) spinScale * (1.0f / 512.0f);
  }

  public static Physics defaults() {
    // The same values fromJson falls back to for each missing key.
    return new Physics(1, 0.0106, 0.8, 0.161, 0.048, 0.8, 1.0);
  }

  public static Physics fromJson(JsonValue json) {
    if (json == null) {
      return defaults();
    } else {
      // Prefers "version", then "c_version", then 1. Only version 1 is accepted.
      int version = json.getInt("version", json.getInt("c_version", 1));
      if (version != 1) {
        throw new IllegalArgumentException("Unsupported physics version " + version);
      } else {
        // Each parameter checks the integer-millionths key first, then the "c_" double key, then
        // the default. Example: "mu": 10600 gives 0.0106.
        double mu =
          json.has("mu")
            ? json.getLong("mu") / 1E6
            : (json.has("c_mu") ? json.getDouble("c_mu") : 0.0106);
        double muC =
          json.has("muC")
            ? json.getLong("muC") / 1E6
            : (json.has("c_muC") ? json.getDouble("c_muC") : 0.8);
        double muS =
          json.has("muS")
            ? json.getLong("muS") / 1E6
            : (json.has("c_muS") ? json.getDouble("c_muS") : 0.161);
        double rho =
          json.has("rho")
            ? json.getLong("rho") / 1E6
            : (json.has("c_rho") ? json.getDouble("c_rho") : 0.048);
        double e =
          json.has("e")
            ? json.getLong("e") / 1E6
            : (json.has("c_e") ? json.getDouble("c_e") : 0.8);
        double s =
          json.has("s")
            ? json.getLong("s") / 1E6
            : (json.has("c_s") ? json.getDouble("c_s") : 1.0);
        return new Physics(version, mu, muC, muS, rho, e, s);
      }
    }
  }

  @Override
  public JsonValue toJson() {
    // Uses the short keys that fromJson reads as millionths, so a written object can be read back.
    var json =
      new JsonValue()
        .add("version", this.version)
        .add("mu", Angles.toMicros(this.slidingFriction))
        .add("muC", Angles.toMicros(this.cushionFriction))
        .add("muS", Angles.toMicros(this.spinFriction))
        .add("rho", Angles.toMicros(this.rollingDrag))
        .add("e", Angles.toMicros(this.restitution))
        .add("s", Angles.toMicros(this.spinScale));
    if (json.isEmpty()) {
      return null;
    }
    else {
      return json;
    }
  }
}
