/*
 * Reward that bundles other rewards, built directly or parsed from JSON where each child key names
 * a reward kind, nested chests included. Resolving and scaling map each child into a new chest
 * whose rarity is recomputed as the highest child rarity. apply grants the children that report
 * isRandom true and collects the modules they changed, and materialize chains resolve, apply and
 * each module's afterLoad. Merging folds rewards into matching children and appends empty copies
 * for new kinds.
 */
package app.game2;

import app.game.AppHelper;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ChestReward implements Reward, Grantable {
  /**
   * May be null: getType then reports plain "chest", and getRarity computes the value and stores
   * it on its first call.
   */
  public Rarity chestRarity;
  public final LinkedList rewards;

  public ChestReward(Rarity chestRarity, LinkedList rewards) {
    this.rewards = rewards;
    this.chestRarity = chestRarity;
  }

  /**
   * Parses each child of the JSON by its key; a null json gives an empty chest. A key that matches
   * neither a case nor an ItemType name throws IllegalArgumentException, and a null rarity is
   * computed from the parsed children.
   */
  public ChestReward(Rarity chestRarity, JsonValue json) {
    super();
    this.rewards = new LinkedList();
    if (json != null) {
      Iterator iterator = json.iterator();

      while (iterator.hasNext()) {
        JsonValue r = (JsonValue) iterator.next();
        LinkedList list = this.rewards;
        String reward = r.name;
        Reward obj;
        // The label lets the perk loop in default leave the whole switch as soon as a name
        // matches, skipping the throw.
        parse:
        switch (reward) {
          case "woodenSpin":
            obj = new ItemReward(Resource.woodenSpin, r.asLong());
            break;
          case "chip":
            obj = new ItemReward(Resource.chip, r.asLong());
            break;
          case "cash":
            obj = new ItemReward(Resource.cash, r.asLong());
            break;
          case "trophy":
            obj = new ItemReward(Resource.trophy, r.asLong());
            break;
          case "goldenSpin":
            obj = new ItemReward(Resource.goldenSpin, r.asLong());
            break;
          case "arena-unlock":
            // Here the value is a string arena code rather than a number.
            obj = new ArenaUnlockReward(Arena.getByCode(r.asString()));
            break;
          case "common-chest":
            obj = new ChestReward(Rarity.common, r);
            break;
          case "rare-chest":
            obj = new ChestReward(Rarity.rare, r);
            break;
          case "epic-chest":
            obj = new ChestReward(Rarity.epic, r);
            break;
          case "legendary-chest":
            obj = new ChestReward(Rarity.legendary, r);
            break;
          case "random-trophy":
            // The random-* entries are objects with min and max fields, not bare numbers.
            obj = new RandomResourceReward(Resource.trophy, r.getLong("min"), r.getLong("max"));
            break;
          case "random-goldenSpin":
            obj =
                new RandomResourceReward(
                    Resource.goldenSpin, r.getLong("min"), r.getLong("max"));
            break;
          case "random-woodenSpin":
            obj =
                new RandomResourceReward(
                    Resource.woodenSpin, r.getLong("min"), r.getLong("max"));
            break;
          case "random-chip":
            obj = new RandomResourceReward(Resource.chip, r.getLong("min"), r.getLong("max"));
            break;
          case "random-cash":
            obj = new RandomResourceReward(Resource.cash, r.getLong("min"), r.getLong("max"));
            break;
          case "random-cue-card":
            obj = new RandomCueCardReward(r);
            break;
          case "cue-card":
            // A missing amount defaults to 0.
            obj = new CardReward(Cue.byCode(r.getString("cue")), r.getInt("amount", 0));
            break;
          case "cue-unlock":
            obj = new UnlockReward(Cue.byCode(r.getString("cue")));
            break;
          case "cue-lending":
            Cue cue = Cue.byCode(r.getString("cue"));
            obj =
                new LendingReward(
                    cue,
                    r.getByte("level", cue.maxLevel()),
                    r.getLong("duration", 0L));
            break;
          case "loot-box":
            obj = new LootBoxReward(r);
            break;
          case "chest":
            // Passing a null rarity makes the nested constructor compute it from its own children.
            obj = new ChestReward((Rarity) null, r);
            break;
          default:
            // Any key equal to an ItemType name becomes a perk reward whose amount is the numeric
            // value.
            for (ItemType perk : ItemType.values()) {
              if (reward.equals(perk.name())) {
                obj = new PerkReward(perk, r.asLong());
                break parse;
              }
            }

            throw new IllegalArgumentException("Reward " + r.name() + " not supported");
        }

        list.add(obj);
      }
    }

    this.chestRarity = chestRarity == null ? this.computeRarity() : chestRarity;
  }

  public final void addReward(Reward reward) {
    this.rewards.add(reward);
  }

  @Override
  public final String formatAmount(GameSession session, float multiplier) {
    return "";
  }

  @Override
  public final Set apply(GameSession session) {
    HashSet result = new HashSet();
    Iterator iterator = this.rewards.iterator();

    while (iterator.hasNext()) {
      Reward reward = (Reward) iterator.next();
      // Only children that are Grantable and report isRandom true are applied; an
      // ArenaUnlockReward for an arena that is already available reports false, so it is skipped.
      if (reward instanceof Grantable && reward.isRandom(session)) {
        Set rs = ((Grantable) reward).apply(session);
        if (rs != null) {
          // Collected in a set, so a module changed by several children is returned once.
          result.addAll(rs);
        }
      }
    }

    return result;
  }

  @Override
  public final Reward empty() {
    // A chest has no amount to zero out. merge never calls this on a chest, because a chest
    // argument is first split into its children.
    throw new IllegalArgumentException("Creating empty instance of chest is not supported");
  }

  public final void addAllRewards(List rewards) {
    this.rewards.addAll(rewards);
  }

  @Override
  public final String describe(GameSession session, float multiplier) {
    com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
    Iterator iterator = this.rewards.iterator();

    while (iterator.hasNext()) {
      Reward reward = (Reward) iterator.next();
      // Children whose isRandom is false are left out, which is the same test apply uses, and the
      // rest are joined with "; ".
      if (!reward.isRandom(session)) {
        continue;
      }

      if (!builder.isEmpty()) {
        builder.append("; ");
      }

      builder.append(reward.describe(session, multiplier));
    }

    return builder.toString();
  }

  @Override
  public final String getIcon() {
    // Goes through getRarity, so a null rarity is computed and stored first.
    return "icon_chest@" + this.getRarity().name();
  }

  @Override
  public final String getTitle() {
    return AppHelper.getText("REWARD_NAME.CHEST." + this.getRarity());
  }

  @Override
  public final String getType() {
    return this.chestRarity == null ? "chest" : this.chestRarity + "-chest";
  }

  @Override
  public final void merge(Reward other) {
    // Another chest is flattened: each of its children, including nested chests in turn, is merged
    // in one at a time.
    if (other instanceof ChestReward) {
      Iterator<Reward> otherRewards = ((ChestReward) other).rewards.iterator();

      while (otherRewards.hasNext()) {
        merge(otherRewards.next());
      }
    } else {
      LinkedList rewards = this.rewards;
      Iterator iterator = rewards.iterator();

      Reward match;
      // Finds the first child that isSameItem as the incoming reward. A child chest never matches,
      // because ChestReward.isSameItem returns false.
      while (true) {
        if (!iterator.hasNext()) {
          match = null;
          break;
        }

        match = (Reward) iterator.next();
        if (match.isSameItem(other)) {
          break;
        }
      }

      Reward inner = match;
      // With no match, the incoming reward's empty() is appended and then merged into. Merging a
      // chip reward into a chest that holds only cash therefore adds a new chip entry that
      // receives the chip amount.
      if (match == null) {
        inner = other.empty();
        rewards.add(inner);
      }

      inner.merge(other);
    }
  }

  @Override
  public final Rarity getRarity() {
    if (this.chestRarity == null) {
      // The computed value is cached, so later changes to the children do not alter it.
      this.chestRarity = this.computeRarity();
    }

    return this.chestRarity;
  }

  @Override
  public final boolean isSameItem(Reward other) {
    // Chests never match one another, so merge never combines two nested chests into one entry.
    return false;
  }

  @Override
  public final boolean isRandom(GameSession session) {
    // True as soon as any child reports true; an empty chest gives false.
    Iterator iterator = this.rewards.iterator();

    while (iterator.hasNext()) {
      if (((Reward) iterator.next()).isRandom(session)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Resolves against the session, grants the resolved copy, then calls afterLoad on each changed
   * module; every module that apply returns must be a SaveableModule, or the cast fails. The
   * resolved chest is returned, not this one.
   */
  public final ChestReward materialize(GameSession session, float multiplier) {
    ChestReward result = this.resolve(session, multiplier);
    Iterator iterator = result.apply(session).iterator();

    while (iterator.hasNext()) {
      SaveableModule module = (SaveableModule) iterator.next();
      module.afterLoad();
    }

    return result;
  }

  @Override
  public final ChestReward resolve(GameSession session, float multiplier) {
    // Builds a new chest from each child's own resolve result; this chest's list is not modified.
    ChestReward result = new ChestReward();
    Iterator iterator = this.rewards.iterator();

    while (iterator.hasNext()) {
      result.addReward(((Reward) iterator.next()).resolve(session, multiplier));
    }

    // The no-arg constructor computed rarity over an empty list, which gives common, so it must be
    // recomputed once the children are added.
    result.chestRarity = result.computeRarity();
    return result;
  }

  public final ChestReward copyChest() {
    ChestReward result = new ChestReward(this.getRarity(), new LinkedList());
    // Copies by merging this chest into an empty one with the same rarity, so children that
    // isSameItem each other are combined: two 10-chip entries would become one entry of 20.
    result.merge(this);
    return result;
  }

  @Override
  public final ChestReward scale(float multiplier) {
    ChestReward result = new ChestReward();
    Iterator iterator = this.rewards.iterator();

    while (iterator.hasNext()) {
      result.addReward(((Reward) iterator.next()).scale(multiplier));
    }

    // Recomputed for the same reason as in resolve; scaling can change which children remain, so
    // the rarity is not carried over.
    result.chestRarity = result.computeRarity();
    return result;
  }

  public final Rarity computeRarity() {
    // Starts at common and keeps the child rarity with the highest weight; null rarities are
    // skipped, ties keep the earlier rarity, and an empty chest is common.
    Rarity result = Rarity.common;
    Iterator iterator = this.rewards.iterator();

    while (iterator.hasNext()) {
      Rarity rarity = ((Reward) iterator.next()).getRarity();
      if (rarity == null || result.weight >= rarity.weight) {
        continue;
      }

      result = rarity;
    }

    return result;
  }

  /**
   * Whether the reward still gives the player something: not when it holds only cards of cues
   * already at their highest level.
   */
  public final boolean isAvailableTo(app.game3.GameController session) {
    return !session.cueStates.canMeetRequirements(this);
  }

  public final boolean isEmpty() {
    List rewards = this.rewards;
    // A null list counts the same as an empty one.
    return rewards == null || rewards.isEmpty();
  }

  @Override
  public JsonValue toJson() {
    // Named by getType, so a chest with a null rarity is written under "chest", which is one of
    // the keys the parsing constructor reads.
    JsonValue result = new JsonValue().name(this.getType());
    Iterator iterator = this.rewards.iterator();

    while (iterator.hasNext()) {
      Reward v = (Reward) iterator.next();
      result.add(v);
    }

    return result;
  }

  public ChestReward() {
    this(new LinkedList());
  }

  public ChestReward(LinkedList rewards) {
    this.rewards = rewards;
    // The rarity follows from the given children; an empty list gives common.
    this.chestRarity = this.computeRarity();
  }
}
