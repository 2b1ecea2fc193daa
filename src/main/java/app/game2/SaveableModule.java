/*
 * Base for session-bound save modules: subclasses supply load, afterLoad, toJson and a type name,
 * reset reloads from nothing, and save hands the module to the session, which must be a
 * GameController.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.dispatch.JsonSerializable;

public abstract class SaveableModule implements JsonSerializable {
    public final GameSession session;

    public SaveableModule(GameSession session) {
        this.session = session;
    }

    public abstract void load(JsonValue json);

   public abstract void afterLoad();

    public void reset() {
        load(null);
        afterLoad();
    }

    /**
     * Stores the module through the session (GameController.applyRewardEffect).
     */
    public void save() {
        ((app.game3.GameController) session).applyRewardEffect(this);
    }

    public abstract String getType();

    public String getSuffix() {
        return "";
    }

    public final String getStorageKey() {
        String base = getType();
        String suffix = getSuffix();
        // e.g. type cue with no suffix gives cue, and with suffix 2 gives cue_2.
        return (suffix == null || suffix.isEmpty()) ? base : base + "_" + suffix;
    }
}
