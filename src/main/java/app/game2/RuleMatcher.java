/*
 * Filters rewards against one target cue. Type 0 accepts an UnlockReward for that cue. Type 1
 * accepts any CueHolder holding that cue, or a RandomCueCardReward with a positive max, no fixed
 * cue card and the cue's rarity. Any other type behaves like type 0.
 */
package app.game2;

public final class RuleMatcher implements RewardFilter {
	public final Cue target;

	public RuleMatcher(Cue cue, int type) {
		this.type = type;
		this.target = cue;
	}

	@Override
	public boolean accepts(Reward reward) {
		switch (type) {
			case 0:
				return reward instanceof UnlockReward && ((UnlockReward) reward).cue == target;
			case 1:
				// && binds tighter than ||, so either the CueHolder test or the whole random-card
				// test is enough to accept.
				return reward instanceof CueHolder
						&& ((CueHolder) reward).getCue() == target
						|| (reward instanceof RandomCueCardReward
						&& ((RandomCueCardReward) reward).max > 0L
						&& ((RandomCueCardReward) reward).cueCard == null
						&& ((RandomCueCardReward) reward).getRarity() == target.rarity);
			default:
				return reward instanceof UnlockReward && ((UnlockReward) reward).cue == target;
		}
	}

	public final int type;
}
