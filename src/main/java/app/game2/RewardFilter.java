/*
 * A predicate that decides which rewards to accept.
 */
package app.game2;

public interface RewardFilter {
    boolean accepts(Reward reward);
}
