package billiards.game;

/**
 * 用于存储一对 Ball 实例的容器
 * <p>
 * 用于一次性传递两个 Ball 实例
 */
public final class BallPair {
    /**
     * 第一个球
     */
    public final Ball first;
    /**
     * 第二个球
     */
    public final Ball second;

    /**
     * 构造一个新的 BallPair 实例。
     *
     * @param first  第一个球
     * @param second 第二个球
     */
    public BallPair(Ball first, Ball second) {
        // Neither ball is checked for null. The pair keeps the references exactly as given.
        this.first = first;
        this.second = second;
    }
}
