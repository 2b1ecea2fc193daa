/*
 * A single timeline step that is run against the AnimatedWidget passed in.
 */
package app.ui;

public interface ActionStep
{
	void execute(AnimatedWidget actor);
}
