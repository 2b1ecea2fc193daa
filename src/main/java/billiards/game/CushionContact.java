package billiards.game;

import com.badlogic.gdx.utils.JsonValue;

/**
 * 表示球桌上球与库接触事件的类。
 * <p>
 * 此类扩展了 {@link Contact} 类，用于描述球与库（桌子边缘）碰撞的相关信息。
 * </p>
 */
public final class CushionContact extends Contact {

    /**
     * 球碰撞的库标识符。
     */
    public final int cushion;

    /**
     * 构造函数，初始化球与库接触事件的各项属性。
     *
     * @param step    接触发生的时间步
     * @param ballId  参与接触的球的标识符
     * @param cushion 球碰撞的库标识符
     * @param speed   球接触时的速度
     */
    public CushionContact(short step, byte ballId, int cushion, double speed) {
        super(step, ballId, speed);
        this.cushion = cushion;
    }

    /**
     * 返回该事件的类型名称。
     *
     * @return 类型名称 "CushionContact"
     */
    @Override
    public final String typeName() {
        return "CushionContact";
    }

    /**
     * 将此接触事件转换为 JSON 格式。
     *
     * @return JSON 值
     */
    @Override
    public final JsonValue toJson() {
        // Cushion 16 is omitted from the output. It must stay equal to the default read back in
        // the JSON constructor.
        return super.toJson().add("cushion", cushion, 16);
    }

    /**
     * 从 JSON 值构造一个 CushionContact 对象。
     *
     * @param json JSON 值
     */
    public CushionContact(JsonValue json) {
        super(json);
        // If cushion is absent, 16 is used, matching the value that toJson skips.
        this.cushion = json.getInt("cushion", 16);
    }
}
