/*
 * Base for rewards that are a single count: the count is shown scaled by a multiplier, rewards of
 * one kind merge by adding counts, and the JSON form is a bare number named by the reward type.
 */
package app.game2;

import app.dispatch.TextFormat;
import com.badlogic.gdx.utils.JsonValue;

public abstract class AmountReward implements Reward {
  public long amount;

  public AmountReward(long amount) {
    this.amount = amount;
  }

  @Override
  public String formatAmount(GameSession session, float multiplier) {
    // Scales, then rounds, so 7 at a multiplier of 1.5 gives 10.5 and shows as 11.
    return TextFormat.formatNumber(Math.round(this.amount * multiplier), "#,###");
  }

  @Override
  public final Reward empty() {
    return this.scale(0.0F);
  }

  @Override
  public final void merge(Reward other) {
    // The other reward must be an AmountReward, or the cast throws ClassCastException.
    this.amount += ((AmountReward) other).amount;
  }

  @Override
  public final boolean isRandom(GameSession session) {
    return this.amount > 0L;
  }

  @Override
  public JsonValue toJson() {
    return new JsonValue(this.amount).name(this.getType());
  }
}
