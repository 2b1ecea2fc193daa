/*
 * Holds a single statistic count; its JSON form is an object with one value field.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;
import app.model.JsonModel;

public final class StatisticValue extends JsonModel {
  public long value;

  @Override
  public final JsonValue toJson() {
    return new JsonValue().add("value", this.value);
  }
}
