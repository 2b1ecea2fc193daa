package billiards.game;

import com.badlogic.gdx.utils.JsonValue;

/**
 * 表示球桌上击球事件的类。
 * <p>
 * 此类扩展了 {@link Contact} 类，用于描述击球的相关信息。
 * </p>
 */
public final class HitContact extends Contact {

    /**
     * 返回该事件的类型名称。
     *
     * @return 类型名称 "Hit"
     */
    @Override
    public final String typeName() {
        return "Hit";
    }

    /**
     * 构造函数，初始化击球事件。
     *
     * @param json JSON值
     */
    public HitContact(JsonValue json) {
        // Adds no fields. Its JSON holds only name, step and ballId.
        super(json);
    }

    /**
     * 构造函数，初始化击球事件。
     *
     * @param step   击球事件发生的时间步
     * @param ballId 参与击球的球的标识符
     * @param speed  击球时的速度
     */
    public HitContact(short step, byte ballId, double speed) {
        // Keeps only the common fields. This type is distinguished from others by its class and
        // typeName.
        super(step, ballId, speed);
    }
}
