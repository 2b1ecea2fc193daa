/*
 * A step that just calls start() on the widget it runs on.
 */
package app.ui;

public final class StartEffect implements ActionStep {

	@Override
	public void execute(AnimatedWidget actor) {
		actor.start();
	}
}
