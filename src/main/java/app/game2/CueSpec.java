/*
 * Four fixed cue stats plus a settable level, with their sum, a JSON round-trip and a compact
 * string form.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.dispatch.JsonSerializable;

/** 球杆参数：力量/瞄准/旋转/时间四项属性及等级。 */
public final class CueSpec implements JsonSerializable {

    /** 力量 */
    public final int power;
    /** 瞄准 */
    public final int aim;
    /** 旋转 */
    public final int spin;
    /** 时间 */
    public final int time;

    /** 等级 */
    public byte level;

    /**
     * level is not set here and stays 0; only the JSON constructor reads it.
     */
    public CueSpec(int power, int aim, int spin, int time) {
        this.power = power;
        this.aim = aim;
        this.spin = spin;
        this.time = time;
    }

    /** 获取总属性值（power + aim + spin + time） */
    public final int getTotal() {
        // e.g. power 10, aim 20, spin 5 and time 15 give 50.
        return power + aim + spin + time;
    }

    @Override
    public final JsonValue toJson() {
        return new JsonValue()
                .add("power", power, 0)
                .add("aim", aim, 0)
                .add("spin", spin, 0)
                .add("time", time, 0)
                .add("level", level, 0);
    }

    @Override
    public final String toString() {
        // Zero stats are left out, e.g. power 0 and aim 3 with the rest 0 print CueSpec{, aim=3}.
        return "CueSpec{" + (power == 0 ? "" : " power=" + power) +
                (aim == 0 ? "" : ", aim=" + aim) +
                (spin == 0 ? "" : ", spin=" + spin) +
                (time == 0 ? "" : ", time=" + time) + "}";
    }

    public CueSpec(JsonValue json) {
        this.power = json.getInt("power", 0);
        this.aim = json.getInt("aim", 0);
        this.spin = json.getInt("spin", 0);
        this.time = json.getInt("time", 0);
        this.level = json.getByte("level", (byte) 0);
    }

}
