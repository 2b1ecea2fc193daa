package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.model.JsonModel;

/**
 * 球杆状态 — 记录当前激活的球杆，持久化到存档。
 * <p>配合 {@link CueManager} 使用。
 *
 * @see CueManager
 */
public final class CueState extends JsonModel {
    /** 当前激活的球杆 */
    public Cue activeCue;

    @Override
    public final JsonValue toJson() {
        // activeCue must be non-null here. "newbie" is also the fallback CueManager.load uses when
        // reading activeCue.
        return new JsonValue()
                .add("activeCue", activeCue.name, "newbie");
    }

}
