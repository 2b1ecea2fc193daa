/*
 * Turns a strike into ball motion: createBody maps a strike impulse and side spin to a RigidBody's
 * linear and angular velocity, and applySpin builds a spin-driven vector perpendicular to
 * Angles.axis and the velocity direction. The constructor fixes one offset angle, and its sine and
 * cosine feed createBody. tmpA is a scratch vector written by cross and so by applySpin, so their
 * results alias it and one instance should not be used by two callers at once.
 */
package billiards.game;

import app.math.Angles;
import app.work.RigidBody;
import geom.RandomUtil;
import geom.Vector32;

/**
 * 处理台球的物理计算和运动模拟的类
 */
public final class BallPhysics {
    /**
     * 辅助向量。
     */
    public final Vector32 tmpD = new Vector32();
    /**
     * 模拟时使用的刚体对象。
     */
    public final RigidBody rigidBody;
    /**
     * 偏移角的 sin 值
     */
    public final double sinSpin;
    /**
     * 偏移角的 cos 值
     */
    public final double cosSpin;
    /**
     * 临时坐标 a，用于叉积计算
     */
    public final Vector32 tmpA;
    /**
     * 临时坐标 b
     */
    public final Vector32 tmpB;
    /**
     * 临时坐标 c
     */
    public final Vector32 tmpC;

    /**
     * 物理引擎实例
     */
    public final Physics physics;

    /**
     * 构造一个新的 `BallPhysics` 实例。
     */
    public BallPhysics(Physics physics) {
        this.rigidBody = new RigidBody(23, new Vector32(), new Vector32());
        // The ratio passed to safeAsin is maxOffset / RADIUS = 0.1 whatever RADIUS is, so the
        // angle is fixed; if safeAsin returns the plain arcsine, sinSpin is 0.1 and cosSpin about
        // 0.995.
        double maxOffset = Physics.RADIUS * 0.1f;
        double radians = RandomUtil.safeAsin(maxOffset / Physics.RADIUS);
        sinSpin = Math.sin(radians);
        cosSpin = Math.cos(radians);
        this.tmpA = new Vector32();
        this.tmpB = new Vector32();
        this.tmpC = new Vector32();
        this.physics = physics;
    }

    /**
     * 应用侧旋到给定速度上。
     *
     * @param spin     侧旋速度
     * @param velocity 速度的向量
     * @return 修改后的速度。
     */
    public Vector32 applySpin(Vector32 spin, Vector32 velocity) {
        double angle = Math.atan2(spin.x, spin.y);

        double coef = 2.5f * velocity.length();
        // The magnitude reduces to 2.5 * |spin| * |velocity| / RADIUS; for |spin| = 2 and
        // |velocity| = 3 it is 15 / RADIUS.
        double length = spin.length() * Physics.RADIUS * coef / (Physics.RADIUS * Physics.RADIUS);
        Vector32 axis = velocity.clone();
        axis.normalize();
        // result is the shared tmpA, so the vector returned here changes on the next cross or
        // applySpin call; copy it before keeping it.
        Vector32 result = cross(axis);
        result.rotate(axis, angle);

        result.scale(length);

        return result;
    }

    /**
     * 创建一个用于球的移动与旋转的刚体。
     *
     * @param velocityX 初速度
     * @param velocityZ Z轴分量初速度
     * @param spin      侧旋
     * @return 初始化后的刚体
     */
    public RigidBody createBody(double velocityX, double velocityZ, double spin) {
        // The linear part is impulse / MASS; with both velocities zero only the spin term remains,
        // so only the angular y component, -RADIUS / inertia * spin * cosSpin, is non-zero.
        return new RigidBody(
                23,
                new Vector32(velocityX / Physics.MASS, velocityZ / Physics.MASS, 0),
                new Vector32(-Physics.RADIUS / Physics.inertia * velocityZ * sinSpin,
                        Physics.RADIUS / Physics.inertia * (velocityX * sinSpin - spin * cosSpin),
                        Physics.RADIUS / Physics.inertia * velocityZ * cosSpin)
        );
    }

    /**
     * 计算 Angles.axis 与给定向量的叉积，结果写入 tmpA。
     *
     * @param vector 要叉积的向量
     * @return 叉积向量
     */
    public Vector32 cross(Vector32 vector) {
        tmpA.assign(Angles.axis);
        // All three arguments are computed from tmpA's old components before setComponents runs,
        // so the product can be written back into tmpA without another temporary.
        tmpA.setComponents(
                tmpA.y * vector.z - tmpA.z * vector.y,
                tmpA.z * vector.x - tmpA.x * vector.z,
                tmpA.x * vector.y - tmpA.y * vector.x
        );
        return tmpA;
    }
}
