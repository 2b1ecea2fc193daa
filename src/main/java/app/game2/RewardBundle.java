/*
 * Pairs a list of rewards with one chest; the no-arg form starts both empty, with the chest's
 * rarity computed as common.
 */
package app.game2;

import java.util.LinkedList;

public final class RewardBundle {
  public final LinkedList rewards;
  public final ChestReward chest;

  public RewardBundle() {
    this.rewards = new LinkedList();
    this.chest = new ChestReward();
  }

  public RewardBundle(LinkedList rewards, ChestReward chest) {
    this.rewards = rewards;
    this.chest = chest;
  }
}
