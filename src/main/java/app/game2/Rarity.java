package app.game2;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

/**
 * 稀有度 — 球杆/奖励的品质等级。
 * <p>四个等级为：
 * <ul>
 *   <li>{@link #common}(1) — 普通品质</li>
 *   <li>{@link #rare}(2) — 稀有品质</li>
 *   <li>{@link #epic}(3) — 史诗品质</li>
 *   <li>{@link #legendary}(4) — 传说品质，最高稀有度</li>
 * </ul>
 *
 * @see Cue
 */
public enum Rarity {

    /** 普通品质 */
    common(1),
    /** 稀有品质 */
    rare(2),
    /** 史诗品质 */
    epic(3),
    /** 传说品质 */
    legendary(4);

    /** 各资源对应的指数递增参数 */
    public HashMap<Resource, Increment> increments;
    /** 稀有度对应的显示颜色 */
    public Color color;

    /** 稀有度数值 */
    public final int weight;

    Rarity(int weight) {
        this.weight = weight;
    }

    /**
     * 计算指定等级下各资源的数值。
     * <p>公式：{@code round(base * next^level)}。
     * @param level 等级（从 0 开始）
     * @return Resource→数量
     */
    public final HashMap<Resource, Integer> valuesAt(int level) {
        var map = new HashMap<Resource, Integer>();
        // increments must be assigned before calling this.
        for (var entry : increments.entrySet()) {
            var resource = entry.getKey();
            var inc = entry.getValue();
            // For example, base 100, next 1.5 and level 2 give 100 × 2.25 = 225.
            double value = inc.base * Math.pow(inc.next, level);
            // Each value is rounded to the nearest integer before narrowing to int.
            map.put(resource, (int) Math.round(value));
        }
        return map;
    }


}
