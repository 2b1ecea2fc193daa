/*
 * Holds the aiming state for one shot: table position, angle, power with its cap, cue offset, an
 * integer mode and an optional pocket. It converts this state to and from JSON, where angle and
 * the power values are stored as integer millionths. The setters pass their values through
 * Angles.quantize before storing them.
 */
package billiards.game;

import app.dispatch.JsonSerializable;
import app.error.StringUtil;
import app.math.Angles;

import com.badlogic.gdx.utils.JsonValue;

import geom.Vector32;

public final class Aim implements JsonSerializable {

  public final Vector32 position = new Vector32(0.0, 0.0, 0.0);
  public double angle = 0.0;
  public double power = 0.0;
  public double maxPower = 0.0;
  public final Vector32 offset = new Vector32(0.0, 0.0, 0.0);
  /**
   * Mode codes as toJson writes them: 1 is PLACE, 2 is AIM, 3 is NONE, and 0 means no mode.
   */
  public int mode;
  /**
   * Null means no pocket was chosen. It is read from JSON, and written back, only when present.
   */
  public Byte pocket;

  public Aim() {}

  public Aim(Aim source) {
    copyFrom(source);
  }

  /**
   * Example: a stored "power" of 1500000 becomes 1.5. Missing numeric keys give 0, a missing mode
   * gives 0, and a missing pocket leaves the field null.
   */
  public Aim(JsonValue json) {
    this.position.set(Angles.vectorFromJson(json.get("pos")));
    this.angle = json.getLong("angle", 0) / 1E6;
    this.power = json.getLong("power", 0) / 1E6;
    this.maxPower = json.getLong("maxPower", 0) / 1E6;
    this.offset.set(Angles.vectorFromJson(json.get("offset")));
    this.mode = json.has("mode") ? StringUtil.parseMode(json.getString("mode")) : 0;
    if (json.has("pocket")) {
      this.pocket = json.getByte("pocket");
    }
  }

  /**
   * Copies values into this object's own position and offset vectors, because those fields are
   * final and cannot be replaced.
   */
  public void copyFrom(Aim source) {
    this.position.set(source.position);
    this.angle = source.angle;
    this.power = source.power;
    this.maxPower = source.maxPower;
    this.offset.set(source.offset);
    this.mode = source.mode;
    this.pocket = source.pocket;
  }

  public void setAngle(double value) {
    this.angle = Angles.quantize(value);
  }

  public void setOffset(double x, double y) {
    this.offset.x = Angles.quantize(x);
    this.offset.y = Angles.quantize(y);
  }

  public void setPosition(double x, double y) {
    this.position.x = Angles.quantize(x);
    this.position.y = Angles.quantize(y);
  }

  /**
   * maxPower is set first so that power can be capped by it. Example: a requested power above the
   * quantized cap is stored as the cap itself.
   */
  public void setPower(double value, double maxPower) {
    this.maxPower = Angles.quantize(maxPower);
    this.power = Math.min(Angles.quantize(value), this.maxPower);
  }

  @Override
  public JsonValue toJson() {
    var json =
      new JsonValue()
        .add("pos", Angles.vectorToJson(this.position))
        .add("angle", Angles.toMicros(this.angle), 0L)
        .add("power", Angles.toMicros(this.power), 0L)
        .add("maxPower", Angles.toMicros(this.maxPower), 0L)
        .add("offset", Angles.vectorToJson(this.offset))
        .add(
          "mode",
          switch (this.mode) {
            case 1 -> "PLACE";
            case 2 -> "AIM";
            case 3 -> "NONE";
            // Mode 0 adds a null value for the "mode" key.
            case 0 -> null;
            default -> throw new NullPointerException();
          }
        );
    if (this.pocket != null) {
      json.add("pocket", this.pocket);
    }
    return json;
  }

  @Override
  public String toString() {
    return (
      "Aim{" +
      "position=" +
      this.position +
      ", angle=" +
      this.angle +
      ", power=" +
      this.power +
      ", maxPower=" +
      this.maxPower +
      ", offset=" +
      this.offset +
      ", mode=" +
      switch (this.mode) {
        case 1 -> "PLACE";
        case 2 -> "AIM";
        case 3 -> "NONE";
        default -> "null";
      } +
      ", pocket=" +
      this.pocket +
      '}'
    );
  }
}
