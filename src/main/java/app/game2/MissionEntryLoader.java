package app.game2;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads the saved mission batches of UserMissionData: each entry is named by its schedule code and
 * holds one MissionBatch. Kind 0 reads "missionInventory", kind 1 the older "missions" section of
 * the same shape. Entries of an unknown schedule, or that fail to parse, are skipped.
 */
public final class MissionEntryLoader implements JsonValue.IterateHandler {
    public final UserMissionData missionData;
    public final int kind;

    public MissionEntryLoader(UserMissionData missionData, int kind) {
        this.missionData = missionData;
        this.kind = kind;
    }

    @Override
    public final void handle(JsonValue entry) {
        Schedule schedule = Schedule.findByCode(entry.name());
        if (schedule == null) {
            return;
        }
        // An older save keeps the newer batch read from "missionInventory".
        if (this.kind == 1 && this.missionData.missionInventory.containsKey(schedule)) {
            return;
        }
        try {
            this.missionData.missionInventory.put(schedule, new MissionBatch(entry));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
