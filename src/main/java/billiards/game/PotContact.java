package billiards.game;

import com.badlogic.gdx.utils.JsonValue;

/**
 * 表示球桌上球落袋事件的类。
 * <p>
 * 此类扩展了 {@link Contact} 类，用于描述球落入球袋的相关信息。
 * </p>
 */
public final class PotContact extends Contact {

    /**
     * 落袋球袋的标识符。
     */
    public final byte pocket;

    /**
     * 构造函数，初始化球落袋事件的各项属性。
     *
     * @param step    落袋事件发生的时间步
     * @param ballId  参与落袋的球的标识符
     * @param pocket  落袋球袋的标识符
     * @param speed   球落袋时的速度
     */
    public PotContact(short step, byte ballId, byte pocket, double speed) {
        super(step, ballId, speed);
        this.pocket = pocket;
    }

    /**
     * 返回该事件的类型名称。
     *
     * @return 类型名称 "Pot"
     */
    @Override
    public final String typeName() {
        return "Pot";
    }

    /**
     * 将此落袋事件转换为 JSON 格式。
     *
     * @return JSON 值
     */
    @Override
    public final JsonValue toJson() {
        // Pocket 0 is omitted. The JSON constructor reads 0 back when it is absent.
        return super.toJson().add("pocket", pocket, (byte) 0);
    }

    /**
     * 返回该事件的字符串表示，包括父类的字符串表示和袋口标识符。
     *
     * @return 字符串表示
     */
    @Override
    public final String toString() {
        // Ball 3 potted in pocket 2 prints as "Pot-3-2".
        return super.toString() + "-" + pocket;
    }

    /**
     * 从 JSON 值构造一个 PotContact 对象。
     *
     * @param json JSON 值
     */
    public PotContact(JsonValue json) {
        super(json);
        // Must use the same default as toJson skips.
        this.pocket = json.getByte("pocket", (byte) 0);
    }
}
