/*
 * Holds the base and growth factor of an exponential curve, read from JSON.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

/** 指数增量参数：基础值 + 增量系数，公式为 {@code base * next^level}。 */
public final class Increment {

  public final double base;
  public final double next;

  /**
   * Both values are read without defaults.
   */
  public Increment(JsonValue json) {
    this.base = json.getDouble("base");
    this.next = json.getDouble("next");
  }

  @Override
  public final String toString() {
    return "Increment{"
        + "base=" + base
        + ", next=" + next
        + '}';
  }

}
