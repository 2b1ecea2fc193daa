/*
 * Enum with one constant, rewardClaimed, marking a reward as claimed.
 */
package app.game2;

/** 奖励领取状态。 */
public enum ClaimStatus {
    rewardClaimed
}
