package billiards.game;

import geom.Vector32;

import java.util.LinkedList;

/**
 * 用于存储Ball对象瞬时信息的容器
 */
public final class BallState {
    /**
     * 常量 0
     */
    public static final int NONE = 0;
    /**
     * 半径的五倍
     */
    public static final double MAX_OFFSET = 5.0f * Physics.RADIUS;
    /**
     * 球的编号
     */
    public final byte ballId;
    /**
     * 球的位置
     */
    public final Vector32 position;
    /**
     * 球的半径
     */
    public final double radius;
    /**
     * 由位置坐标符号得出的标识列表
     */
    public final LinkedList<Integer> flags;
    /**
     * 球的速度
     */
    public final Vector32 velocity;
    /**
     * 球的运动时间
     */
    public final double time;

    /**
     * 构造一个 `BallState` 对象
     *
     * @param ballId   球的唯一标识
     * @param position 坐标
     * @param radius   球的半径
     * @param velocity 球的速度
     * @param time     球的运动时间
     */
    public BallState(byte ballId, Vector32 position, double radius, Vector32 velocity, double time) {
        // Flags are computed once, from the position at construction.
        this.flags = new LinkedList<>();
        this.ballId = ballId;
        this.position = position;
        this.radius = radius;
        this.velocity = velocity;
        this.time = time;

        // 按 x、y 坐标的符号记录标识，坐标为 0 时两侧都记录
        if (position.x >= 0) {
            flags.add(8);
        }
        if (position.x <= 0) {
            flags.add(16);
        }
        if (position.y >= 0) {
            flags.add(4);
        }
        if (position.y <= 0) {
            flags.add(2);
        }
    }
}
