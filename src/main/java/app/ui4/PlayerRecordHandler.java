/*
 * Fills a MatchDetailTable's roster while iterating JSON arrays. Kind 0 stores each player's
 * profile under its _id. Any other kind reads match results, sets each player's result and creates
 * a placeholder for ids not yet in the roster, so profiles must be iterated before results to keep
 * their names.
 */
package app.ui4;

import app.game.AppHelper;
import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;

public final class PlayerRecordHandler implements JsonValue.IterateHandler {

    public final int kind;
    public final MatchDetailTable roster;

    public PlayerRecordHandler(final MatchDetailTable roster, final int kind) {
        this.kind = kind;
        this.roster = roster;
    }

    @Override
    public void handle(final JsonValue entry) {
        switch (kind) {
            case 0: {
                roster.entries.put(entry.getLong("_id"), new MatchPlayerRecord(
                    entry.getLong("_id"),
                    entry.getString("name", ""),
                    entry.getString("photo", ""),
                    entry.getByte("photoFrame", (byte) 0),
                    entry.getString("nationality", "")
                ));
                break;
            }
            default: {
                final int state = entry.getInt("state");
                final long playerId = entry.getLong("player_id");
                final LinkedHashMap entries = roster.entries;
                MatchPlayerRecord player = (MatchPlayerRecord) entries.get(playerId);
                if (player == null) {
                    // An id absent from the roster gets the DELETED_ACCOUNT text as its name, with
                    // empty photo and nationality, and is added so its result is kept.
                    final String name = AppHelper.getText("DELETED_ACCOUNT");
                    player = new MatchPlayerRecord(playerId, name, "", (byte) 0, "");
                    entries.put(playerId, player);
                }
                // Only the sign of state matters: for example, 1 gives win, -2 gives lose and 0
                // gives draw.
                player.result = state > 0 ? "win" : state < 0 ? "lose" : "draw";
                break;
            }
        }
    }
}
