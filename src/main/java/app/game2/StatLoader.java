/*
 * Each value is stored under its JSON name with the type its kind expects, and for kinds 4 and 5
 * the name is first turned into an ItemType or a Schedule key.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

/** Copies the entries of one JSON section into the map of {@link UserGameSave} selected by {@code kind}. */
public final class StatLoader implements JsonValue.IterateHandler {
  public final int kind;
  public final UserGameSave target;

  public StatLoader(UserGameSave s, int kind) {
    this.kind = kind;
    this.target = s;
  }

  @Override
  public void handle(JsonValue v) {
    // Kinds 0 to 4 select attributes, elos, tutorial flags, streaks and perk expiry times; any
    // other kind, which is 5 in UserGameSave, fills the schedule check times.
    switch (kind) {
      case 0:
        target.attributes.put(v.name(), v.asString());
        break;
      case 1:
        target.elos.put(v.name(), v.asLong());
        break;
      case 2:
        target.tutorialCompleted.put(v.name(), v.asBoolean());
        break;
      case 3:
        target.streaks.put(v.name(), v.asInt());
        break;
      case 4:
        // valueOf throws IllegalArgumentException for a name that is not an ItemType.
        target.perkExpireTimes.put(ItemType.valueOf(v.name()), v.asLong());
        break;
      default:
        target.scheduleCheckTimes.put(Schedule.getByCode(v.name()), v.asLong());
        return;
    }
  }
}
