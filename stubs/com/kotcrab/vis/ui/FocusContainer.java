/*
 * Stand-in for the maker's VisUI fork: com.kotcrab.vis.ui.FocusContainer (not in vis-ui 1.5.2),
 * written from its callers. A screen or popup that takes the stage's keyboard and scroll focus when
 * no widget holds it; FocusManager.getFocusContainer(Stage) finds the topmost one still in use.
 */
package com.kotcrab.vis.ui;

public interface FocusContainer {
	/** @return true once the container has been left (removed, or being rebuilt) and must not get focus. */
	boolean isAbandoned ();
}
