/*
 * Reward that unlocks one arena for the player. Granting marks the arena's data unlocked, queues a
 * dispatcher action carrying a callback task, and returns the arena state module as the one
 * changed; an arena that is already available yields null. Scaling and merging leave it unchanged,
 * since an unlock has no amount, and its JSON form is just the arena code.
 */
package app.game2;

import app.game.AppHelper;
import app.game3.GameController;
import app.dispatch2.MultiTask;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public final class ArenaUnlockReward implements Reward, Grantable {
  public final Arena arena;

  public ArenaUnlockReward(Arena arena) {
    this.arena = arena;
  }

  @Override
  public String formatAmount(GameSession session, float multiplier) {
    return "";
  }

  @Override
  public final Set apply(GameSession session) {
    UserArenaData arenas = ((GameController) session).chipState;
    Arena arena = this.arena;
    ArenaData arenaData = arenas.getArenaData(arena);
    // Nothing to grant for an available arena; the null result tells callers that no module
    // changed, and ChestReward.apply skips nulls.
    if (arenaData.isAvailable()) {
      return null;
    }
    arenaData.unlocked = true;
    MultiTask callback = new MultiTask(26, arenas, arena);
    AppHelper.enqueueAction(new ResultDispatcher(4, arena, callback));
    // The changed module is returned so the caller can finish it, as ChestReward.materialize does
    // by calling afterLoad on each returned module.
    return Collections.singleton(arenas);
  }

  @Override
  public final Reward empty() {
    return this.scale(0.0F);
  }

  @Override
  public String describe(GameSession session, float multiplier) {
    return TextFormat.replace(AppHelper.getText("REWARD_NAME.unlock"), "$item$", this.arena.getDisplayName());
  }

  @Override
  public String getIcon() {
    return "arena-icon-" + this.arena.code;
  }

  @Override
  public String getTitle() {
    return this.arena.getDisplayName();
  }

  @Override
  public String getType() {
    return "arena-unlock";
  }

  @Override
  public final void merge(Reward other) {
  }

  @Override
  public final Reward scale(float multiplier) {
    // The multiplier is ignored: an unlock has no amount, so a fresh instance for the same arena
    // is returned.
    return new ArenaUnlockReward(this.arena);
  }

  @Override
  public final Rarity getRarity() {
    return Rarity.rare;
  }

  @Override
  public final boolean isSameItem(Reward other) {
    if (ArenaUnlockReward.class == other.getClass()) {
      ArenaUnlockReward otherReward = (ArenaUnlockReward) other;
      if (this.arena == otherReward.arena) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final boolean isRandom(GameSession session) {
    boolean available;

    try {
      // Any failure while looking up the arena state counts as not available, so the reward is
      // treated as still grantable.
      available = ((GameController) session).chipState.getArenaData(this.arena).isAvailable();
    } catch (Exception e) {
      return true;
    }

    // True only while the arena is not yet available; ChestReward.apply and describe use this to
    // skip unlocks the player already has.
    return !available;
  }

  @Override
  public final Grantable resolve(GameSession session, float multiplier) {
    return this;
  }

  @Override
  public final JsonValue toJson() {
    return new JsonValue(this.arena.code).name("arena-unlock");
  }
}
