/*
 * A single no-argument callback that implementers run on dismissal.
 */
package app.ui;

public interface LifecycleListener
{
	void onDismiss();
}
