package billiards.game;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * 表示球桌上球与球之间接触事件的类。
 * <p>
 * 此类扩展了 {@link Contact} 类，用于描述球与球碰撞的相关信息，包括参与碰撞的目标球。
 * </p>
 */
public final class BallContact extends Contact {

    /**
     * 目标球的ID。
     */
    public final byte targetBallId;

    /**
     * 构造函数，初始化球与球碰撞事件的各项属性。
     *
     * @param step            碰撞发生的时间步
     * @param ballId          当前球的标识符
     * @param targetBallId    目标球的标识符
     * @param speed           碰撞时球的速度
     */
    public BallContact(short step, byte ballId, byte targetBallId, double speed) {
        super(step, ballId, speed);
        this.targetBallId = targetBallId;
    }

    /**
     * 判断两个球接触事件是否相等。
     * <p>
     * 两个事件相等的条件是它们所属的类相同、父类判断相等，并且目标球ID相同。
     * </p>
     *
     * @param obj 要比较的对象
     * @return 如果两个接触事件相等，返回 true；否则返回 false
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact class is checked. Together with the final class, this keeps equals symmetric
        // with Contact.equals.
        if (obj == null || BallContact.class != obj.getClass()) return false;
        if (!super.equals(obj)) return false;
        BallContact that = (BallContact) obj;
        // Ball ids are compared by position. Contact 1→2 and contact 2→1 are unequal, although
        // touchesBall treats both as touching balls 1 and 2.
        return targetBallId == that.targetBallId;
    }

    /**
     * 生成此接触事件的哈希码。
     *
     * @return 哈希码
     */
    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), targetBallId);
    }

    /**
     * 返回该接触事件的类型名称。
     *
     * @return 类型名称 "BallContact"
     */
    @Override
    public final String typeName() {
        return "BallContact";
    }

    /**
     * 将此接触事件转换为 JSON 格式。
     *
     * @return JSON 值
     */
    @Override
    public final JsonValue toJson() {
        // targetBallId is always written, with no default skipped. When it is absent, the JSON
        // constructor reads 0.
        return super.toJson().add("targetBallId", targetBallId);
    }

    /**
     * 返回该接触事件的字符串表示，包括父类的字符串表示和目标球ID。
     *
     * @return 字符串表示
     */
    @Override
    public final String toString() {
        return super.toString() + "-" + targetBallId;
    }

    /**
     * 判断给定球ID是否是当前或目标球之一。
     *
     * @param ballId 要检查的球ID
     * @return 如果是当前或目标球，返回 true；否则返回 false
     */
    public final boolean touchesBall(byte ballId) {
        // The check ignores order: either side of the contact may match.
        return this.ballId == ballId || targetBallId == ballId;
    }

    /**
     * 判断当前或目标球是否是集合中的任何一个球。
     *
     * @param balls 需要检查的球集合
     * @return 如果当前或目标球在集合中，返回 true；否则返回 false
     */
    public final boolean touchesAnyBall(LinkedHashSet<Ball> balls) {
        // Both a null set and an empty set give false.
        if (balls == null) return false;
        for (Ball ball : balls) {
            if (ballId == ball.number || targetBallId == ball.number) return true;
        }
        return false;
    }

    /**
     * 从 JSON 值构造一个 BallContact 对象。
     *
     * @param json JSON 值
     */
    public BallContact(JsonValue json) {
        super(json);
        this.targetBallId = json.getByte("targetBallId", (byte) 0);
    }
}
