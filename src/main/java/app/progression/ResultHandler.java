package app.progression;

import app.game2.ChestReward;

/**
 * Handler to process match result responses:
 * coordinates UI transitions and state updates
 * upon receiving outcomes.
 */
public final class ResultHandler implements ThrowingConsumer {
	public final int mode;
	public final ResultStage owner;

	public ResultHandler(ResultStage owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void accept(Object data) {
		// Mode 0 receives the shot result array. Any other mode receives an Integer that becomes
		// the request value before the request is reissued.
		switch (mode) {
			case 0: {
				final ResultStage host = owner;
				final Object[] result = (Object[]) data;

				// Same lock as restoreState and end, so the stored result and the ready2 check in
				// playEntrance cannot interleave.
				synchronized (host.request.session) {
					// The entrance needs score, highlight index and reward. Otherwise the raw
					// result goes to the fallback action.
					if (result != null && result.length > 1) {
						// Store final outcome values
						host.score = (Double) result[0];
						host.highlightIndex = (Integer) result[1];
						host.resultData = (ChestReward) result[2];
						host.playEntrance();
					} else {
						// Trigger fallback action on failure
						host.close(new ActionRunnable(result, 1));
					}
				}
				break;
			}

			default: {
				final Integer value = (Integer) data;
				final ResultStage owner2 = owner;
				owner2.request.value = value;
				owner2.request.call();
				break;
			}
		}
	}
}
