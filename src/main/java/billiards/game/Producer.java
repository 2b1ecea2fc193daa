package billiards.game;

/**
 * 能输出通用类型实例的接口
 */
public interface Producer {
    /**
     * 实例化一个通用类型实例
     *
     * @return 对象
     */
    Object produce();
}
