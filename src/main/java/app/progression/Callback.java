package app.progression;

public final class Callback implements ThrowingRunnable {
    public final ResultStage owner;
    public final int mode;

	public Callback(ResultStage instance, int mode) {
		this.mode = mode;
        this.owner = instance;
    }

    @Override
    public final void call() {

		// Mode 0 runs the owner's action with a null argument. Any other mode materializes the
		// stored reward into the session scene.
		switch (mode) {
			case 0:
				owner.runAction(null);
				break;

			default:
				owner.resultData.materialize(owner.request.session.scene, 1f);
				break;
		}
    }
}
