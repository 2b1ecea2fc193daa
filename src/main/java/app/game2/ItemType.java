/*
 * Enum declaring six item types, from arenaInsuranceCard to adsBlocker.
 */
package app.game2;

/**
 * 道具类型枚举 — 定义游戏中的六种道具。
 */
public enum ItemType {


    arenaInsuranceCard,
    arenaBonusCard,
    cueCharger,
    spottingScope,
    stopWatch,
    adsBlocker;
}
